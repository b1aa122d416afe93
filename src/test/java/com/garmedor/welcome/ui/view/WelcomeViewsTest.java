/*
 * Drives the welcome background view and the page indicator straight through their pager callbacks
 * under Robolectric with native graphics. The background's colour is read back from a small drawn
 * bitmap, and the indicator's state from its public fields. Each test builds its own views, so no
 * state passes between them.
 */
package com.garmedor.welcome.ui.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.garmedor.welcome.model.ColorPalette;
import com.garmedor.welcome.ui.ColorEntry;
import com.welcome.pager.indicator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeViewsTest {

    /**
     * Renders the view into a fresh 10x10 ARGB bitmap and returns the centre pixel, which is the
     * background colour the view paints.
     */
    private static int drawn(WelcomeScreenBackgroundView view) {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(5, 5);
    }

    @Test
    public void backgroundBlendsTowardsTheNextPageColour() {
        WelcomeScreenBackgroundView view = new WelcomeScreenBackgroundView(RuntimeEnvironment.getApplication());
        view.setup(new ColorPalette(new ColorEntry(Color.RED), new ColorEntry(Color.BLUE)));
        view.layout(0, 0, 10, 10);
        assertEquals(Color.RED, drawn(view));

        // Half-way from page 0 to page 1, the colour is an even mix of red and blue. Each channel
        // lands near 255/2, and the asserts allow 2 either way for rounding.
        view.onPageScrolled(0, 0.5f, 0);
        int blend = drawn(view);
        assertEquals(128, Color.red(blend), 2);
        assertEquals(127, Color.blue(blend), 2);

        // Scrolling from page 1, the last of two colours, keeps plain blue because there is no
        // next colour to blend toward.
        view.onPageScrolled(1, 0.5f, 0);
        assertEquals(Color.BLUE, drawn(view));
    }

    @Test
    public void indicatorHighlightFollowsSelectionOrScroll() {
        PageIndicatorView still = new PageIndicatorView(RuntimeEnvironment.getApplication());
        still.setTotalPages(3);
        // Without the animated attribute, a scroll leaves currentPage where it was and only
        // onPageSelected moves it. The animated indicator below behaves the other way round.
        still.onPageScrolled(1, 0.5f, 0);
        assertEquals(0, still.currentPage);
        still.onPageSelected(2);
        assertEquals(2, still.currentPage);

        PageIndicatorView animated = new PageIndicatorView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.animated, "true").build());
        animated.setTotalPages(3);
        animated.onPageSelected(2);
        assertEquals(0, animated.currentPage);
        animated.onPageScrolled(1, 0.5f, 0);
        assertEquals(1, animated.currentPage);
        assertEquals(0.5f, animated.positionOffset, 0f);
        animated.onPageScrolled(2, 0.5f, 0);
        assertEquals(0f, animated.positionOffset, 0f);
    }
}
