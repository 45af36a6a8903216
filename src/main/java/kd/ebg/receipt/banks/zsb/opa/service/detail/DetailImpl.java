/*
 * Queries account transaction details for a date range through the bank SDK and turns the returned
 * detail file into a list of DetailInfo records. detail hands off to processDetail, which builds
 * the SDK header and body, invokes the service and serializes the SDK response to a JSON string
 * for parse. parse checks the result code, waits for the bank's file to be ready, downloads it
 * into a temp file, then reads it back line by line and splits each line into columns.
 * SdkInit.init must run before any ServiceBean lookup, and in this class it runs only in
 * processDetail.
 */
package kd.ebg.receipt.banks.zsb.opa.service.detail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.czb.sap.sdk.ServiceBean;
import com.czb.sap.sdk.inf.ApiHeader;
import com.czb.sap.sdk.inf.ApiRspData;
import com.czb.sap.sdk.inf.DownloadFileIn;
import com.czb.sap.sdk.inf.DownloadFileOut;
import com.google.common.collect.Lists;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.FetchTokenUtils;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.receipt.banks.zsb.opa.Constans;
import kd.ebg.receipt.banks.zsb.opa.ZsbOpaMetaDataImpl;
import kd.ebg.receipt.banks.zsb.opa.utils.SdkInit;
import kd.ebg.receipt.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.receipt.business.detail.atomic.IDetail;
import kd.ebg.receipt.business.detail.bank.BankDetailRequest;
import kd.ebg.receipt.business.detail.bank.EBBankDetailResponse;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.model.DetailInfo;
import kd.ebg.receipt.common.utils.FileCommonUtils;

/**
 *  查询账务明细：调用银行SDK获取明细文件标识，下载明细文件后解析为明细列表
 */
public class DetailImpl extends AbstractDetailImpl implements IDetail {

    private EBGLogger logger = EBGLogger.getInstance().getLogger(DetailImpl.class);


    @Override
    public EBBankDetailResponse detail(BankDetailRequest bankDetailRequest) {
        return processDetail(bankDetailRequest);
    }

