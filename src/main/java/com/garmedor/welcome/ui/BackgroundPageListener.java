package com.garmedor.welcome.ui;

import android.support.v4.view.ViewPager;

import com.garmedor.welcome.model.ColorPalette;

/**
 * A pager listener that paints the page background from a palette.
 */
public interface BackgroundPageListener extends ViewPager.OnPageChangeListener {

    void setup(ColorPalette colorPalette);
}
