/*
 * Measures and lays out a FlowLayout at most 250 px wide holding fixed-size children, and checks
 * where each child lands. The tests cover wrapping with margins, margins given as plain
 * MarginLayoutParams, and the max-lines cap.
 */
package com.learn.language;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.learn.language.customview.FlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    /**
     * Three 100x40 children with left 5, right 7 and bottom 3 margins. Each takes 112 px across
     * and 43 down, so two fit within 250 (224) and the third would reach 336 and wraps.
     */
    private static FlowLayout layoutOfThree(int maxLines) {
        FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication());
        flow.setMaxLines(maxLines);
        for (int i = 0; i < 3; i++) {
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(100, 40);
            params.leftMargin = 5;
            params.rightMargin = 7;
            params.bottomMargin = 3;
            flow.addView(new View(RuntimeEnvironment.getApplication()), params);
        }
        return laidOut(flow);
    }

    /**
     * Width is AT_MOST 250 and height is UNSPECIFIED, so the measured size is what the children
     * need.
     */
    private static FlowLayout laidOut(FlowLayout flow) {
        flow.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, flow.getMeasuredWidth(), flow.getMeasuredHeight());
        return flow;
    }

    @Test
    public void childrenWrapAtTheWidthWithTheirMargins() {
        FlowLayout flow = layoutOfThree(0);
        assertEquals(5, flow.getChildAt(0).getLeft());
        // The second child starts after the first child's 112 px plus its own 5 px left margin:
        // 112 + 5 = 117.
        assertEquals(117, flow.getChildAt(1).getLeft());
        assertEquals(0, flow.getChildAt(1).getTop());
        assertEquals(5, flow.getChildAt(2).getLeft());
        assertEquals(43, flow.getChildAt(2).getTop());
        // The measured width is the widest row, 2 × 112 = 224; the height is two rows of 43, which
        // is 86.
        assertEquals(224, flow.getMeasuredWidth());
        assertEquals(86, flow.getMeasuredHeight());
    }

    @Test
    public void marginsBuiltInCodeStay() {
        FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication());
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(100, 40);
        params.setMargins(5, 2, 7, 3);
        flow.addView(new View(RuntimeEnvironment.getApplication()), params);
        laidOut(flow);
        assertEquals(5, flow.getChildAt(0).getLeft());
        assertEquals(2, flow.getChildAt(0).getTop());
        assertEquals(112, flow.getMeasuredWidth());
    }

    @Test
    public void maxLinesLeavesTheRestOut() {
        FlowLayout flow = layoutOfThree(1);
        assertEquals(43, flow.getMeasuredHeight());
        // With one line allowed, the height stays at a single row of 43 and the third child is
        // laid out with zero width.
        assertEquals(0, flow.getChildAt(2).getWidth());
    }
}
