/*
 * Formats log lines as "[tag][message]", optionally followed by a stack trace, and hands them to
 * print, whose body is empty, so these methods produce no output.
 */
package app.pay.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class LogUtils {

    public static void logVerbose(String tag, String message) {
        print(format(tag, message));
    }

    public static void logInfo(String tag, String message) {
        print(format(tag, message));
    }

    public static void logDebug(String tag, String message) {
        print(format(tag, message));
    }

    public static void logWarn(String tag, String message) {
        print(format(tag, message));
    }

    public static void logWithThrowable(String tag, String message, Throwable e) {
        // getStackTrace calls printStackTrace on e directly, so a null throwable here throws
        // instead of being ignored.
        print(format(tag, message) + " " + getStackTrace(e));
    }

    public static void logThrowable(Throwable e) {
        // Unlike logWithThrowable, a null throwable is ignored and any error while printing is
        // swallowed.
        try {
            if (e == null) {
                return;
            }
            print(getStackTrace(e));
        } catch (Throwable ignored) {
        }
    }

    public static String getStackTrace(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString();
    }

    public static String format(String tag, String message) {
        // Null tag or message becomes empty, so format(null, "x") gives "[][x]".
        return String.format("[%s][%s]", tag != null ? tag : "", message != null ? message : "");
    }

    public static void print(String output) {
    }
}
