package com.brivevex.util;

import java.text.DecimalFormat;

public class NumberUtils {
    public static String getMoneyType(double d) {
        // The ".##" pattern drops a zero integer part and trailing zeros, so 0.5 gives ".5" and
        // 3.0 gives "3".
        DecimalFormat df = new DecimalFormat(".##");
        String str = df.format(d);
        return str;

    }

    public static String getNum(String value) {
        float f = Float.valueOf(value).floatValue();
        return String.format("%.2f", f);
    }
}
