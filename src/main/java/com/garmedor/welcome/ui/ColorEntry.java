package com.garmedor.welcome.ui;

/**
 * One page's background colour (ARGB).
 */
public class ColorEntry {

    private final int color;

    public ColorEntry(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
