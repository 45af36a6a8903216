// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.egf.common.framework.conf;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {
    public static BankLoginConfig getBankLoginConfig(String key, String name, String desc, String defaultValue, boolean readOnly, boolean hidden) {
        BankLoginConfig config = new BankLoginConfig();
        config.setKey(key);
        config.setName(name);
        config.setDesc(desc);
        config.setDefaultValue(defaultValue);
        config.setReadOnly(readOnly);
        config.setHidden(hidden);
        return config;
    }

    public static BankLoginConfig getBankLoginConfig(String key, String name, String defaultValue, boolean readOnly, boolean hidden) {
        return getBankLoginConfig(key, name, name, defaultValue, readOnly, hidden);
    }

    public static BankLoginConfig getBankLoginConfig(String key, String name, String defaultValue, boolean readOnly, boolean hidden, String inputType) {
        return getBankLoginConfig(key, name, defaultValue, readOnly, hidden).set2InputType(inputType);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc, String defaultValue, boolean readOnly, boolean hidden) {
        return getBankLoginConfig(key, name.getDescription(), desc.getDescription(), defaultValue, readOnly, hidden);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue, boolean readOnly, boolean hidden) {
        return getMlBankLoginConfig(key, name, name, defaultValue, readOnly, hidden);
    }
}
