// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.receipt.business.detail.bank;

import java.time.LocalDate;

import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.egf.common.model.bank.BankAcnt;
import lombok.Data;

@Data
public class BankDetailRequest {
    private BankHeader header;
    private LocalDate startDate;
    private LocalDate endDate;

    /** The account of a request is the one its header carries. */
    public BankAcnt getAcnt() {
        return header == null ? null : header.getAcnt();
    }
}
