// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.receipt.business.receipt.bank.task;

import java.util.List;

import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class BankReceiptHandleResponseEB {
    private final List<DownloadListDetail> data;

    public static BankReceiptHandleResponseEB success(List<DownloadListDetail> data) {
        return new BankReceiptHandleResponseEB(data);
    }
}
