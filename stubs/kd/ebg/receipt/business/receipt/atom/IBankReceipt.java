// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.receipt.business.receipt.atom;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;

public interface IBankReceipt extends IBankService {
    BankReceiptResponseEB doBiz(BankReceiptRequest bankReceiptRequest);

    String pack(BankReceiptRequest bankReceiptRequest);

    BankReceiptResponseEB parse(BankReceiptRequest bankReceiptRequest, String content);
}
