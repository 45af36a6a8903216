/*
 * Declares how this bank variant is set up for receipt handling: which connection, login and
 * certificate settings it asks for, what the bank is called, and which service classes do the
 * work. The framework reads the connection and extra login entries through getBankFrontConfig and
 * getBankLoginExtraConfig. getBankLoginConfig takes the parent's login entries and puts the
 * certificate entries built by getBankPGPConfig in place of any parent entries of the PGP type.
 * metaDataInit takes its version ID and short name from Constans, and getBizImplClasses names the
 * fetch-list, download and file-receipt services.
 */
package kd.ebg.receipt.banks.zsb.opa;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.constant.ConfigInputType;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.framework.meta.MetaDataConfigType;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.zsb.opa.service.receipt.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.zsb.opa.service.receipt.BankReceiptFetchListImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

public class ZsbOpaMetaDataImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {
	/**
	 * Keys of the configuration entries built below; other code that reads these settings must use
	 * exactly the same strings.
	 */
	public static String fileurl = "fileurl";
	public static String openid = "openid";
	public static String appid = "appid";
	public static String appkey = "appkey";
	public static String cfcafile = "cfcafile";
	public static String cerfile = "cerfile";
	public static String cfcaAcnum = "cfcaAcnum";
	public static String waiting4Data = "waiting4Data";
	public static String baseurl="baseurl";

	public static final String FILE_URI = "file_uri";

	@Override
	public void baseConfigInit() {

	}

	/**
	 * Connection settings: service address, port, file transfer address and port, protocol,
	 * charset and timeout, each with its default value.
	 */
	@Override
	public List<BankLoginConfig> getBankFrontConfig() {
		return Lists.newArrayList(
				BankLoginConfigUtil.getBankLoginConfig("ip", ResManager.loadKDString("服务请求地址", "ZsbOpaMetaDataImpl_0", "ebg-receipt-banks-zsb-opa", new Object[0]), ResManager.loadKDString("服务请求地址", "ZsbOpaMetaDataImpl_0", "ebg-receipt-banks-zsb-opa", new Object[0]), "https://openapi.czbank.com/api/", false, false),
				BankLoginConfigUtil.getMlBankLoginConfig("exchangePort", new MultiLangEnumBridge("端口号", "ZsbOpaMetaDataImpl_18", "ebg-receipt-banks-zsb-opa"), new MultiLangEnumBridge("生产环境为443", "ZsbOpaMetaDataImpl_20", "ebg-receipt-banks-zsb-opa"), "", false, false).set2InputType(ConfigInputType.INTEGER.getInputType()).set2MinValueNum(0).set2MaxValueNum(65535),
				BankLoginConfigUtil.getBankLoginConfig(fileurl,ResManager.loadKDString("文件上传下载地址","ZsbOpaMetaDataImpl_21","ebg-receipt-banks-zsb-opa", new Object[0]), "https://openapi.czbank.com/fgtw/", false, false),
				BankLoginConfigUtil.getMlBankLoginConfig("filePort", new MultiLangEnumBridge("文件端口", "ZsbOpaMetaDataImpl_19", "ebg-receipt-banks-zsb-opa"), "", false, false),

				BankLoginConfigUtil.getBankLoginConfig("TCP", ResManager.loadKDString("通讯协议", "ZsbOpaMetaDataImpl_2", "ebg-receipt-banks-zsb-opa", new Object[0]), "TCP", true, false),
				BankLoginConfigUtil.getBankLoginConfig("charset", ResManager.loadKDString("字符集", "ZsbOpaMetaDataImpl_3", "ebg-receipt-banks-zsb-opa", new Object[0]), "GBK", true, false),
				BankLoginConfigUtil.getBankLoginConfig("timeout", ResManager.loadKDString("超时设置(分钟)", "ZsbOpaMetaDataImpl_4", "ebg-receipt-banks-zsb-opa", new Object[0]), "3", false, false).set2Integer()

		);
	}

	/**
	 * Credentials for the open platform (merchant number, application ID and key) plus the
	 * stream-read wait interval.
	 */
	@Override
	public List<BankLoginConfig> getBankLoginExtraConfig() {

		return Lists.newArrayList(
				BankLoginConfigUtil.getMlBankLoginConfig(openid, new MultiLangEnumBridge("商户编号", "ZsbOpaMetaDataImpl_15", "ebg-receipt-banks-zsb-opa"), new MultiLangEnumBridge("商户编号", "ZsbOpaMetaDataImpl_15", "ebg-receipt-banks-zsb-opa"), "", false, false),
				BankLoginConfigUtil.getMlBankLoginConfig(appid,new MultiLangEnumBridge("应用编号", "ZsbOpaMetaDataImpl_16", "ebg-receipt-banks-zsb-opa"), new MultiLangEnumBridge("应用编号", "ZsbOpaMetaDataImpl_16", "ebg-receipt-banks-zsb-opa"), "", false, false),
				BankLoginConfigUtil.getMlBankLoginConfig(appkey, new MultiLangEnumBridge("应用认证码", "ZsbOpaMetaDataImpl_17", "ebg-receipt-banks-zsb-opa"), new MultiLangEnumBridge("应用认证码", "ZsbOpaMetaDataImpl_17", "ebg-receipt-banks-zsb-opa"), "", false, false),
				BankLoginConfigUtil.getBankLoginConfig(waiting4Data, ResManager.loadKDString("流读取过程中等待间隔(单位:毫秒)", "ZsbOpaMetaDataImpl_5", "ebg-receipt-banks-zsb-opa", new Object[0]), ResManager.loadKDString("流读取过程中等待间隔(单位:毫秒)", "ZsbOpaMetaDataImpl_5", "ebg-receipt-banks-zsb-opa", new Object[0]), "500", false, true)

		);
	}

