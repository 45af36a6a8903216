/*
 * Builds the plug-in's metadata, runs metaDataInit and checks what it reports: version ID ZSB_OPA,
 * short name ZSB, and a login list holding each front and extra setting exactly once plus three
 * PGP_CONFIG certificate settings in a fixed order. It also checks the three service classes in a
 * fixed order and a property config for the same version.
 */
package kd.ebg.receipt.banks.zsb.opa;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.egf.common.framework.meta.MetaDataConfigType;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.zsb.opa.service.receipt.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.zsb.opa.service.receipt.BankReceiptFetchListImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ZsbOpaMetaDataImplTest {
    @Test
    void describesTheBankAndItsSettings() {
        ZsbOpaMetaDataImpl metaData = new ZsbOpaMetaDataImpl();
        metaData.metaDataInit();
        assertEquals("ZSB_OPA", metaData.getBankVersionID());
        assertEquals("ZSB", metaData.getBankShortName());

        List<BankLoginConfig> configs = metaData.getBankLoginConfig();
        List<String> keys = configs.stream().map(BankLoginConfig::getKey).collect(Collectors.toList());
        // Collections.frequency counts each key in the full login list, so a missing key gives 0
        // and a doubled one gives 2; the key itself is the failure message.
        metaData.getBankFrontConfig().forEach(c -> assertEquals(1, Collections.frequency(keys, c.getKey()), c.getKey()));
        metaData.getBankLoginExtraConfig().forEach(c -> assertEquals(1, Collections.frequency(keys, c.getKey()), c.getKey()));
        List<String> certKeys = configs.stream().filter(c -> MetaDataConfigType.PGP_CONFIG.getName().equals(c.getType()))
                .map(BankLoginConfig::getKey).collect(Collectors.toList());
        assertEquals(List.of(ZsbOpaMetaDataImpl.cfcafile, ZsbOpaMetaDataImpl.cfcaAcnum, ZsbOpaMetaDataImpl.cerfile), certKeys);
        // With every front and extra key found once, this total leaves room for exactly the three
        // certificate settings: 4 front and 2 extra settings must give 9.
        assertEquals(metaData.getBankFrontConfig().size() + metaData.getBankLoginExtraConfig().size() + 3, configs.size());

        assertEquals(List.of(BankReceiptFetchListImpl.class, BankReceiptDownloadImpl.class, FileReceiptImpl.class), metaData.getBizImplClasses());
        assertEquals("ZSB_OPA", metaData.getPropertyConfig().getBankVersionID());
    }
}
