package com.garmedor.welcome.model;

import com.garmedor.welcome.ui.ColorEntry;

/**
 * The background colours of the welcome pages, one per page in page order.
 */
public class ColorPalette {

    private final ColorEntry[] colors;

    public ColorPalette(ColorEntry... colors) {
        this.colors = colors;
    }

    public ColorEntry[] getColors() {
        return colors;
    }
}
