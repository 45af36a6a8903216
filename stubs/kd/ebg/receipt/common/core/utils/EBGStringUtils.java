// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.receipt.common.core.utils;

import kd.ebg.egf.common.utils.string.StringUtils;

public class EBGStringUtils extends StringUtils {
    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }
}
