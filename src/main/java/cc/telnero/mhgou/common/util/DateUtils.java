/*
 * Turns server timestamps in the full date-time pattern into date-only text for display; parseDate
 * does the parsing, and formatDate falls back to the input when parsing fails.
 */
package cc.telnero.mhgou.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 服务器时间的解析与显示。服务器给出 "yyyy-MM-dd HH:mm:ss"，界面只显示日期 "yyyy-MM-dd"。
 */
public class DateUtils {
    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private DateUtils() {
    }

    /**
     * 把服务器时间转成 "yyyy-MM-dd"。解析不了的文字原样返回。
     */
    public static String formatDate(String serverTime) {
        try {
            // A new SimpleDateFormat is built on each call because instances hold mutable state;
            // parse ignores trailing text after a match, so "2020-01-02 03:04:05xyz" still gives
            // "2020-01-02".
            return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(parseDate(serverTime));
        } catch (ParseException e) {
            return serverTime;
        }
    }

    /**
     * 解析服务器时间 "yyyy-MM-dd HH:mm:ss"。
     */
    public static Date parseDate(String serverTime) throws ParseException {
        if (serverTime == null) {
            // A null input becomes a ParseException at offset 0, so formatDate returns null
            // instead of throwing.
            throw new ParseException("null", 0);
        }
        return new SimpleDateFormat(SERVER_PATTERN, Locale.CHINA).parse(serverTime);
    }
}
