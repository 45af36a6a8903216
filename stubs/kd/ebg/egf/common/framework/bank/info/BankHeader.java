// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.egf.common.framework.bank.info;

import kd.ebg.egf.common.model.bank.BankAcnt;
import lombok.Data;

@Data
public class BankHeader {
    private BankAcnt acnt;
}
