// Replacement of the bank's SDK (com.czb.sap.sdk): only what the plug-in calls.
package com.czb.sap.sdk.config;

import lombok.Data;

@Data
public class EntAppConfig {
    private String openid;
    private String appid;
    private String appkey;
    private String baseurl;
    private String fileurl;
    private byte[] cfcafile;
    private String cfcapwd;
    private byte[] cerfile;
}
