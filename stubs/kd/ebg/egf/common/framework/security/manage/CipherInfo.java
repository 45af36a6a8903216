// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.egf.common.framework.security.manage;

import lombok.Data;

@Data
public class CipherInfo {
    private int cipherVersion;
    private String cipherData;
    private byte[] fileBytes;
}
