/*
 * Downloads one receipt file through the bank SDK and writes its bytes into the backup directory
 * for the account and transaction date. doBiz reads the account, date and two file names from the
 * request. process then initialises the SDK for the tenant, fetches a token, calls downloadFile
 * and checks the result code before writing. A bad result code raises ReceiptException; otherwise
 * the result is success or fail.
 */
package kd.ebg.receipt.banks.zsb.opa.service.receipt.api;

import com.czb.sap.sdk.ServiceBean;
import com.czb.sap.sdk.inf.DownloadFileIn;
import com.czb.sap.sdk.inf.DownloadFileOut;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.utils.FetchTokenUtils;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.zsb.opa.Constans;
import kd.ebg.receipt.banks.zsb.opa.utils.SdkInit;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.utils.FileCommonUtils;

/**
 * 下载回单文件并落盘
 */
public class DownloadBankReceiptFile extends AbstractBankReceiptImpl implements IBankReceipt {
    private EBGLogger logger = EBGLogger.getInstance().getLogger(DownloadBankReceiptFile.class);

    @Override
    public BankReceiptResponseEB doBiz(BankReceiptRequest bankReceiptRequest) {
        String accNo = bankReceiptRequest.getAccNo();
        String transDateStr = LocalDateUtil.formatDate(bankReceiptRequest.getTransDate());
        Map<String, Object> paramMap = bankReceiptRequest.getParamsMap();
        // receiptFileName is sent to the bank as the file id, while fileName only names the file
        // on disk; both are cast from the params map, so a non-String value fails here with
        // ClassCastException.
        String receiptFileName = (String) paramMap.get("receiptFileName");
        String fileName = (String) paramMap.get("fileName");
        return process(accNo, transDateStr, receiptFileName, fileName);
    }

    private BankReceiptResponseEB process(String accNo, String transDateStr, String receiptFileName, String fileName) {
        // init must come first: it registers the tenant's config, which the getService(tenantKey)
        // lookup below relies on.
        SdkInit.init(); //初始化sdk
        String traceNo = Sequence.genSequence();
        DownloadFileIn fileIn = new DownloadFileIn();
        fileIn.setTraceno(traceNo);
        fileIn.setFileid(receiptFileName);
        String token = FetchTokenUtils.getToken();
        fileIn.setToken(token);
        DownloadFileOut fdout = ServiceBean.getService(SdkInit.getTenantKey()).downloadFile(fileIn);
        String fdcode = fdout.getResultcode();
        String fddesc = fdout.getResultdesc();
        // Any result code other than 000000 is a failure; checkToken may drop the cached token
        // before the bank's code and description are thrown.
        if (!fdcode.equals("000000")) {
            SdkInit.checkToken(token);
            throw new ReceiptException(String.format(ResManager.loadKDString("浙商无前置机版下载回单文件返回码 = %1$s，请求失败，返回银行描述 = %2$s，请联系银行。",
                    "DownloadBankReceiptFile_2", "ebg-receipt-banks-zsb-opa", new Object[0]), fdcode, fddesc));
        }
        byte[] file = fdout.getBody();
        //落盘
        logger.info("浙商无前置机版新文件名 = " + fileName);
        String bakFilePath = FileStorageUtil.getFileBakPathByAccNoAndDate(Constans.bankVersionId, accNo, transDateStr);
        String filePath = bakFilePath + File.separator + fileName;
        // A fileName whose .. segments resolve outside the backup directory returns fail without
        // writing anything.
        if (!isInsideDir(bakFilePath, filePath)) {
            logger.error("浙商无前置机版文件路径不在备份目录内 = " + fileName);
            return BankReceiptResponseEB.fail();
        }
        if (FileCommonUtils.write2File(file, filePath)) {
            return BankReceiptResponseEB.success();
        }
        return BankReceiptResponseEB.fail();
    }

    /**
     * Both paths are made absolute and normalised, so . and .. are collapsed before comparing, and
     * Path.startsWith compares whole name elements. With base /bak/a, fileName ../b.pdf gives
     * /bak/b.pdf and is rejected, and /bak/ab would be too. A target equal to the base, as from
     * fileName ".", is rejected, and an unparsable path returns false.
     */
    private static boolean isInsideDir(String baseDir, String filePath) {
        try {
            Path base = Paths.get(baseDir).toAbsolutePath().normalize();
            Path target = Paths.get(filePath).toAbsolutePath().normalize();
            return target.startsWith(base) && !target.equals(base);
        } catch (InvalidPathException e) {
            return false;
        }
    }

    /**
     * Returns null because doBiz talks to the SDK directly and no message text is packed or
     * parsed.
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
        return ResManager.loadKDString("回单文件下载", "DownloadBankReceiptFile_1", "ebg-receipt-banks-zsb-opa", new Object[0]);
    }
}
