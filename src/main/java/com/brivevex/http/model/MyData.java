/*
 * Groups three MyUrlData values, each reachable only through its own getter and setter; nothing
 * links the three, and any left unset reads null. It is Serializable, so the nested MyUrlData
 * objects are written along with it.
 */
package com.brivevex.http.model;

import java.io.Serializable;

public class MyData implements Serializable {
    private static final long serialVersionUID = 1L;
    private MyUrlData x;
    private MyUrlData xx;
    private MyUrlData xxx;

    public MyUrlData getX() {
        return x;
    }

    public void setX(MyUrlData x) {
        this.x = x;
    }

    public MyUrlData getXx() {
        return xx;
    }

    public void setXx(MyUrlData xx) {
        this.xx = xx;
    }

    public MyUrlData getXxx() {
        return xxx;
    }

    public void setXxx(MyUrlData xxx) {
        this.xxx = xxx;
    }
}
