// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.receipt.business.receipt.atom;

public abstract class AbstractBankReceiptImpl implements IBankReceipt {
}
