package com.midavex.auxlib;

import android.util.Log;

/**
 * Facilities for sending log messages.
 * <p/>
 * Utilizar LogUtils.e(TAG, "Esto ha fallado -> " + e);
 * para está forma de <b>concatenación</b> se utiliza un objeto StringBuilder interno, lo cual es más eficiente.
 */
public class LogUtils {
    /**
     * While this is false, all five methods do nothing. Callers still build the message string
     * before calling, so its cost is paid either way.
     */
    private static final boolean DEBUG = false;

    /**
     * Print a log message at debug level.
     * @param msg   The message you would like logged.
     */
    public static void d(String tag, String msg) { if (DEBUG) { Log.d(tag, msg); } }

    /**
     * Print a log message at error level.
     * @param msg   The message you would like logged.
     */
    public static void e(String tag, String msg) { if (DEBUG) { Log.e(tag, msg); } }

    /**
     * Print a log message at info level.
     * @param msg   The message you would like logged.
     */
    public static void i(String tag, String msg) { if (DEBUG) { Log.i(tag, msg); } }

    /**
     * Print a log message at verbose level.
     * @param msg   The message you would like logged.
     */
    public static void v(String tag, String msg) { if (DEBUG) { Log.v(tag, msg); } }

    /**
     * Print a log message at warning level.
     * @param msg   The message you would like logged.
     */
    public static void w(String tag, String msg) { if (DEBUG) { Log.w(tag, msg); } }
}
