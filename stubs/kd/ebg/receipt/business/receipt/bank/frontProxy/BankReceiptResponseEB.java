// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.receipt.business.receipt.bank.frontProxy;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class BankReceiptResponseEB {
    private final String code;
    private final Object data;

    public static BankReceiptResponseEB success(Object data) {
        return new BankReceiptResponseEB(ResultEnum.SUCCESS.getCode(), data);
    }

    public static BankReceiptResponseEB success() {
        return success(null);
    }

    public static BankReceiptResponseEB fail() {
        return new BankReceiptResponseEB(ResultEnum.FAIL.getCode(), null);
    }

    @Getter
    @AllArgsConstructor
    public enum ResultEnum {
        SUCCESS("0"), FAIL("1");

        private final String code;
    }
}
