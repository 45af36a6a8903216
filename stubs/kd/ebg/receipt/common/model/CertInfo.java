// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.receipt.common.model;

import lombok.Data;

@Data
public class CertInfo {
    private String customID;
    private String certID;
    private String fileContent;
}
