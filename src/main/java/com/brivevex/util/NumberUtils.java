package com.brivevex.util;

import java.text.DecimalFormat;

public class NumberUtils {
    public static String getMoneyType(double d) {
        // The "0.00" pattern keeps a zero integer part and two decimal places, so 0.5 gives "0.50" and
        // 3.0 gives "3.00".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(d);

    }

    public static String getNum(String value) {
        float f = Float.valueOf(value).floatValue();
        return String.format("%.2f", f);
    }
}
