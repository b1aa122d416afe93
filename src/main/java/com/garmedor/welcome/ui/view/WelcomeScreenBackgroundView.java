/*
 * Drives the inherited color crossfade from pager events. Scroll callbacks pass position and
 * offset straight through. Selection and scroll-state changes are ignored. setup loads the
 * palette's colors.
 */
package com.garmedor.welcome.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.garmedor.welcome.model.ColorPalette;
import com.garmedor.welcome.ui.BackgroundPageListener;

public class WelcomeScreenBackgroundView extends ColorStripView implements BackgroundPageListener {

    public WelcomeScreenBackgroundView(Context context) {
        super(context);
    }

    public WelcomeScreenBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WelcomeScreenBackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onPageSelected(int position) {
        // Nothing
    }

    @Override
    public void onPageScrolled(int position, float offset, int positionOffsetPixels) {
        // The pager's fractional offset becomes the alpha of the next palette color.
        setPositionAndOffset(position, offset);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Nothing to do
    }

    @Override
    public void setup(ColorPalette colorPalette) {
        // setColors does not redraw, so the new palette shows on the next invalidation.
        setColors(colorPalette.getColors());
    }
}
