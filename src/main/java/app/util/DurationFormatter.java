/*
 * Splits the count with integer division and remainders, then picks the three-part pattern only
 * when there is at least one whole hour.
 */
package app.util;

import java.util.Locale;

/**
 * Shows a length in seconds as minutes and seconds, with hours in front once it reaches an hour:
 * 75 gives 01:15 and 3725 gives 1:02:05.
 */
public class DurationFormatter {
    public static String format(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long rest = seconds % 60;
        // Locale.US keeps the digits Western whatever the device locale.
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest)
                : String.format(Locale.US, "%02d:%02d", minutes, rest);
    }
}
