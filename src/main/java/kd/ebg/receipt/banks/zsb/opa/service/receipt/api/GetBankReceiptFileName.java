/*
 * Asks the bank SDK for the receipt file name matching one transaction serial number and returns
 * it as the success payload. doBiz reads the account, date and serial number from the request.
 * queryReceiptFileName initialises the SDK for the tenant, sends a yqwfw_qryReceiptInfo message
 * with the account and serial number, and reads receiptFileName from the response body. Any
 * exception in the call is logged and rethrown as a service exception, so doBiz either returns
 * success or throws.
 */
package kd.ebg.receipt.banks.zsb.opa.service.receipt.api;

import com.alibaba.fastjson.JSON;
import com.czb.sap.sdk.ServiceBean;
import com.czb.sap.sdk.inf.ApiHeader;
import com.czb.sap.sdk.inf.ApiRspData;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.utils.FetchTokenUtils;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.zsb.opa.utils.SdkInit;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

/**
 * 查询回单文件名
 */
public class GetBankReceiptFileName extends AbstractBankReceiptImpl implements IBankReceipt {
    private EBGLogger logger = EBGLogger.getInstance().getLogger(GetBankReceiptFileName.class);

    @Override
    public BankReceiptResponseEB doBiz(BankReceiptRequest bankReceiptRequest) {
        String accNo = bankReceiptRequest.getAccNo();
        String transDateStr = LocalDateUtil.formatDate(bankReceiptRequest.getTransDate());
        // The request string carries the bank serial number; the transaction date is used only in
        // log lines and is never sent to the bank.
        String serialNo = bankReceiptRequest.getRequestStr();
        return BankReceiptResponseEB.success(queryReceiptFileName(accNo, transDateStr, serialNo));
    }

    private String queryReceiptFileName(String accNo, String transDateStr, String serialNo) {
        SdkInit.init(); //初始化sdk
        ApiHeader header = new ApiHeader();
        header.setMsgtype("yqwfw_qryReceiptInfo");
        String traceNo = Sequence.genSequence();
        header.setTraceno(traceNo);
        String token = FetchTokenUtils.getToken();
        header.setToken(token);
        Map<String, Object> body = new HashMap<>(5);
        body.put("accNo", accNo);
        body.put("serialNo", serialNo);
        logger.info("浙商sdk明细请求参数:{}", body);
        ApiRspData data;
        String rsp = "";
        try {
            data = ServiceBean.getService(SdkInit.getTenantKey()).invoke(header, body);
            rsp = JSON.toJSONString(data);
            logger.info("浙商yqwfw_qryReceiptInfo请求-{}-{}-流水号：{}-返回报文：{}", accNo, transDateStr, serialNo, rsp);
            String code = data.getResultcode();
            String desc = data.getResultdesc();
            // A result code other than 000000 first lets checkToken drop a token that looks
            // invalid, then raises ReceiptException with the bank's code and description.
            if (!code.equals("000000")) {
                SdkInit.checkToken(token);
                throw new ReceiptException(String.format(ResManager.loadKDString("浙商无前置机版查询交易明细返回码 = %1$s，请求失败，返回银行描述 = %2$s，请联系银行。",
                        "GetBankReceiptFileName_3", "ebg-receipt-banks-zsb-opa", new Object[0]), code, desc));
            }
            Map<String, Object> rspBody = data.getBody();
            // A body without receiptFileName throws NullPointerException on toString, which the
            // catch below turns into a service exception.
            String receiptFileName = rspBody.get("receiptFileName").toString();
            logger.info("浙商yqwfw_qryReceiptInfo请求-{}-{}-流水号：{}-返回receiptFileName = {}", accNo, transDateStr, serialNo, receiptFileName);
            return receiptFileName;
        } catch (Exception e) {
            logger.error("调用银行SDK失败", e);
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("调用银行SDK失败",
                    "GetBankReceiptFileName_1", "ebg-receipt-banks-zsb-opa", new Object[0]), e);
        }
    }

    /**
     * Returns null because the query goes through the SDK in queryReceiptFileName, so no message
     * text is packed or parsed.
     */
    @Override
    public String pack(BankReceiptRequest bankReceiptRequest) {
        return null;
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest bankReceiptRequest, String content) {
        return null;
    }

    @Override
    public String getDeveloper() {
        return "lw";
    }

    @Override
    public String getBizCode() {
        return "yqwfw_qryReceiptInfo";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("回单文件查询", "GetBankReceiptFileName_2", "ebg-receipt-banks-zsb-opa", new Object[0]);
    }
}
