/*
 * Builds the bank SDK configuration for the current tenant from request-context bank parameters
 * and from certificates stored per bank login. init gathers the app ids and key, the service and
 * file URLs, the decrypted CFCA private key with its password, and the bank's public certificate.
 * It then hands the config to ServiceBean under the tenant key that the service classes use for
 * lookup afterwards. Stored certificate content is Base64 decoded in getCipherInfo before DesUtil
 * decrypts it.
 */
package kd.ebg.receipt.banks.zsb.opa.utils;

import com.czb.sap.sdk.ServiceBean;
import com.czb.sap.sdk.config.EntAppConfig;

import java.util.Base64;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.security.manage.AESCipherSecurity;
import kd.ebg.egf.common.framework.security.manage.CipherInfo;
import kd.ebg.egf.common.utils.DesUtil;
import kd.ebg.egf.common.utils.FetchTokenUtils;
import kd.ebg.receipt.banks.zsb.opa.ZsbOpaMetaDataImpl;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.model.CertInfo;
import kd.ebg.receipt.common.model.repository.UserCertRepository;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class SdkInit {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(SdkInit.class);

    public static String getURL() {
        String ip = RequestContextUtils.getBankParameterValue("ip");
        String port = RequestContextUtils.getBankParameterValue("exchangePort");
        if (EBGStringUtils.isNotEmpty(port)) {
            String protocol = RequestContextUtils.getBankParameterValue("exchangeProtocol");
            port = "HTTPS".equals(protocol) && "443".equals(port) ? "" : ("HTTP".equals(protocol) && "80".equals(port)) ? "" : (":" + port);
            return protocol + "://" + ip + port + RequestContextUtils.getBankParameterValue("exchangeUri") + "/";
        } else if (EBGStringUtils.isEmpty(ip)) {
            return RequestContextUtils.getBankParameterValue(ZsbOpaMetaDataImpl.baseurl);
        } else {
            return ip;
        }
    }

    /**
     * Uses the same default-port rule as getURL with filePort and the shared exchangeProtocol;
     * without filePort the fileurl parameter is returned unchanged, so it must hold the full
     * address.
     */
    public static String getFileURL() {
        String ip = RequestContextUtils.getBankParameterValue(ZsbOpaMetaDataImpl.fileurl);
        String port = RequestContextUtils.getBankParameterValue("filePort");
        if (EBGStringUtils.isNotEmpty(port)) {
            String protocol = RequestContextUtils.getBankParameterValue("exchangeProtocol");
            port = "HTTPS".equals(protocol) && "443".equals(port) ? "" : ("HTTP".equals(protocol) && "80".equals(port)) ? "" : (":" + port);
            return protocol + "://" + ip + port + RequestContextUtils.getBankParameterValue(ZsbOpaMetaDataImpl.FILE_URI) + "/";
        } else {
            return ip;
        }
    }

    /**
     * Synchronized so that concurrent requests build and register their configs one at a time.
     */
    public static synchronized void init() {
        //多租户区分服务器
        String tenantKey = getTenantKey();
        EntAppConfig config = new EntAppConfig();
        //企业应用编号
        String openid = RequestContextUtils.getBankParameterValue(ZsbOpaMetaDataImpl.openid);
        config.setOpenid(openid);
        //企业账号
        String appid = RequestContextUtils.getBankParameterValue(ZsbOpaMetaDataImpl.appid);
        config.setAppid(appid);
        //企业秘钥
        String appkey = RequestContextUtils.getBankParameterValue(ZsbOpaMetaDataImpl.appkey);
        config.setAppkey(appkey);
        //平台接口地址
        String baseurl = getURL();
        config.setBaseurl(baseurl);
        //文件服务地址
        String fileurl = getFileURL();
        config.setFileurl(fileurl);
        // Catching Throwable means that a missing certificate, a decrypt error or an SDK failure
        // all surface as one service exception carrying the cause's message.
        try {
            //cfca秘钥
            config.setCfcafile(getCfcaKey());
            //cfca秘钥密码
            String pwd = RequestContextUtils.getBankParameterValue(ZsbOpaMetaDataImpl.cfcaAcnum);
            config.setCfcapwd(pwd);
            //浙商公钥证书
            config.setCerfile(getCerKey());
            //初始化
            ServiceBean.getService(config, tenantKey);
            logger.info("浙商sdk初始化完成");
        } catch (Throwable e) {
            logger.error("参数初始化异常", e);
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("浙商sdk参数初始化异常：%s。",
                    "SdkInit_3", "ebg-receipt-banks-zsb-opa", new Object[0]), e.getMessage()), e);
        }
    }

    /**
     * 获取租户号
     */
    public static String getTenantKey() {
        // Joins customer id and bank login id with a hyphen, so C1 and L9 give C1-L9, and each
        // login of each customer has its own key.
        return String.format("%s-%s", RequestContextUtils.getCustomId(), RequestContextUtils.getRequestContext().getBankLoginID());
    }

    /**
     * 获取CFCA签名私钥证书内容。
     */
    public static byte[] getCfcaKey() {
        // Loads the record stored under the cfcafile config id for the current login and customer;
        // a missing record raises a service exception asking for the private key to be configured.
        UserCertRepository userCertRepository = SpringContextUtil.getBean(UserCertRepository.class);
        CertInfo certInfo = userCertRepository.findBankLoginCertByBankLoginIDAndBankConfigIDAndCustomID(ZsbOpaMetaDataImpl.cfcafile,
                RequestContextUtils.getRequestContext().getBankLoginID(), RequestContextUtils.getRequestContext().getCustomID());
        if (certInfo == null) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("获取客户私钥证书失败，请先到前置机配置页面配置私钥证书。",
                    "SdkInit_1", "ebg-receipt-banks-zsb-opa", new Object[0]));
        }
        CipherInfo cipherInfo = getCipherInfo(certInfo.getFileContent());
        return DesUtil.decryptProxyCert(cipherInfo.getFileBytes(), certInfo.getCustomID(), cipherInfo.getCipherVersion(), certInfo.getCertID());
    }

    /**
     * 验签公钥文件。
     */
    public static byte[] getCerKey() {
        // Uses the same lookup and decryption as getCfcaKey, but under the cerfile config id.
        UserCertRepository userCertRepository = SpringContextUtil.getBean(UserCertRepository.class);
        CertInfo certInfo = userCertRepository.findBankLoginCertByBankLoginIDAndBankConfigIDAndCustomID(ZsbOpaMetaDataImpl.cerfile,
                RequestContextUtils.getRequestContext().getBankLoginID(), RequestContextUtils.getRequestContext().getCustomID());
        if (certInfo == null) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("获取客户公钥证书失败，请先到前置机配置页面配置公钥证书。",
                    "SdkInit_2", "ebg-receipt-banks-zsb-opa", new Object[0]));
        }
        CipherInfo cipherInfo = getCipherInfo(certInfo.getFileContent());
        return DesUtil.decryptProxyCert(cipherInfo.getFileBytes(), certInfo.getCustomID(), cipherInfo.getCipherVersion(), certInfo.getCertID());
    }

    private static CipherInfo getCipherInfo(String data) {
        AESCipherSecurity security = SpringContextUtil.getBean(AESCipherSecurity.class);
        CipherInfo cipherInfo = security.getCipherInfo(data);
        // Version 0 uses the JDK decoder, which throws IllegalArgumentException on characters
        // outside the Base64 alphabet; other versions use commons-codec, which skips such
        // characters.
        if (cipherInfo.getCipherVersion() == 0) {
            cipherInfo.setFileBytes(Base64.getDecoder().decode(cipherInfo.getCipherData()));
        } else {
            cipherInfo.setFileBytes(org.apache.commons.codec.binary.Base64.decodeBase64(cipherInfo.getCipherData()));
        }
        return cipherInfo;
    }

    public static void checkToken(String token) {
        // Clears the token cached by FetchTokenUtils when the token is empty or contains the text
        // token; any other token is kept.
        if (EBGStringUtils.isEmpty(token) || token.contains("token")) {
            FetchTokenUtils.clearToken();
        }
    }
}
