/*
 * Checks three text helpers under Robolectric: relative feed-time labels against a pinned clock
 * and the system 12/24-hour setting, float rounding under a comma locale, and head or tail
 * truncation with an ellipsis. Every time is built as a local wall-clock minute, so each expected
 * label can be read straight from the calendar.
 */
package com.lorrezo.m.storenews.util;

import android.os.SystemClock;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lorrezo.m.storenews.util.DateHandleUtils")
public class UtilsTest {
    /**
     * Returns epoch millis for a local minute. clear() zeroes the seconds and milliseconds, and
     * the 1-based month is shifted to Calendar's 0-based months.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    /**
     * Writes the 12/24-hour preference through the application's content resolver. The later
     * assertions change with no other step, which shows the helper reads this setting on each
     * call.
     */
    private static void clock(String format) {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, format);
    }

    @Test
    public void feedTimeTextsByAgeAndClockFormat() {
        new Host();
        long now = at(2025, 6, 15, 14, 30);
        // Pins the clock so that every age below is measured from 14:30 on June 15.
        SystemClock.setCurrentTimeMillis(now);
        clock("24");
        assertEquals("刚刚", DateHandleUtils.convertTimeString(now - 30_000));
        // 150 s is 2.5 minutes and the label shows 2, so minutes are truncated.
        assertEquals("2分钟前", DateHandleUtils.convertTimeString(now - 150_000));
        assertEquals("5小时前", DateHandleUtils.convertTimeString(now - 5 * 3_600_000));
        // June 14 20:00 is 18.5 hours back and still gets an hours label, so the hours range
        // follows elapsed time rather than the calendar day. 09:05 on the same day is 29 h 25 min
        // back and switches to the yesterday form.
        assertEquals("18小时前", DateHandleUtils.convertTimeString(at(2025, 6, 14, 20, 0)));
        assertEquals("昨日 09:05", DateHandleUtils.convertTimeString(at(2025, 6, 14, 9, 5)));
        assertEquals("03-02 08:07", DateHandleUtils.convertTimeString(at(2025, 3, 2, 8, 7)));
        assertEquals("2024-12-31 23:00", DateHandleUtils.convertTimeString(at(2024, 12, 31, 23, 0)));
        // A time after now gets the full date form.
        assertEquals("2025-06-16 10:00", DateHandleUtils.convertTimeString(at(2025, 6, 16, 10, 0)));

        // Under the 12-hour setting, a day-part word comes before a 12-hour time: 23:00 becomes
        // 11:00 and 13:00 becomes 01:00. Only the full-date form keeps a space before it.
        clock("12");
        assertEquals("昨日上午09:05", DateHandleUtils.convertTimeString(at(2025, 6, 14, 9, 5)));
        assertEquals("03-02凌晨05:07", DateHandleUtils.convertTimeString(at(2025, 3, 2, 5, 7)));
        assertEquals("2024-12-31 晚上11:00", DateHandleUtils.convertTimeString(at(2024, 12, 31, 23, 0)));
        assertEquals("2025-06-16 下午01:00", DateHandleUtils.convertTimeString(at(2025, 6, 16, 13, 0)));
        assertEquals("2025-06-15 14:30:00", DateHandleUtils.dataFormart(new Date(now)));
    }

    @Test
    public void roundedNumbersParseUnderACommaLocale() {
        Locale locale = Locale.getDefault();
        // German formatting uses a comma as the decimal separator. 12.349 rounded to two places
        // must still come back as exactly 12.35f.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(12.35f, NumberAnim.NumberFormatFloat(12.349f, 2), 0f);
        } finally {
            // The default locale is shared by the whole JVM, so it is restored even when the
            // assertion fails.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void ellipsisKeepsHeadOrTailOfLongTextsOnly() {
        assertEquals("abcde...", StringHanderHelper.subStringWitHellipsis(false, "abcdefghijkl", 5));
        assertEquals("...hijkl", StringHanderHelper.subStringWitHellipsis(true, "abcdefghijkl", 5));
        // A limit of 0 keeps ten of the twelve characters. Text already within the limit, at 3 of
        // 3 or with a limit of -1, comes back without an ellipsis.
        assertEquals("一二三四五六七八九十...", StringHanderHelper.subStringWitHellipsis(false, "一二三四五六七八九十十一", 0));
        assertEquals("西湖店", StringHanderHelper.subStringWitHellipsis(true, "西湖店", 3));
        assertEquals("abc", StringHanderHelper.subStringWitHellipsis(false, "abc", -1));
        assertNull(StringHanderHelper.subStringWitHellipsis(false, null, 5));
    }
}
