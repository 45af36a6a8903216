// Stand-in of the receipt platform (kd.*): only what the plug-in and the start call.
package kd.ebg.egf.common.utils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class LocalDateUtil {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyyMMdd");

    public static String formatDate(LocalDate date) {
        return date.format(DATE);
    }

    public static LocalDate parserDate(String date) {
        return LocalDate.parse(date, DATE);
    }
}
