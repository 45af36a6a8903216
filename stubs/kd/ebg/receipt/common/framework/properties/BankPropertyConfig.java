// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.receipt.common.framework.properties;

import java.util.ArrayList;
import java.util.List;

public abstract class BankPropertyConfig {
    public abstract List<PropertyConfigItem> getAllPropertyConfigItems();

    public abstract String getBankVersionID();

    /** The host's additional property items: none in the stand-in host. */
    public List<PropertyConfigItem> getBankAddtionalPropertyConfigItems() {
        return new ArrayList<>();
    }
}
