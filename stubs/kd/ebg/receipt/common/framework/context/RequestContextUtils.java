// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.receipt.common.framework.context;

public class RequestContextUtils {
    private static final ThreadLocal<RequestContext> CONTEXT = ThreadLocal.withInitial(RequestContext::new);

    public static RequestContext getRequestContext() {
        return CONTEXT.get();
    }

    public static String getCustomId() {
        return getRequestContext().getCustomID();
    }

    public static String getBankParameterValue(String key) {
        return getRequestContext().getBankParameters().get(key);
    }
}
