// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.egf.common.model.bank;

import lombok.Data;

@Data
public class BankAcnt {
    private String accNo;
    private String accName;
    private String bankName;
}
