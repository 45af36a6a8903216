// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
// The stand-in host stores certificates unencrypted (cipher version 0): the bytes are the certificate.
package kd.ebg.egf.common.utils;

public class DesUtil {
    public static byte[] decryptProxyCert(byte[] fileBytes, String customID, int cipherVersion, String certID) {
        return fileBytes;
    }
}
