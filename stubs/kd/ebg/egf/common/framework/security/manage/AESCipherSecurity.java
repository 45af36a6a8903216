// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
// The stand-in host keeps a certificate as Base64, cipher version 0, unencrypted.
package kd.ebg.egf.common.framework.security.manage;

public class AESCipherSecurity {
    public CipherInfo getCipherInfo(String data) {
        CipherInfo cipherInfo = new CipherInfo();
        cipherInfo.setCipherVersion(0);
        cipherInfo.setCipherData(data);
        return cipherInfo;
    }
}
