package com.learn.language.customview.flow;

import android.view.Gravity;
import android.view.View;

/**
 * One child of a FlowLayout: its measured size, margins, and the offset inside its line that
 * FlowCalculator.arrangeLines gives it (the margins not included).
 */
public class ViewItem {

    private final LayoutConfig config;
    private final View view;
    private int width;
    private int height;
    private boolean newLine;
    private int gravity = Gravity.NO_GRAVITY;
    private int leftMargin, topMargin, rightMargin, bottomMargin;
    private int offsetX;
    private int offsetY;

    public ViewItem(LayoutConfig config, View view) {
        this.config = config;
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isNewLine() {
        return newLine;
    }

    public void setNewLine(boolean newLine) {
        this.newLine = newLine;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * The item's own gravity, or the layout's when it has none.
     */
    int getGravity() {
        return gravity == Gravity.NO_GRAVITY ? config.getGravity() : gravity;
    }

    public void setMargins(int left, int top, int right, int bottom) {
        leftMargin = left;
        topMargin = top;
        rightMargin = right;
        bottomMargin = bottom;
    }

    /** Size along the line, margins included. */
    int getLength() {
        return config.getOrientation() == 0 ? leftMargin + width + rightMargin : topMargin + height + bottomMargin;
    }

    /** Size across the line, margins included. */
    int getThickness() {
        return config.getOrientation() == 0 ? topMargin + height + bottomMargin : leftMargin + width + rightMargin;
    }

    void setOffset(int along, int across) {
        if (config.getOrientation() == 0) {
            offsetX = along;
            offsetY = across;
        } else {
            offsetX = across;
            offsetY = along;
        }
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }
}