    /**
     * Builds the request itself instead of using pack, so the text passed to parse is the JSON
     * form of the SDK response object, not a raw bank message.
     */
    private EBBankDetailResponse processDetail(BankDetailRequest bankDetailRequest) {
        SdkInit.init();
        ApiHeader header = new ApiHeader();
        //服务类型
        header.setMsgtype("yqwfw_qryAccountingDetails");
        //流水
        header.setTraceno(Sequence.genSequence());
        // The same token value goes into the header and, on a non-success code, into
        // SdkInit.checkToken, so both calls see the token actually sent.
        String token = FetchTokenUtils.getToken();
        header.setToken(token);
        //请求参数
        Map<String, Object> body = new HashMap<>(5);
        // Both dates use the compact eight-digit year-month-day pattern, so any time of day on the
        // request is dropped.
        body.put("startDate", bankDetailRequest.getStartDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        body.put("endDate", bankDetailRequest.getEndDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        body.put("accNo", bankDetailRequest.getAcnt().getAccNo());

        logger.info("浙商sdk明细请求流水号:{}", header.getTraceno());
        logger.info("浙商sdk明细请求参数:{}", body);

        ApiRspData data;
        String rsp = "";
        try {
            data = ServiceBean.getService(SdkInit.getTenantKey()).invoke(header, body);
            rsp = JSON.toJSONString(data);
            String code = data.getResultcode();
            // A failing code does not throw here: after checkToken the response still goes to
            // parse, which either returns an empty list or raises the bank's code and message.
            if (!"000000".equalsIgnoreCase(code)) {
                SdkInit.checkToken(token);
            }
        } catch (Exception e) {
            logger.error("调用银行SDK失败" + e.getMessage(), e);
            // Any exception from the invoke, the serialization or checkToken is wrapped in one
            // service exception, and parse is then skipped.
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("调用银行SDK失败", "DetailImpl_0", "ebg-receipt-banks-zsb-opa", new Object[0]), e);
        }
        logger.info("浙商明细请求返回报文：" + rsp);
        return parse(bankDetailRequest, rsp);
    }

    @Override
    public String pack(BankDetailRequest bankDetailRequest) {
        // Returns null because processDetail builds the SDK request body directly.
        return null;
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest bankDetailRequest, String rspStr) {
        JSONObject root = JSONObject.parseObject(rspStr);
        String statusCode = root.getString("resultcode");
        String statusDesc = root.getString("resultdesc");
        // This code ends the query with an empty response instead of an error.
        if ("10011".equalsIgnoreCase(statusCode)) {
            return new EBBankDetailResponse(Lists.newArrayList());
        }
        if(!"000000".equalsIgnoreCase(statusCode)){
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("明细查询失败，银行返回错误码:%1$s 错误信息:%2$s。", "DetailImpl_4", "ebg-receipt-banks-zsb-opa", new Object[0]), statusCode, statusDesc));
        }
        JSONObject jsonBody = root.getJSONObject("body");
        String detailFileName = jsonBody.getString("detailFileName");
        int totalNum = jsonBody.getIntValue("totalNum");
        // A zero count returns before the file identifier is checked, so an empty identifier is
        // accepted when there are no records.
        if (totalNum == 0) {
            logger.info("当天没有交易明细。");
            return new EBBankDetailResponse(Lists.newArrayList());
        }
        if (StringUtils.isEmpty(detailFileName)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("银行返回的账务明细文件标识为空。", "DetailImpl_2", "ebg-receipt-banks-zsb-opa", new Object[0]));
        }

        List<DetailInfo> list = new ArrayList<>(10);
        try {
            // The pause length comes from getWaiting4DataTime. An InterruptedException here is
            // caught by the Throwable handler below and rethrown as a service exception.
            Thread.sleep(getWaiting4DataTime(totalNum));
            //请求参数：fileId 文件代码，traceno 报文流水号
            DownloadFileIn fileIn = new DownloadFileIn();
            fileIn.setTraceno(Sequence.genSequence());
            fileIn.setFileid(detailFileName);
            DownloadFileOut downOut = ServiceBean.getService(SdkInit.getTenantKey()).downloadFile(fileIn);
            logger.info("文件内容：" + JSONObject.toJSONString(downOut));
            // 这里把文件字节流存储到本地temp文件里面
            String tempBakFilePath = FileStorageUtil.getFileBakPathByAccNoAndDate(Constans.bankVersionId, bankDetailRequest.getAcnt().getAccNo(), "Temp");
            File filePath = FileCommonUtils.getFileByPath(tempBakFilePath);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }

            // Each call writes to a new name built from a 16-digit sequence, so parallel queries
            // for one account write to separate files.
            File file = FileCommonUtils.getFileByPath(tempBakFilePath + File.separator + Sequence.gen16NumSequence() + ".txt");
            if (!file.exists()) {
                boolean newFile = file.createNewFile();
                logger.info("保存文件：{}", newFile);
            }

            // The whole body is written and flushed when this stream closes, after the nested
            // reader below has finished.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(downOut.getBody(), 0, downOut.getBody().length);
                //开始解析文件 返回DetailInfo list
                BankAcnt acnt = bankDetailRequest.getAcnt();
                try (InputStreamReader in = new InputStreamReader (new FileInputStream(file), "UTF-8");
                     BufferedReader bufr = new BufferedReader(in)) {//文件流
                    //每次读取一行
                    String str;
                    while ((str = bufr.readLine()) != null) {
                        // Splits only on commas followed by an even number of quote characters, so
                        // commas inside quoted fields are kept; for example, "1,200.00",CNY gives
                        // the two parts "1,200.00" and CNY.
                        String[] strs = str.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");//引号内的逗号不分列
                        int length = strs.length;
                        // Only lines with at least 11 columns become records, because index 10 is
                        // the highest one read; shorter lines are skipped without notice.
                        if (length > 10) {
                            DetailInfo info = new DetailInfo();
                            info.setAccNo(acnt.getAccNo());
                            info.setAccName(acnt.getAccName());
                            info.setBankName(acnt.getBankName());
                            info.setCurrency(strs[8].replaceAll("\"",""));//币种编号
                            // Quotes and thousands separators are removed before conversion, so
                            // "1,200.00" becomes 1200.00; text that is still not numeric throws
                            // and fails the whole query.
                            info.setBalance(new BigDecimal(strs[2].replaceAll("[\",]","")));
                            info.setOppAccNo(strs[3].replaceAll("\"",""));//交易方账号
                            info.setOppAccName(strs[4].replaceAll("\"",""));//交易方名称
                            info.setOppBankName(strs[6].replaceAll("\"",""));//交易方开户机构
                            String flag =strs[7].replaceAll("\"","");
                            info.setPayBankDetailSeqID(strs[10].replaceAll("\"",""));//交易id
                            // The transaction amount is stored as cleaned text in reversed1, not
                            // as a number.
                            info.setReversed1(strs[9].replaceAll("[\",]",""));//交易金额
                            info.setKdFlag(flag);//借贷标识
                            list.add(info);
                        }
                    }
                }
            }

        } catch (Throwable e){
            logger.error("查询交易明细异常" + e.getMessage(), e);
            throw EBExceiptionUtil
                    .serviceException(String.format(ResManager.loadKDString("浙商查询交易明细异常%s。",
                            "DetailImpl_5", "ebg-receipt-banks-zsb-opa", new Object[0]), e.getMessage()),e);
        }
        return new EBBankDetailResponse(list);
    }


    /**
     * 银行数据的等待时间，取自银行参数，无法解析时为500毫秒
     */
    private static long getWaiting4DataTime(int total) {
        String value = RequestContextUtils.getBankParameterValue(ZsbOpaMetaDataImpl.waiting4Data);
        // 明细条数达到1500时固定等待5分钟
        if (total >= 1500) {
            value = String.valueOf(300000);
        }
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            // Covers a missing parameter too, since Long.parseLong throws for null as well as for
            // non-numeric text.
            return 500L;
        }
    }

    @Override
    public String getDeveloper() {
        return "lw";
    }


    @Override
    public String getBizCode() {
        // Matches the message type sent in the SDK header.
        return "yqwfw_qryAccountingDetails";
    }

    @Override
    public String getBizDesc() {
        return null;
    }
}
