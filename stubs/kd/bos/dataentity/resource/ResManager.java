// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
