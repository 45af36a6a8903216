/*
 * Handles receipt tasks in the downloading state by fetching each receipt file recorded for the
 * task that is not yet on disk or uploaded. match accepts only requests whose status is
 * DOWNLOADING. doBiz first pulls its two services from Spring through init, loads the list entries
 * stored under the task id, and calls DownloadBankReceiptFile for each missing file. It returns
 * the entries that are already present, already uploaded, or downloaded with a success code, and
 * throws when none remain.
 */
package kd.ebg.receipt.banks.zsb.opa.service.receipt;

import com.google.common.collect.Maps;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.zsb.opa.Constans;
import kd.ebg.receipt.banks.zsb.opa.service.receipt.api.DownloadBankReceiptFile;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.constant.UploadStatusEnum;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.EBCReceiptInfoJsonService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.FileCommonUtils;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/**
 * 回单文件下载
 *
 */
public class BankReceiptDownloadImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptDownloadImpl.class);

    /**
     * Set by init at the start of each doBiz call and null before that.
     */
    public DownloadListDetailService downloadListDetailService;

    public EBCReceiptInfoJsonService receiptInfoJsonService;

    public void init(BankReceiptHandleRequest bankReceiptHandleRequest) {
        downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
        receiptInfoJsonService = SpringContextUtil.getBean(EBCReceiptInfoJsonService.class);
    }

    @Override
    public boolean match(BankReceiptHandleRequest bankReceiptHandleRequest) {
        // A null request, a null status or any status other than DOWNLOADING makes this handler
        // decline the task.
        if (bankReceiptHandleRequest == null)
            return false;
        Integer status = bankReceiptHandleRequest.getTaskStatus();
        if (status == null) {
            return false;
        }
        if (status != TaskStatus.DOWNLOADING.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest bankReceiptHandleRequest) {
        init(bankReceiptHandleRequest);
        long taskId = bankReceiptHandleRequest.getTaskId();
        String accNo = bankReceiptHandleRequest.getAccNo();
        LocalDate transDate = bankReceiptHandleRequest.getTransDate();

        String transDateStr = LocalDateUtil.formatDate(transDate);

        //从获取回单列表的任务中获取下载回单文件所需的数据
        List<DownloadListDetail> downloadListDetails = downloadListDetailService.selectByRefId(taskId);
        // The local file is looked up by account and formatted transaction date, so only a file
        // under that folder counts as present.
        String bakFilePath = FileStorageUtil.getFileBakPathByAccNoAndDate(Constans.bankVersionId, accNo, transDateStr);
        List<DownloadListDetail> result = new ArrayList<>(16);
        for (DownloadListDetail detail : downloadListDetails) {
            //本地文件已存在或已上传成功的不再下载
            String receiptFileName = detail.getFileLink();
            String fileName = detail.getFileName();
            File receiptFile = FileCommonUtils.getFileByPath(bakFilePath, fileName);
            // A download is attempted only when the file is absent and the entry is not marked as
            // uploaded; either condition alone puts the entry straight into the result.
            if (!receiptFile.exists() && detail.getUploadFlag() != UploadStatusEnum.UPLOAD_SUCCESS.getId()) {
                try {
                    DownloadBankReceiptFile downloadBankReceiptFile = new DownloadBankReceiptFile();
                    Map<String, Object> paramMap = Maps.newHashMapWithExpectedSize(16);
                    // The bank-side link goes in as receiptFileName and the local name as
                    // fileName, for DownloadBankReceiptFile to read.
                    paramMap.put("receiptFileName", receiptFileName);
                    paramMap.put("fileName", fileName);
                    BankReceiptRequest bankReceiptRequest = BankReceiptRequest.builder()
                            .accNo(accNo)
                            .transDate(transDate)
                            .paramsMap(paramMap)
                            .build();
                    BankReceiptResponseEB bankReceiptResponseEB = downloadBankReceiptFile.doBiz(bankReceiptRequest);
                    // Entries whose download returns any other code are left out of the result
                    // without logging.
                    if (Objects.equals(bankReceiptResponseEB.getCode(), BankReceiptResponseEB.ResultEnum.SUCCESS.getCode())) {
                        result.add(detail);
                    }
                } catch (Throwable e) {
                    // Failures are logged and skipped so the remaining files in the task are still
                    // tried.
                    logger.error("回单文件名：{}-下载失败：{}", fileName, e.getMessage());
                }
            } else {
                result.add(detail);
            }
        }
        // Also raised when the task has no list entries at all, because the loop then adds
        // nothing.
        if (result.size() == 0) {
            throw new ReceiptException(ResManager.loadKDString("本次任务获取的回单文件列表为空。",
                    "BankReceiptDownloadImpl_0", "ebg-receipt-banks-zsb-opa", new Object[0]));
        }
        return BankReceiptHandleResponseEB.success(result);
    }

    @Override
    public String getDeveloper() {
        return "lw";
    }

    @Override
    public String getBizCode() {
        return "ZSB_OPA_BankReceiptDownload";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("回单文件下载",
                "BankReceiptDownloadImpl_1", "ebg-receipt-banks-zsb-opa", new Object[0]);
    }

}
