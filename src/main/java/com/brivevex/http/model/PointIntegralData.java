/*
 * Holds four int counters, AmtTotalPoint, OnlineAmtTotalPoint, OnlineAmtPoint and AmtPoint, set
 * and read independently; nothing here computes a total from the others.
 */
package com.brivevex.http.model;

import java.io.Serializable;

public class PointIntegralData implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Being ints, the counters read 0 when unset, so a missing value cannot be told apart from a
     * real zero, and each is limited to the int range.
     */
    private int AmtTotalPoint;
    private int OnlineAmtTotalPoint;
    private int OnlineAmtPoint;
    private int AmtPoint;

    public int getAmtTotalPoint() {
        return AmtTotalPoint;
    }

    public void setAmtTotalPoint(int amtTotalPoint) {
        AmtTotalPoint = amtTotalPoint;
    }

    public int getOnlineAmtTotalPoint() {
        return OnlineAmtTotalPoint;
    }

    public void setOnlineAmtTotalPoint(int onlineAmtTotalPoint) {
        OnlineAmtTotalPoint = onlineAmtTotalPoint;
    }

    public int getOnlineAmtPoint() {
        return OnlineAmtPoint;
    }

    public void setOnlineAmtPoint(int onlineAmtPoint) {
        OnlineAmtPoint = onlineAmtPoint;
    }

    public int getAmtPoint() {
        return AmtPoint;
    }

    public void setAmtPoint(int amtPoint) {
        AmtPoint = amtPoint;
    }
}
