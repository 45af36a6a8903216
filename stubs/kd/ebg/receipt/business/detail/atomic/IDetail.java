// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.receipt.business.detail.atomic;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.receipt.business.detail.bank.BankDetailRequest;
import kd.ebg.receipt.business.detail.bank.EBBankDetailResponse;

public interface IDetail extends IBankService {
    EBBankDetailResponse detail(BankDetailRequest bankDetailRequest);

    String pack(BankDetailRequest bankDetailRequest);

    EBBankDetailResponse parse(BankDetailRequest bankDetailRequest, String rspStr);
}
