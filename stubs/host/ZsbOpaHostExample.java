// The start: the host platform's part for one receipt task, run against the stand-in bank.
// Usage: host.ZsbOpaHostExample <dataFolder> <accNo> <yyyy-MM-dd>
package host;

import bank.CzbStandInBank;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.zsb.opa.ZsbOpaMetaDataImpl;
import kd.ebg.receipt.banks.zsb.opa.service.receipt.ZsbOpaFileParser;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.context.RequestContext;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.CertInfo;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.repository.UserCertRepository;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class ZsbOpaHostExample {
    public static void main(String[] args) throws Exception {
        String accNo = args[1];
        LocalDate day = LocalDate.parse(args[2]);
        try (CzbStandInBank bank = new CzbStandInBank(Paths.get(args[0]), 0)) {
            ZsbOpaMetaDataImpl metaData = new ZsbOpaMetaDataImpl();
            metaData.metaDataInit();
            System.out.printf("银行：%s %s（%s）%n", metaData.getBankName(), metaData.getBankVersionName(), metaData.getBankVersionID());
            login(metaData, bank);
            String bakPath = FileStorageUtil.getFileBakPathByAccNoAndDate("ZSB_OPA", accNo, LocalDateUtil.formatDate(day));
            ZsbOpaFileParser parser = new ZsbOpaFileParser();
            for (DownloadListDetail receipt : runTask(metaData, 1L, accNo, day)) {
                parser.parse(receipt.getFileName());
                System.out.printf("回单文件：%s%n  账号=%s 日期=%s 流水号=%s 金额=%s 借贷=%s%n", new File(bakPath, receipt.getFileName()),
                        parser.getAccNo(), parser.getDate(), parser.getReceiptNo(), parser.getAmount(), parser.getCdFlag());
            }
        }
    }

    /** Fills the request context with the login settings' defaults, points them at the bank and stores the certificates. */
    public static void login(ZsbOpaMetaDataImpl metaData, CzbStandInBank bank) {
        RequestContext context = RequestContextUtils.getRequestContext();
        context.setCustomID("example-custom");
        context.setBankLoginID("example-login");
        Map<String, String> parameters = context.getBankParameters();
        metaData.getBankLoginConfig().forEach(config -> parameters.put(config.getKey(), config.getDefaultValue()));
        parameters.put("ip", bank.getBankUrl());
        parameters.put(ZsbOpaMetaDataImpl.fileurl, bank.getFileUrl());
        parameters.put(ZsbOpaMetaDataImpl.openid, "example-openid");
        parameters.put(ZsbOpaMetaDataImpl.appid, "example-appid");
        parameters.put(ZsbOpaMetaDataImpl.appkey, "example-appkey");
        parameters.put(ZsbOpaMetaDataImpl.cfcaAcnum, "example-password");
        UserCertRepository certs = SpringContextUtil.getBean(UserCertRepository.class);
        for (String certKey : new String[] {ZsbOpaMetaDataImpl.cfcafile, ZsbOpaMetaDataImpl.cerfile}) {
            CertInfo cert = new CertInfo();
            cert.setCustomID(context.getCustomID());
            cert.setCertID(certKey);
            cert.setFileContent(Base64.getEncoder().encodeToString(("example " + certKey).getBytes(StandardCharsets.UTF_8)));
            certs.save(certKey, context.getBankLoginID(), context.getCustomID(), cert);
        }
    }

    /** One task: fetch the list (PROCESSING), save it under the task id, download (DOWNLOADING). */
    public static List<DownloadListDetail> runTask(ZsbOpaMetaDataImpl metaData, long taskId, String accNo, LocalDate day) throws ReflectiveOperationException {
        BankReceiptHandleRequest request = new BankReceiptHandleRequest();
        request.setTaskId(taskId);
        request.setAccNo(accNo);
        request.setTransDate(day);
        request.setTaskStatus(TaskStatus.PROCESSING.getId());
        SpringContextUtil.getBean(DownloadListDetailService.class).save(taskId, handle(metaData, request));
        request.setTaskStatus(TaskStatus.DOWNLOADING.getId());
        return handle(metaData, request);
    }

    /** Runs the plug-in's service that matches the task, as the platform picks it. */
    private static List<DownloadListDetail> handle(ZsbOpaMetaDataImpl metaData, BankReceiptHandleRequest request) throws ReflectiveOperationException {
        for (Class<? extends IBankService> type : metaData.getBizImplClasses()) {
            if (IBankReceiptHandle.class.isAssignableFrom(type)) {
                IBankReceiptHandle service = (IBankReceiptHandle) type.getDeclaredConstructor().newInstance();
                if (service.match(request)) {
                    return service.doBiz(request).getData();
                }
            }
        }
        throw new IllegalStateException("no service for task status " + request.getTaskStatus());
    }
}
