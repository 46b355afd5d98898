package com.beltetra.smarthome.response.color;

/**
 * A colour by its red, green and blue channels, each 0..255.
 */
public class RGB {
    public int red;
    public int green;
    public int blue;

    public RGB(int r, int g, int b) {
        this.red = r;
        this.green = g;
        this.blue = b;
    }
}
