// Replacement of the bank's SDK (com.czb.sap.sdk): only what the plug-in calls.
package com.czb.sap.sdk.inf;

import lombok.Data;

@Data
public class ApiHeader {
    private String msgtype;
    private String traceno;
    private String token;
}
