// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.receipt.common.framework.bank.meta.template;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public abstract class FBEMetaDataTemplate {
    private String bankName;
    private String bankVersionID;
    private String bankShortName;
    private String bankVersionName;
    private String description;
    private List<String> keyNames;

    public abstract void baseConfigInit();

    public abstract void metaDataInit();

    public abstract List<BankLoginConfig> getBankFrontConfig();

    public abstract List<BankLoginConfig> getBankLoginExtraConfig();

    public List<BankLoginConfig> getBankLoginConfig() {
        List<BankLoginConfig> configs = new ArrayList<>(getBankFrontConfig());
        configs.addAll(getBankLoginExtraConfig());
        return configs;
    }

    public abstract List<Class<? extends IBankService>> getBizImplClasses();

    public abstract boolean showAchieveWay();

    public abstract BankPropertyConfig getPropertyConfig();
}
