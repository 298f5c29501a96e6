// Stand-in for PersianMaterialDateTimePicker (not served by the registry): only the members this app calls.
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import java.util.GregorianCalendar;

/**
 * A GregorianCalendar that also reads and sets its date in the Persian (Jalali) calendar.
 * Months are 0-based, as in Calendar.
 */
public class PersianCalendar extends GregorianCalendar {

    // years where the 33-year leap cycle of the Jalali calendar restarts
    private static final int[] BREAKS = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210,
            1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178};

    private static final String[] MONTH_NAMES = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد",
            "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    // indexed by Calendar.DAY_OF_WEEK (SUNDAY = 1)
    private static final String[] WEEK_DAY_NAMES = {"", "یک‌شنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه",
            "پنج‌شنبه", "جمعه", "شنبه"};

    public int getPersianYear() {
        return toPersian()[0];
    }

    public int getPersianMonth() {
        return toPersian()[1];
    }

    public int getPersianDay() {
        return toPersian()[2];
    }

    /** e.g. "شنبه 1 فروردین 1400" */
    public String getPersianLongDate() {
        int[] date = toPersian();
        return WEEK_DAY_NAMES[get(DAY_OF_WEEK)] + " " + date[2] + " " + MONTH_NAMES[date[1]] + " " + date[0];
    }

    /** Sets the date (time of day kept) to the given Persian year, 0-based month and day. */
    public void setPersianDate(int persianYear, int persianMonth, int persianDay) {
        int month = persianMonth + 1;
        int[] cal = jalCal(persianYear);
        int dayOffset = (month - 1) * 31 - (month / 7) * (month - 7) + persianDay - 1;
        set(YEAR, persianYear + 621);
        set(MONTH, MARCH);
        set(DAY_OF_MONTH, cal[1]);
        add(DAY_OF_MONTH, dayOffset);
    }

    // {year, 0-based month, day} of this calendar's date
    private int[] toPersian() {
        int gy = get(YEAR);
        int jy = gy - 621;
        int[] cal = jalCal(jy);
        // days since 1 Farvardin of jy, which falls on March cal[1] of gy
        int k = get(DAY_OF_YEAR) - (59 + (isLeapYear(gy) ? 1 : 0) + cal[1]);
        if (k >= 0) {
            if (k <= 185)
                return new int[]{jy, k / 31, k % 31 + 1};
            k -= 186;
        } else {
            jy--;
            k += 179;
            if (cal[0] == 1)
                k++;
        }
        return new int[]{jy, 6 + k / 30, k % 30 + 1};
    }

    // {years since the last leap year (0: jy is leap), March day of 1 Farvardin}
    private static int[] jalCal(int jy) {
        int gy = jy + 621;
        int leapJ = -14;
        int jp = BREAKS[0];
        int jump = 0;
        for (int i = 1; i < BREAKS.length; i++) {
            int jm = BREAKS[i];
            jump = jm - jp;
            if (jy < jm)
                break;
            leapJ += jump / 33 * 8 + (jump % 33) / 4;
            jp = jm;
        }
        int n = jy - jp;
        leapJ += n / 33 * 8 + (n % 33 + 3) / 4;
        if (jump % 33 == 4 && jump - n == 4)
            leapJ++;
        int leapG = gy / 4 - (gy / 100 + 1) * 3 / 4 - 150;
        int march = 20 + leapJ - leapG;
        if (jump - n < 6)
            n = n - jump + (jump + 4) / 33 * 33;
        int leap = ((n + 1) % 33 - 1) % 4;
        if (leap == -1)
            leap = 4;
        return new int[]{leap, march};
    }
}
