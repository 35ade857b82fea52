/*
 * Date-time string helpers: extracting the date part and formatting the current time.
 */
package com.example.zhuoyue.elevatormastermanager.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    //"yyyy-MM-dd HH:mm:ss" 取日期部分
    public static String getDate(String dateTime) {
        if (dateTime == null) {
            return "";
        }
        // Trims, then keeps the text before the first space; a string without a space comes back
        // whole, and an empty string gives an empty result.
        return dateTime.trim().split(" ")[0];
    }

    //当前时间 yyyy-MM-dd HH:mm:ss
    public static String currentDatetime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    //当前时间 yyyyMMddHHmmss
    public static String getCurDateStr() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }
}
