// Replacement of the bank's SDK (com.czb.sap.sdk): sends each call as JSON over HTTP to the
// tenant's configured URLs and reads the bank's JSON answer.
package com.czb.sap.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.czb.sap.sdk.config.EntAppConfig;
import com.czb.sap.sdk.inf.ApiHeader;
import com.czb.sap.sdk.inf.ApiRspData;
import com.czb.sap.sdk.inf.DownloadFileIn;
import com.czb.sap.sdk.inf.DownloadFileOut;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ServiceBean {
    private static final Map<String, ServiceBean> SERVICES = new ConcurrentHashMap<>();
    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    private final EntAppConfig config;

    private ServiceBean(EntAppConfig config) {
        this.config = config;
    }

    /** Registers the config for the tenant. */
    public static ServiceBean getService(EntAppConfig config, String tenantKey) {
        ServiceBean service = new ServiceBean(config);
        SERVICES.put(tenantKey, service);
        return service;
    }

    public static ServiceBean getService(String tenantKey) {
        ServiceBean service = SERVICES.get(tenantKey);
        if (service == null) {
            throw new IllegalStateException("SDK not initialised for tenant " + tenantKey);
        }
        return service;
    }

    public ApiRspData invoke(ApiHeader header, Map<String, Object> body) {
        JSONObject answer = post(config.getBaseurl(), new JSONObject()
                .fluentPut("msgtype", header.getMsgtype())
                .fluentPut("traceno", header.getTraceno())
                .fluentPut("token", header.getToken())
                .fluentPut("appid", config.getAppid())
                .fluentPut("openid", config.getOpenid())
                .fluentPut("body", body));
        ApiRspData data = new ApiRspData();
        data.setResultcode(answer.getString("resultcode"));
        data.setResultdesc(answer.getString("resultdesc"));
        data.setBody(answer.getJSONObject("body"));
        return data;
    }

    public DownloadFileOut downloadFile(DownloadFileIn in) {
        JSONObject answer = post(config.getFileurl(), new JSONObject()
                .fluentPut("fileid", in.getFileid())
                .fluentPut("traceno", in.getTraceno())
                .fluentPut("token", in.getToken()));
        DownloadFileOut out = new DownloadFileOut();
        out.setResultcode(answer.getString("resultcode"));
        out.setResultdesc(answer.getString("resultdesc"));
        String file = answer.getString("body");
        out.setBody(file == null ? null : Base64.getDecoder().decode(file));
        return out;
    }

    private static JSONObject post(String url, JSONObject request) {
        HttpRequest httpRequest = HttpRequest.newBuilder(URI.create(url))
                .header("Content-Type", "application/json;charset=UTF-8")
                .POST(HttpRequest.BodyPublishers.ofString(request.toJSONString(), UTF_8))
                .build();
        try {
            return JSON.parseObject(CLIENT.send(httpRequest, HttpResponse.BodyHandlers.ofString(UTF_8)).body());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }
}
