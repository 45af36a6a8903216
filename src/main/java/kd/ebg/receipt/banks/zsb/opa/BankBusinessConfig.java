/*
 * Supplies this bank version's property configuration, exposing the inherited additional items as
 * the complete list and the version id from Constans.
 */
package kd.ebg.receipt.banks.zsb.opa;

import java.util.List;

import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;

public class BankBusinessConfig extends BankPropertyConfig {
    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        // No items beyond the additional ones are added here.
        return getBankAddtionalPropertyConfigItems();
    }

    @Override
    public String getBankVersionID() {
        return Constans.bankVersionId;
    }
}
