package com.midavex.auxlib;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats of the app: the server's, for what is sent and read, and the hour and date shown.
 * SimpleDateFormat is not thread-safe, so every call builds its own.
 */
public class DateUtils {
    private static final String SERVIDOR = "yyyy-MM-dd HH:mm:ss";

    public static String format(Date fecha) {
        return new SimpleDateFormat(SERVIDOR, Locale.US).format(fecha);
    }

    public static Date parse(String fecha) throws ParseException {
        return new SimpleDateFormat(SERVIDOR, Locale.US).parse(fecha);
    }

    public static String hourFormat(Date fecha) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(fecha);
    }

    public static String dateFormat(Date fecha) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(fecha);
    }
}
