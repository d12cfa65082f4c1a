/*
 * Reformats a date string by parsing it with one SimpleDateFormat pattern and printing it with
 * another.
 */
package com.zenvivio.htet.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class DateFormatter {

    public static String format(String date, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(date));
        } catch (ParseException e) {
            // Text that does not parse comes back unchanged, so a caller cannot tell a failed
            // parse from a successful one.
            return date;
        }
    }
}
