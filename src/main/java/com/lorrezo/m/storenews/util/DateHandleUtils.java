/*
 * Turns millisecond timestamps and Calendar values into Chinese display strings. The minute, hour
 * and day constants hold interval lengths in milliseconds and drive the relative-age checks.
 * convertHourString builds the hour part of a SimpleDateFormat pattern, and convertTimeStringList,
 * convertTimeString and convertTimeDate splice it into their patterns. convertTimeString falls
 * back to convertTimeDate for older or non-past times. The 12- or 24-hour choice comes from the
 * device setting through the application context, except in convertTimeStringList, which always
 * uses 24 hours.
 */
package com.lorrezo.m.storenews.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateFormat;

import com.alipay.m.infrastructure.AlipayMerchantApplication;
import com.alipay.m.infrastructure.log.LogCatLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateHandleUtils {

    /**
     * In milliseconds, minute is 60,000, hour is 3,600,000 and day is 86,400,000.
     */
    private static long minute = 1000 * 60;
    private static long hour = minute * 60;
    private static long day = hour * 24;

    @SuppressLint("SimpleDateFormat")
    public static String convertTimeStringList(long d1, long d2) {
        String ret = null;
        if (d2 == 0) {
            ret = "";
        } else {
            /*
             *   大于今天：年-月-日 时:分
             *   今天：今天 时:分
             *   昨天：昨天 时:分
             *   今年及去年的其他日期：月-日 时:分
             *   前年及以前：年-月-日 时:分
             *   */
            Calendar cal1 = Calendar.getInstance();// 当前时间
            Calendar cal2 = Calendar.getInstance();// 要格式化的时间

            cal1.setTimeInMillis(d1);
            cal2.setTimeInMillis(d2);

            boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);// 是否在同一年

            // 是否是 今天
            boolean isTody = isSameYear && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
            // 时间格式，固定为24小时制
            StringBuilder _paramString = new StringBuilder();
            // With true this always yields "HH", so the pattern becomes "HH:mm".
            _paramString.append(convertHourString(true,
                                                  cal2.get(Calendar.HOUR_OF_DAY)));
            _paramString.append(":mm");

            if (isTody) {

                ret = "今天 " + new SimpleDateFormat(_paramString.toString()).format(cal2.getTime());
            } else if (d2 > d1) { // 大于当前时间

                // Any later day, in this year or a later one, gets the full year-month-day form.
                if (isSameYear) {
                    ret = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(cal2.getTime());
                } else {
                    ret = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(cal2.getTime());
                }

            } else { // 小于当前时间
                int orignalDay = cal2.get(Calendar.DAY_OF_YEAR);// 要格式化的 日 （年日期中的第几天）
                int nowDay = cal1.get(Calendar.DAY_OF_YEAR); // 当日 日

                // Within one year this is the plain day gap. For example, day 60 minus day 59
                // gives 1, which shows as 昨天.
                int compractDay = nowDay - orignalDay;// 当日 - 要格式化的 日，值的大小

                if (!isSameYear) { // 不是当年

                    int codeNowYear = cal1.get(Calendar.YEAR); // 当年
                    int codeCompractYear = cal2.get(Calendar.YEAR);// 要格式化的 年
                    int compractYear = codeNowYear - codeCompractYear; // 当年 - 要格式化的 年，值的大小

                    // Two or more years back returns the full date at once. Exactly one year back
                    // counts the days left in d2's year plus today's day-of-year. For example, d2
                    // on Dec 31 of a 365-day year (day 365) with now on Jan 1 (day 1) gives 0 + 1
                    // = 1, shown as 昨天.
                    if (compractYear > 1) {// 前年及以前
                        ret = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(cal2.getTime());
                        return ret;
                    } else {
                        // 去年剩余的天数

                        int lastYearCount = cal2.getActualMaximum(Calendar.DAY_OF_YEAR) - cal2.get(Calendar.DAY_OF_YEAR);

                        // 去年剩余的天数 + 今年的第X天
                        compractDay = lastYearCount + nowDay;
                    }
                }

                // Any other past gap, such as two days back, shows month-day and time without the
                // year.
                if (compractDay == 1) { // 今天以前的一天，即昨天

                    ret = "昨天 " + new SimpleDateFormat(_paramString.toString()).format(cal2.getTime());
                } else {

                    ret = new SimpleDateFormat("MM-dd HH:mm").format(cal2.getTime());
                }
            }

        }
        return ret;
    }

    /**
     * 时间超过 1天 返回true
     * 
     * @param date
     * @return
     */
    public static Boolean isLargeDay(Date date) {
        // A null date counts as not old. A future date gives a negative gap and returns false, and
        // a gap of exactly one day also returns false because the test is strictly greater.
        if (date == null) {
            return false;
        }
        long curTime = System.currentTimeMillis();
        if ((curTime - date.getTime()) > day) {
            return true;
        }
        return false;
    }

    /**
     * The WEEK_OF_YEAR numbers are compared, and the two times must lie less than a week apart.
     */
    public static boolean isSameWeek(Calendar c1, Calendar c2) {
        // WEEK_OF_YEAR follows the Calendar's locale settings, so the raw numbers depend on its
        // first day of week.
        int week1 = c1.get(Calendar.WEEK_OF_YEAR);
        int week2 = c2.get(Calendar.WEEK_OF_YEAR);
        // Moving Sunday to the previous week number makes weeks run Monday to Sunday here.
        if (c1.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            week1 -= 1;
        }
        if (c2.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            week2 -= 1;
        }

        // The 7-day bound stops equal week numbers from different years from matching. For
        // example, week 10 of two consecutive years is far more than a week apart.
        if (week1 == week2 && Math.abs(c1.getTimeInMillis() - c2.getTimeInMillis()) < 7 * day) {
            return true;
        }
        return false;
    }

    /**
     * 小时格式：HH 或者 时段 + hh
     *
     * @param paramHourOfDay
     * @return
     */
    public static String convertHourString(boolean is24HourFormat, int paramHourOfDay) {
        // Returns a pattern fragment, not a formatted hour. In 12-hour mode the period word is
        // chosen from the hour of day and placed before "hh". For example, hour 14 falls below 19,
        // giving "下午hh", which formats 14:05 as 下午02:05 once ":mm" is added. Chinese characters
        // are not pattern letters, so SimpleDateFormat copies them literally.
        StringBuilder sBuilder = new StringBuilder();
        if (is24HourFormat) { // 24小时
            sBuilder.append("HH");
        } else {
            if (paramHourOfDay < 6) {
                sBuilder.append("凌晨");
            } else if (paramHourOfDay < 12) {
                sBuilder.append("上午");
            } else if (paramHourOfDay < 19) {
                sBuilder.append("下午");
            } else {
                sBuilder.append("晚上");
            }
            sBuilder.append("hh");

        }
        return sBuilder.toString();
    }

    public static String convertE(int day){
        String ret = "";
        // Takes a Calendar.DAY_OF_WEEK value (SUNDAY = 1 through SATURDAY = 7); any other number
        // gives an empty string.
        switch (day){
            case Calendar.SUNDAY:
                ret="星期日";
                break;
            case Calendar.MONDAY:
                ret="星期一";
                break;
            case Calendar.TUESDAY:
                ret="星期二";
                break;
            case Calendar.WEDNESDAY:
                ret="星期三";
                break;
            case Calendar.THURSDAY:
                ret="星期四";
                break;
            case Calendar.FRIDAY:
                ret="星期五";
                break;
            case Calendar.SATURDAY:
                ret="星期六";
                break;
            default:
                ret="";
                break;
        }
        return ret;
    }

    @SuppressLint("SimpleDateFormat")
    public static String dataFormart(Date date){
        // "HH" is the 24-hour clock, so 14:30 and 02:30 print apart without an AM/PM marker.
        SimpleDateFormat simpleDateFormat   =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // callers.
        return simpleDateFormat.format(date);
    }

    /**
     * 转换 日期
     * 
     * @param paramValue
     * @return
     */
    public static String convertTimeString(long paramValue) {
        String ret = null;
        try {
            // The application context is needed only to read the device's 12/24-hour setting.
            AlipayMerchantApplication msApplication = AlipayMerchantApplication.getInstance();
            Context context = msApplication.getApplicationContext();
            long curTime = System.currentTimeMillis();
            // Positive when paramValue lies in the past. Zero or negative sends it to
            // convertTimeDate.
            long compare = curTime - paramValue;

            Calendar currentCal = Calendar.getInstance();// 当前时间
            Calendar paramCal = Calendar.getInstance();// 指定时间

            currentCal.setTimeInMillis(curTime);
            paramCal.setTimeInMillis(paramValue);

            boolean isSameYear = currentCal.get(Calendar.YEAR) == paramCal.get(Calendar.YEAR);

            int paramDayOfYear = paramCal.get(Calendar.DAY_OF_YEAR);// 提交时间 是 当年的第几天
            // diffOfDay is a calendar-day difference and is consulted only once the gap reaches a
            // full day.
            int diffOfDay = currentCal.get(Calendar.DAY_OF_YEAR) - paramDayOfYear; // 间隔多少天

            if (compare > 0) {
                // The ranges are checked in order. For example, a 90-minute gap fails compare <
                // hour, passes compare < day, and shows 90 / 60 truncated to 1, "1小时前".
                if (compare < minute) {
                    ret = "刚刚";
                } else if (compare < hour) {
                    ret = String.valueOf((compare / minute)) + "分钟前";
                } else if (compare < day) {
                    ret = String.valueOf((compare / hour)) + "小时前";
                } else if (diffOfDay == 1) {
                    // In 12-hour mode the period word is embedded in the pattern, so 19:30
                    // yesterday becomes 昨日晚上07:30.
                    boolean is24HourFormat = DateFormat.is24HourFormat(context);
                    if (is24HourFormat) { // 24小时制
                        ret = new SimpleDateFormat("昨日 HH:mm").format(new Date(paramValue));
                    } else { //12小时制
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(paramValue);
                        String _hourWord = convertHourString(is24HourFormat, cal.get(Calendar.HOUR_OF_DAY));
                        ret = new SimpleDateFormat("昨日" + _hourWord + ":mm").format(new Date(paramValue));
                    }
                } else if (isSameYear) { // 同年
                    if (DateFormat.is24HourFormat(context)) { // 24小时制
                        ret = new SimpleDateFormat("MM-dd HH:mm").format(new Date(paramValue));
                    } else { //12小时制
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(paramValue);
                        String _hourWord = convertHourString(false, cal.get(Calendar.HOUR_OF_DAY));
                        ret = new SimpleDateFormat("MM-dd" + _hourWord + ":mm").format(new Date(paramValue));
                    }

                } else { // 不同年
                    ret = convertTimeDate(paramValue);
                }
            } else {

                // Times that are not in the past, including exactly now, get the full date.
                ret = convertTimeDate(paramValue);
            }
        } catch (Exception e) {
            // Any exception in the steps above is logged and turned into an empty string instead
            // of propagating.
            LogCatLog.e("DateHandleUtils", e.toString());
            ret = "";
        }
        return ret;

    }

    /**
     * 生成 年-月-日 时:分 格式的时间，12小时制时带上时段
     * 
     * @param d1
     * @return
     */
    public static String convertTimeDate(Long d1) {

        String ret = null;

        // Unlike convertTimeString this method catches nothing, so failures reach the caller. A
        // null d1 fails on unboxing when the Date is built.
        Context mContext = AlipayMerchantApplication.getInstance().getApplicationContext();

        // 针对 24小时及12小时制转换

        boolean is24HourFormat = DateFormat.is24HourFormat(mContext);

        if (is24HourFormat) { // 24小时

            ret = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(d1));

        } else { // 12小时
            // 计算获得 上午下下午

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(d1);
            int _hour = cal.get(Calendar.HOUR_OF_DAY);
            String _hourWord = convertHourString(is24HourFormat, _hour);
            // For example, 09:15 in 12-hour mode becomes "上午09:15" after the date, since hour 9 is
            // at least 6 and below 12.
            ret = new SimpleDateFormat("yyyy-MM-dd " + _hourWord + ":mm").format(new Date(d1));
        }
        return ret;
    }
}
