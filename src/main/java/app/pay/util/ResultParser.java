/*
 * Parses payment result strings of the form key={value};key={value} into a map of keys to values.
 * parseResult wraps parseResultMap and, on any failure, records the exception through
 * StatsRecorder and returns the canceled-status map instead. extractField pulls a single key with
 * a regex and returns "?" when it is absent.
 */
package app.pay.util;

import biz.BizContext;
import stats.StatsRecorder;

import com.alipay.sdk.m.j.c;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ResultParser {

    public static Map parseResult(BizContext tracker, String raw) {
        Map map = ResultParser.getCanceledResult();
        try {
            map = ResultParser.parseResultMap(raw);
        } catch (Throwable e) {
            StatsRecorder.recordException(tracker, "biz", "FormatResultEx", e);
        }
        return map;
    }

    public static Map parseResultMap(String payResult) {
        String[] sections = payResult.split(";");
        Map resultMap = new HashMap();
        for (String section : sections) {
            // Each section must contain "={", otherwise indexOf returns -1 and substring throws,
            // which parseResult catches.
            String key = section.substring(0, section.indexOf("={"));
            String value = extractValue(section, key);
            resultMap.put(key, value);
        }
        return resultMap;
    }

    public static String extractValue(String segment, String key) {
        String prefix = key + "={";
        // The value runs to the last "}" in the segment, so "memo={a}b}" yields "a}b".
        return segment.substring(segment.indexOf(prefix) + prefix.length(), segment.lastIndexOf("}"));
    }

    public static Map getCanceledResult() {
        // The map holds the status code as decimal text under resultStatus, its memo text, and an
        // empty result.
        c status = c.b(c.CANCELED.b());
        Map map = new HashMap();
        map.put("resultStatus", Integer.toString(status.b()));
        map.put("memo", status.a());
        map.put("result", "");
        return map;
    }

    public static String extractField(String data, String key) {
        try {
            // The key goes into the pattern unescaped, and the lazy group stops at the first "}",
            // so "a={x}}" yields "x".
            Matcher matcher = Pattern.compile("(^|;)" + key + "=\\{([^}]*?)\\}").matcher(data);
            if (matcher.find()) {
                return matcher.group(2);
            }
        } catch (Throwable e) {
            LogUtils.logThrowable(e);
        }
        return "?";
    }
}
