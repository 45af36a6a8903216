// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.egf.common.utils;

import java.util.UUID;

public class FetchTokenUtils {
    private static String token;

    public static synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }

    public static synchronized void clearToken() {
        token = null;
    }
}
