/*
 * Wraps one PointIntegralData under integral; getIntegral returns null until setIntegral is
 * called.
 */
package com.brivevex.http.model;

import java.io.Serializable;

public class PointData implements Serializable {
    private static final long serialVersionUID = 1L;
    private PointIntegralData integral;

    public PointIntegralData getIntegral() {
        return integral;
    }

    public void setIntegral(PointIntegralData integral) {
        this.integral = integral;
    }
}
