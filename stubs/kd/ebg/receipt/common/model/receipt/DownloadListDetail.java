// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.receipt.common.model.receipt;

import lombok.Data;

@Data
public class DownloadListDetail {
    private String fileName;
    private String fileLink;
    private int uploadFlag;
}
