// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.receipt.common.model;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class DetailInfo {
    private String accNo;
    private String accName;
    private String bankName;
    private String currency;
    private BigDecimal balance;
    private String oppAccNo;
    private String oppAccName;
    private String oppBankName;
    private String payBankDetailSeqID;
    private String reversed1;
    private String kdFlag;
}
