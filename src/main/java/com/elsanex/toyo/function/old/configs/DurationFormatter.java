/*
 * Formats a millisecond duration as zero-padded hh:mm:ss, dropping the sub-second remainder and
 * clamping negative durations to 00:00:00.
 */
package com.elsanex.toyo.function.old.configs;

public class DurationFormatter {
    /**
     * 格式化时长，返回时长字符串
     */
    public static String formatDuration(long milliSecond) {
        // Example: 3723456 ms → 3723 s → 1 h with 123 s left → 2 min with 3 s left → "01:02:03".
        int second = (int) (milliSecond / 1000);
        int hour = 0;
        int minute = 0;
        if (3600 <= second) {
            hour = second / 3600;
            second = second - hour * 3600;
        }
        if (60 <= second) {
            minute = second / 60;
            second = second - minute * 60;
        }
        if (0 > second) {
            second = 0;
        }
        StringBuilder builder = new StringBuilder();
        // Hours are not capped, so 100 hours prints as "100:00:00".
        if (hour < 10) {
            builder.append("0").append(hour).append(":");
        } else {
            builder.append(hour).append(":");
        }
        if (minute < 10) {
            builder.append("0").append(minute).append(":");
        } else {
            builder.append(minute).append(":");
        }
        if (second < 10) {
            builder.append("0").append(second);
        } else {
            builder.append(second);
        }
        return builder.toString();
    }
}
