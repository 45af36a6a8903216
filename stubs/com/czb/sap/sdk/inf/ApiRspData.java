// Replacement of the bank's SDK (com.czb.sap.sdk): only what the plug-in calls.
package com.czb.sap.sdk.inf;

import java.util.Map;

import lombok.Data;

@Data
public class ApiRspData {
    private String resultcode;
    private String resultdesc;
    private Map<String, Object> body;
}
