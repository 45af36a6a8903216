// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
// The host's own service for receipts kept as files; the plug-in only lists it among its services.
package kd.ebg.receipt.business.receipt.query;

import kd.ebg.egf.common.framework.bank.api.IBankService;

public class FileReceiptImpl implements IBankService {
    @Override
    public String getDeveloper() {
        return "kd";
    }

    @Override
    public String getBizCode() {
        return "FileReceipt";
    }

    @Override
    public String getBizDesc() {
        return "FileReceipt";
    }
}
