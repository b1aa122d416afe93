package com.learn.language.customview.flow;

import android.view.Gravity;
import android.view.View;

/**
 * The settings FlowLayout reads from XML and the space a measure pass gives it. Orientation 0 lays
 * lines along the width; "length" runs along a line and "thickness" across it.
 */
public class LayoutConfig {

    private int orientation = 0;
    private int maxLines = 0;
    private boolean debugDraw = false;
    private float weightDefault = 0;
    private int gravity = Gravity.LEFT | Gravity.TOP;
    private int layoutDirection = View.LAYOUT_DIRECTION_LTR;
    private int maxWidth;
    private int maxHeight;

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation == 0 ? 0 : 1;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setDebugDraw(boolean debugDraw) {
        this.debugDraw = debugDraw;
    }

    public float getWeightDefault() {
        return weightDefault;
    }

    public void setWeightDefault(float weightDefault) {
        this.weightDefault = Math.max(0, weightDefault);
    }

    public int getGravity() {
        return gravity;
    }

    /**
     * A gravity without a horizontal or vertical part gets LEFT or TOP for it.
     */
    public void setGravity(int gravity) {
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0)
            gravity |= Gravity.LEFT;
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0)
            gravity |= Gravity.TOP;
        this.gravity = gravity;
    }

    public int getLayoutDirection() {
        return layoutDirection;
    }

    public void setLayoutDirection(int layoutDirection) {
        this.layoutDirection = layoutDirection == View.LAYOUT_DIRECTION_RTL ? layoutDirection : View.LAYOUT_DIRECTION_LTR;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /**
     * The room along a line; 0 or less means no limit.
     */
    public int getMaxLength() {
        return orientation == 0 ? maxWidth : maxHeight;
    }

    public int getMaxThickness() {
        return orientation == 0 ? maxHeight : maxWidth;
    }

    public int getLengthMode() {
        return getMaxLength() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED;
    }

    public int getThicknessMode() {
        return getMaxThickness() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED;
    }
}
