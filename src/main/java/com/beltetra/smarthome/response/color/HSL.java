package com.beltetra.smarthome.response.color;

/**
 * A colour as ColorUtil.RGB2HSL gives it: hue in degrees 0..360, saturation and lightness 0..255.
 */
public class HSL {
    private float h;
    private float s;
    private float l;

    public HSL(float h, float s, float l) {
        this.h = h;
        this.s = s;
        this.l = l;
    }

    public float getH() {
        return h;
    }

    public float getS() {
        return s;
    }

    public float getL() {
        return l;
    }
}
