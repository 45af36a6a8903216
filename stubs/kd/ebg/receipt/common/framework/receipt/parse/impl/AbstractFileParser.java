// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.receipt.common.framework.receipt.parse.impl;

import java.time.LocalDate;
import java.util.regex.Pattern;

public abstract class AbstractFileParser {
    private String[] parsed;

    /** Splits the file name, less its extension, by getFileSplit(). */
    public void parse(String fileName) {
        int dot = fileName.lastIndexOf('.');
        parsed = (dot < 0 ? fileName : fileName.substring(0, dot)).split(Pattern.quote(getFileSplit()));
    }

    protected String getParsedString(int index) {
        return parsed[index];
    }

    public abstract String getFileSplit();

    public abstract String getAccNo();

    public abstract LocalDate getDate();

    public abstract String getReceiptNo();

    public abstract String getAmount();

    public abstract String getCdFlag();

    public abstract String getBankVersion();
}
