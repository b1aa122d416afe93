package com.learn.language.customview.flow;

import java.util.ArrayList;
import java.util.List;

/**
 * A row (or, in vertical orientation, a column) of items. lineStart is where it begins across
 * the lines; length and thickness include the items' margins.
 */
public class Line {

    private final LayoutConfig config;
    private final List<ViewItem> items = new ArrayList<ViewItem>();
    private int length;
    private int thickness;
    private int lineStart;

    public Line(LayoutConfig config) {
        this.config = config;
    }

    void addItem(ViewItem item) {
        items.add(item);
        length += item.getLength();
        thickness = Math.max(thickness, item.getThickness());
    }

    LayoutConfig getConfig() {
        return config;
    }

    public List<ViewItem> getItems() {
        return items;
    }

    public int getLength() {
        return length;
    }

    public int getThickness() {
        return thickness;
    }

    public int getLineStart() {
        return lineStart;
    }

    void setLineStart(int lineStart) {
        this.lineStart = lineStart;
    }

    public int getStartX() {
        return config.getOrientation() == 0 ? 0 : lineStart;
    }

    public int getStartY() {
        return config.getOrientation() == 0 ? lineStart : 0;
    }
}
