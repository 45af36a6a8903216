// Replacement of the bank's SDK (com.czb.sap.sdk): only what the plug-in calls.
package com.czb.sap.sdk.inf;

import lombok.Data;

@Data
public class DownloadFileIn {
    private String traceno;
    private String fileid;
    private String token;
}
