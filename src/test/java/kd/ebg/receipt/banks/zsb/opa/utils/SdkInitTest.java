/*
 * Checks how SdkInit builds the bank and file URLs from the login parameters of the current
 * request context, and that init fails for a login with no certificates stored.
 */
package kd.ebg.receipt.banks.zsb.opa.utils;

import java.util.Map;

import kd.ebg.receipt.common.framework.context.RequestContext;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SdkInitTest {
    private Map<String, String> parameters;

    @BeforeEach
    void newContext() {
        RequestContext context = RequestContextUtils.getRequestContext();
        context.setCustomID("test-custom");
        context.setBankLoginID("login-without-certificates");
        parameters = context.getBankParameters();
        // Cleared before each test, since a leftover key such as exchangePort would change the
        // URLs these tests expect.
        parameters.clear();
    }

    @Test
    void bankUrlFromPortIpOrBaseurl() {
        parameters.put("ip", "openapi.bank.test");
        parameters.put("exchangeProtocol", "HTTPS");
        parameters.put("exchangeUri", "/api");
        parameters.put("exchangePort", "443");
        // Port 443 is left out of the URL, 8443 follows the host, and the path gets a trailing
        // slash; with no port the ip value is returned as it stands, without protocol or path.
        assertEquals("HTTPS://openapi.bank.test/api/", SdkInit.getURL());
        parameters.put("exchangePort", "8443");
        assertEquals("HTTPS://openapi.bank.test:8443/api/", SdkInit.getURL());
        parameters.remove("exchangePort");
        assertEquals("openapi.bank.test", SdkInit.getURL());
        // An empty ip makes getURL fall back to baseurl, returned unchanged.
        parameters.put("ip", "");
        parameters.put("baseurl", "https://base.bank.test/api/");
        assertEquals("https://base.bank.test/api/", SdkInit.getURL());
    }

    @Test
    void fileUrlFromPortOrFileurl() {
        parameters.put("fileurl", "files.bank.test");
        parameters.put("exchangeProtocol", "HTTP");
        parameters.put("file_uri", "/fgtw");
        parameters.put("filePort", "8080");
        // The file URL takes fileurl as the host, file_uri as the path and the shared
        // exchangeProtocol; without filePort, fileurl is returned alone.
        assertEquals("HTTP://files.bank.test:8080/fgtw/", SdkInit.getFileURL());
        parameters.remove("filePort");
        assertEquals("files.bank.test", SdkInit.getFileURL());
    }

    @Test
    void initWithoutCertificateFails() {
        // The login ID has no stored certificate, so init fails while getting the client's
        // private-key certificate.
        RuntimeException e = assertThrows(RuntimeException.class, SdkInit::init);
        assertTrue(e.getMessage().contains("获取客户私钥证书失败"), e.getMessage());
    }
}
