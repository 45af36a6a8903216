/*
 * Builds the receipt file list for one account and one transaction date. It queries the bank's
 * transaction details for that single day, derives a receipt file name from each detail line, and
 * asks the bank for a receipt file reference for each line not yet uploaded. match limits the
 * handler to tasks in processing state, and doBiz calls init first so the
 * DownloadListDetailService bean is set before it is used. Records already uploaded for the same
 * task are reused by file name instead of being fetched again, and an empty final list is raised
 * as an error.
 */
package kd.ebg.receipt.banks.zsb.opa.service.receipt;

import com.google.common.collect.Maps;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.zsb.opa.service.detail.DetailImpl;
import kd.ebg.receipt.banks.zsb.opa.service.receipt.api.GetBankReceiptFileName;
import kd.ebg.receipt.business.detail.bank.BankDetailRequest;
import kd.ebg.receipt.business.detail.bank.EBBankDetailResponse;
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
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.DetailInfo;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/**
 *  获取银行侧的回单文件列表
 */
public class BankReceiptFetchListImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
    /**
     * Shared logger that records why a single detail line's receipt lookup failed.
     */
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptFetchListImpl.class);

    /**
     * Stays null until init looks it up from the Spring context, so doBiz must not touch it before
     * calling init.
     */
    public DownloadListDetailService downloadListDetailService;

    @Override
    public boolean match(BankReceiptHandleRequest bankReceiptRequest) {
        // A null request or a null status is rejected before any comparison, and only the
        // PROCESSING status id is accepted.
        if (bankReceiptRequest == null)
            return false;
        Integer status = bankReceiptRequest.getTaskStatus();
        if (status == null) {
            return false;
        }
        if (status != TaskStatus.PROCESSING.getId()) {
            return false;
        }
        return true;
    }

    public void init(BankReceiptHandleRequest bankReceiptHandleRequest) {
        downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest bankReceiptHandleRequest) {
        // init runs on every doBiz call, so the service bean is looked up again each time.
        init(bankReceiptHandleRequest);
        long taskId = bankReceiptHandleRequest.getTaskId();
        String accNo = bankReceiptHandleRequest.getAccNo();
        LocalDate transDate = bankReceiptHandleRequest.getTransDate();

        String transDateStr = LocalDateUtil.formatDate(transDate);
        //调用获取回单列表的逻辑，把流水号单号等信息放到result里面
        List<DownloadListDetail> result = new ArrayList<>(16);
        //下面是调用明细的逻辑
        DetailImpl detail = new DetailImpl();
        // Start and end date are both transDate, so the detail query covers exactly one day.
        BankDetailRequest bankDetailRequest = new BankDetailRequest();
        BankHeader header = new BankHeader();
        bankDetailRequest.setHeader(header);
        bankDetailRequest.setStartDate(transDate);
        bankDetailRequest.setEndDate(transDate);
        BankAcnt bankAcnt = new BankAcnt();
        bankAcnt.setAccNo(accNo);
        header.setAcnt(bankAcnt);
        EBBankDetailResponse bankDetailResponse = detail.detail(bankDetailRequest);
        List<DetailInfo> details = bankDetailResponse.getDetails();

        // 已上传成功的回单直接复用，不再重复获取
        List<DownloadListDetail> downloadListDetails = downloadListDetailService.selectByRefId(taskId);
        // The expected size is only the starting capacity, and the map grows as more uploaded
        // records are added.
        Map<String, DownloadListDetail> downloadListDetailMap = Maps.newHashMapWithExpectedSize(1);
        // Only records marked UPLOAD_SUCCESS go into the map, keyed by file name; if two records
        // share a name, the later one wins.
        for (DownloadListDetail downloadListDetail : downloadListDetails) {
            //判断是否已上传成功
            if (downloadListDetail.getUploadFlag() == UploadStatusEnum.UPLOAD_SUCCESS.getId())
                downloadListDetailMap.put(downloadListDetail.getFileName(), downloadListDetail);
        }
        for (DetailInfo detailInfo : details) {//根据从明细解析到的信息，获取回单的流水号
            //Reversed1记录交易金额，KdFlag为借贷标识，PayBankDetailSeqID为流水号
            String amount = detailInfo.getReversed1();
            String cdFlag = detailInfo.getKdFlag();
            String serialNo = detailInfo.getPayBankDetailSeqID();
            // The name joins account, date, serial, amount and debit/credit flag with underscores;
            // for example account 123, serial S1, amount 10.00 and flag D give
            // 123_<date>_S1_10.00_D.pdf.
            StringBuilder fileName = new StringBuilder();
            fileName.append(accNo).append("_");
            fileName.append(transDateStr).append("_");
            fileName.append(serialNo).append("_");
            fileName.append(amount).append("_");
            fileName.append(cdFlag).append(".pdf");
            DownloadListDetail downloadListDetail = new DownloadListDetail();
            downloadListDetail.setFileName(fileName.toString());
            //判断是否已上传成功
            if (downloadListDetailMap.containsKey(downloadListDetail.getFileName())) {
                result.add(downloadListDetailMap.get(downloadListDetail.getFileName()));
            } else {
                try {
                    GetBankReceiptFileName getBankReceiptFileName = new GetBankReceiptFileName();
                    // The detail line's serial number is sent as requestStr to identify which
                    // receipt to look up.
                    BankReceiptRequest bankReceiptRequest = BankReceiptRequest.builder()
                            .accNo(accNo)
                            .transDate(transDate)
                            .requestStr(serialNo).build();
                    BankReceiptResponseEB bankReceiptResponseEB = getBankReceiptFileName.doBiz(bankReceiptRequest);
                    // The response data is cast to String, and that bank-side name becomes the
                    // file link of the new list entry.
                    String receiptFileName = (String) bankReceiptResponseEB.getData();
                    downloadListDetail.setFileLink(receiptFileName);
                    result.add(downloadListDetail);
                } catch (Throwable e) {
                    logger.error("yqwfw_qryReceiptInfo调用错误：" + e.getMessage());
                }

            }

        }
        // Reached when there were no detail lines or every line's lookup failed; the task then
        // fails instead of returning an empty list.
        if (result.size() == 0) {
            throw new ReceiptException(ResManager.loadKDString("本次任务获取的回单文件列表为空。",
                    "BankReceiptFetchListImpl_0", "ebg-receipt-banks-zsb-opa", new Object[0]));
        }
        return BankReceiptHandleResponseEB.success(result);
    }

    @Override
    public boolean isBreak() {
        return true;
    }

    @Override
    public String getDeveloper() {
        return "lw";
    }

    @Override
    public String getBizCode() {
        return "ZSB_OPA_BankReceiptFetchList";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("获取回单文件列表",
                "BankReceiptFetchListImpl_1", "ebg-receipt-banks-zsb-opa", new Object[0]);
    }
}