	/**
	 * The parent's list comes first with its PGP-type entries removed, and this class's
	 * certificate entries are appended after them. Because the filter runs before the append, the
	 * new entries are kept and no two certificate groups appear. Example: if the parent returns 5
	 * entries and 2 are PGP-typed, 3 are kept and 3 are added, for 6 in all.
	 */
	@Override
	public List<BankLoginConfig> getBankLoginConfig() {
		List<BankLoginConfig> loginConfigs = super.getBankLoginConfig();
		// Collecting into a new list means the addAll below adds to the filtered copy and not to
		// the list the parent returned.
		loginConfigs = loginConfigs.stream().filter(l -> !MetaDataConfigType.PGP_CONFIG.getName().equals(l.getType())).collect(Collectors.toList());
		// Each certificate entry is given the PGP type here so that it is grouped with the
		// certificate settings and not with the general login entries.
		List<BankLoginConfig> configs = this.getBankPGPConfig().stream().map(b -> {
			b.setType(MetaDataConfigType.PGP_CONFIG.getName());
			return b;
		}).collect(Collectors.toList());
		loginConfigs.addAll(configs);
		return loginConfigs;
	}

	/**
	 * Three certificate inputs: the private-key file as an upload, its password as a password
	 * input, and the public certificate as an upload. Their descriptions give the expected file
	 * formats, .sm2 and .cer.
	 */
	private List<BankLoginConfig> getBankPGPConfig() {
		BankLoginConfig cfcaFile = BankLoginConfigUtil.getBankLoginConfig(cfcafile, ResManager.loadKDString("商户私钥证书文件", "ZsbOpaMetaDataImpl_6", "ebg-receipt-banks-zsb-opa", new Object[0]), "", false, false, "upload");
		cfcaFile.setDesc(ResManager.loadKDString("商户私钥证书文件，文件为.sm2格式", "ZsbOpaMetaDataImpl_7", "ebg-receipt-banks-zsb-opa", new Object[0]));
		BankLoginConfig cfcapwd = BankLoginConfigUtil.getBankLoginConfig(cfcaAcnum, ResManager.loadKDString("商户私钥证书密码", "ZsbOpaMetaDataImpl_8", "ebg-receipt-banks-zsb-opa", new Object[0]), "", false, false, "password");
		cfcapwd.setDesc(ResManager.loadKDString("商户私钥证书密码", "ZsbOpaMetaDataImpl_8", "ebg-receipt-banks-zsb-opa", new Object[0]));
		BankLoginConfig cerFile = BankLoginConfigUtil.getBankLoginConfig(cerfile, ResManager.loadKDString("商户公钥证书文件", "ZsbOpaMetaDataImpl_9", "ebg-receipt-banks-zsb-opa", new Object[0]), "", false, false, "upload");
		cerFile.setDesc(ResManager.loadKDString("商户公钥证书文件，文件为.cer格式", "ZsbOpaMetaDataImpl_10", "ebg-receipt-banks-zsb-opa", new Object[0]));
		return Lists.newArrayList(

				cfcaFile,
				cfcapwd,
				cerFile

		);
	}

	/**
	 * The bank display name, its two alias keywords, and the version name and description all come
	 * from resource strings. The version ID and short name come from Constans so that they match
	 * other code that uses those constants.
	 */
	public void metaDataInit() {
		setBankName(ResManager.loadKDString("浙商银行", "ZsbOpaMetaDataImpl_11", "ebg-receipt-banks-zsb-opa", new Object[0]));
		setBankVersionID(Constans.bankVersionId);
		setBankShortName(Constans.bankShortName);
		setBankVersionName(ResManager.loadKDString("浙商银行开放平台版",  "ZsbOpaMetaDataImpl_12", "ebg-receipt-banks-zsb-opa", new Object[0]));
		setDescription(ResManager.loadKDString("浙商银行开放平台版",  "ZsbOpaMetaDataImpl_12", "ebg-receipt-banks-zsb-opa", new Object[0]));
		setKeyNames(Lists.newArrayList(ResManager.loadKDString("浙商银行", "ZsbOpaMetaDataImpl_11", "ebg-receipt-banks-zsb-opa", new Object[0]), ResManager.loadKDString("浙江商业银行", "ZsbOpaMetaDataImpl_13", "ebg-receipt-banks-zsb-opa", new Object[0]),
				ResManager.loadKDString("浙商", "ZsbOpaMetaDataImpl_14", "ebg-receipt-banks-zsb-opa", new Object[0])));
	}
	/**
	 * The services that run for this bank: listing receipts, downloading them, and the shared
	 * file-receipt handler.
	 */
	@Override
	public List<Class<? extends IBankService>> getBizImplClasses() {
		return Lists.newArrayList(

				BankReceiptFetchListImpl.class,
				BankReceiptDownloadImpl.class,
				FileReceiptImpl.class
		);
	}

	@Override
	public boolean showAchieveWay() {
		return false;
	}

	/**
	 * A new BankBusinessConfig is returned on each call.
	 */
	@Override
	public BankPropertyConfig getPropertyConfig() {
		return new BankBusinessConfig();
	}
}
