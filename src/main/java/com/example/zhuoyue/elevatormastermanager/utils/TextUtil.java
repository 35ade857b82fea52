/*
 * Input validation with precompiled patterns, plus an input filter that blocks special characters.
 */
package com.example.zhuoyue.elevatormastermanager.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Pattern;

public class TextUtil {

    private static final Pattern ACCOUNT_OR_PASSWORD = Pattern.compile("^[A-Za-z0-9_]{4,20}$");
    /**
     * Eleven digits: a 1, then a digit from 3 to 9, then nine more digits.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern SPECIAL = Pattern.compile("[^A-Za-z0-9_]");

    //账号、密码：4-20位字母、数字或下划线
    public static boolean isAccountOrPassword(String str) {
        return str != null && ACCOUNT_OR_PASSWORD.matcher(str).matches();
    }

    //手机号码
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    //禁止输入空格与特殊字符
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Rejects the whole inserted chunk if any character is not a letter, digit or
                // underscore, so pasting "ab c" inserts nothing; spaces and Chinese characters are
                // blocked too.
                if (SPECIAL.matcher(source.subSequence(start, end)).find()) {
                    return "";
                }
                return null;
            }
        };
        // Replaces the field's existing filters, such as a length limit.
        editText.setFilters(new InputFilter[]{filter});
    }
}
