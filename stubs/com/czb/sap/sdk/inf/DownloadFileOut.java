// Replacement of the bank's SDK (com.czb.sap.sdk): only what the plug-in calls.
package com.czb.sap.sdk.inf;

import lombok.Data;

@Data
public class DownloadFileOut {
    private String resultcode;
    private String resultdesc;
    private byte[] body;
}
