package com.sap.smp.client.usage.db;

import com.sap.smp.client.usage.Timer;
import com.sap.smp.client.usage.model.DeviceInfo;
import com.sap.smp.client.usage.model.Record;
import com.sap.smp.client.usage.model.Report;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * JSON serializer class.
 */
class JSONSerializer
{
    private static String escapeSpecialCharachters(String s)
    {
        // Backslash must be replaced first. Otherwise the backslashes added by later replacements
        // would be doubled; for example, a newline would become \\n instead of \n.
        List<String> specialCharachters = Arrays.asList("\\", "\b", "\f", "\n", "\r", "\t", "\"");
        // JSON escape sequences matching specialCharachters by index
        List<String> escapedCharachters = Arrays.asList("\\\\", "\\b", "\\f", "\\n", "\\r", "\\t", "\\\"");
        String tmp = s;
        for (int i = 0; i < specialCharachters.size(); i++)
        {
            tmp = tmp.replace(specialCharachters.get(i), escapedCharachters.get(i));
        }
        return tmp;
    }

    /**
     * Parse date to proper format.
     *
     * @param date current date
     * @return API compliant string representation of the date
     */
    public static String formatDate(Date date)
    {

        // A new formatter is built on every call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
        {
            @Override
            public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos)
            {
                // Z yields an offset such as +0530 at the end of the buffer. Inserting a colon two
                // characters from the end gives +05:30.
                StringBuffer tmp = super.format(date, toAppendTo, pos);

                // turn the "+hhmm" zone offset into "+hh:mm"
                return tmp.insert(tmp.length() - 2, ":");
            }
        };

        return sdf.format(date);
    }

    /**
     * Serialize DeviceInfo.
     *
     * @param deviceInfo DeviceInfo object
     * @return JSON representation of deviceInfo
     */
    public static String serializeDeviceInfo(DeviceInfo deviceInfo)
    {
        final String deviceInfoJSONTemplate = "{\"Platform\":\"%s\",\"Version\":\"%s\",\"Model\":\"%s\",\"Application\":\"%s\",\"AppVersion\":\"%s\"}";
        return String.format(deviceInfoJSONTemplate, deviceInfo.getPlatform(), deviceInfo.getVersion(), deviceInfo.getModel(),
            deviceInfo.getApplication(), deviceInfo.getApplicationVersion());
    }

    /**
     * Change an info map to a proper JSON formatted String.
     *
     * @param info info map
     * @return JSON formatted info String
     */
    public static String serializeInfo(Map<String, String> info)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        int i = 0;
        // The counter leaves out the comma after the last entry. An empty map gives {}, and a null
        // map or a null value throws.
        for (String key : info.keySet())
        {
            i++;
            sb.append("\"" + key + "\":\"" + escapeSpecialCharachters(info.get(key)) + "\"");
            if (i != info.keySet().size())
                sb.append(",");
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Serialize a record.
     *
     * @param record record object
     * @return JSON representation of a record
     */
    public static String serializeRecord(Record record)
    {
        StringBuilder sb = new StringBuilder();
        sb.append('{');

        sb.append("\"recordID\":\"");
        sb.append(record.getRecordUUId());
        sb.append('\"');
        sb.append(',');
        sb.append("\"type\":\"");
        sb.append(record.getType());
        sb.append('\"');
        sb.append(',');
        sb.append("\"key\":\"");
        sb.append(record.getKey());
        sb.append('\"');
        sb.append(',');
        sb.append("\"info\":");
        // The stored info is already JSON text from serializeInfo, so it is appended as it is.
        // Empty text becomes {} to keep the output valid.
        if (record.getInfo().isEmpty())
        {
            sb.append("{}");
        }
        else
        {
            sb.append(record.getInfo());
        }
        // The userSessionId field appears only when the record belongs to a session.
        if (record.getUserSession() != null)
        {
            sb.append(',');
            sb.append("\"userSessionId\":\"");
            sb.append(record.getUserSession());
            sb.append('\"');
        }
        sb.append(',');
        sb.append("\"timestamp\":\"");
        // The stored timestamp is epoch milliseconds.
        sb.append(formatDate(new Date(record.getTimestamp())));
        sb.append('\"');
        sb.append('}');

        return sb.toString();
    }

    /**
     * Serialize a Report common characteristics (without records).
     *
     * @param report report object
     * @return JSON String representing a report object, with <code>%s</code> placeholders for info and records
     */
    public static String serializeReport(Report report)
    {
        // After formatting, %%s becomes %s, so the caller fills in info and records with a second
        // format call.
        final String reportJSONTemplate = "{\"reportID\":\"%s\",\"type\":\"%s\",\"info\": %%s,\"records\": %%s}";
        return String.format(reportJSONTemplate, report.getReportUUId(), report.getType());
    }

    /**
     * Serialize timer.
     *
     * @param timer timer object
     * @return JSON String of the timer
     */
    public static String serializeTimer(Timer timer)
    {
        final String timerJSONTemplate = "{\"start\":\"%s\",\"duration\":%s}";
        // duration is a double, so %s renders values like 2500.0.
        return String.format(timerJSONTemplate, formatDate(timer.getStart()), timer.getDuration());
    }

}
