// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.receipt.common.model.repository;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.receipt.common.model.CertInfo;

/** The host's certificate store: (bankConfigID, bankLoginID, customID) -> CertInfo. */
public class UserCertRepository {
    private final Map<String, CertInfo> certs = new ConcurrentHashMap<>();

    public CertInfo findBankLoginCertByBankLoginIDAndBankConfigIDAndCustomID(String bankConfigID, String bankLoginID, String customID) {
        return certs.get(String.join("/", bankConfigID, bankLoginID, customID));
    }

    public void save(String bankConfigID, String bankLoginID, String customID, CertInfo certInfo) {
        certs.put(String.join("/", bankConfigID, bankLoginID, customID), certInfo);
    }
}
