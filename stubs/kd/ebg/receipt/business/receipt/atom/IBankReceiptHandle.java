// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.receipt.business.receipt.atom;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;

public interface IBankReceiptHandle extends IBankService {
    boolean match(BankReceiptHandleRequest bankReceiptHandleRequest);

    BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest bankReceiptHandleRequest);

    boolean isBreak();
}
