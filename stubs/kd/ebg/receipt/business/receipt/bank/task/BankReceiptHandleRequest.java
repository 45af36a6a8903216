// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.receipt.business.receipt.bank.task;

import java.time.LocalDate;

import lombok.Data;

@Data
public class BankReceiptHandleRequest {
    private long taskId;
    private String accNo;
    private LocalDate transDate;
    private Integer taskStatus;
}
