/*
 * Holds nine MyUrlImgData slots, p1 through p9, each with an independent getter and setter; no
 * method iterates over them, so code that needs all nine must read each one by name.
 */
package com.brivevex.http.model;

import java.io.Serializable;

public class MyUrlData implements Serializable {
    /**
     * Fixed at 1L; because MyData serializes MyUrlData objects inside it, changing this value
     * would make previously stored MyData streams fail to load.
     */
    private static final long serialVersionUID = 1L;
    private MyUrlImgData p1;
    private MyUrlImgData p2;
    private MyUrlImgData p3;
    private MyUrlImgData p4;
    private MyUrlImgData p5;
    private MyUrlImgData p6;
    private MyUrlImgData p7;
    private MyUrlImgData p8;
    /**
     * Unset slots read null, so callers walking p1 to p9 must check each one for null before use.
     */
    private MyUrlImgData p9;

    public MyUrlImgData getP1() {
        return p1;
    }

    public void setP1(MyUrlImgData p1) {
        this.p1 = p1;
    }

    public MyUrlImgData getP2() {
        return p2;
    }

    public void setP2(MyUrlImgData p2) {
        this.p2 = p2;
    }

    public MyUrlImgData getP3() {
        return p3;
    }

    public void setP3(MyUrlImgData p3) {
        this.p3 = p3;
    }

    public MyUrlImgData getP4() {
        return p4;
    }

    public void setP4(MyUrlImgData p4) {
        this.p4 = p4;
    }

    public MyUrlImgData getP5() {
        return p5;
    }

    public void setP5(MyUrlImgData p5) {
        this.p5 = p5;
    }

    public MyUrlImgData getP6() {
        return p6;
    }

    public void setP6(MyUrlImgData p6) {
        this.p6 = p6;
    }

    public MyUrlImgData getP7() {
        return p7;
    }

    public void setP7(MyUrlImgData p7) {
        this.p7 = p7;
    }

    public MyUrlImgData getP8() {
        return p8;
    }

    public void setP8(MyUrlImgData p8) {
        this.p8 = p8;
    }

    public MyUrlImgData getP9() {
        return p9;
    }

    public void setP9(MyUrlImgData p9) {
        this.p9 = p9;
    }
}
