package com.learn.language.customview.flow;

import android.view.Gravity;
import android.view.View;

import java.util.List;

/**
 * Breaks items into lines and places them: a line takes items while they fit in the room along
 * it, an item that asks for a new line starts one, and no more than maxLines lines are made
 * (items past them are left out).
 */
public class FlowCalculator {

    /**
     * Always leaves at least one line, empty when there are no items.
     */
    public static void fillLines(List<ViewItem> items, List<Line> lines, LayoutConfig config) {
        Line line = new Line(config);
        lines.add(line);
        int maxLength = config.getMaxLength();
        for (ViewItem item : items) {
            boolean full = maxLength > 0 && line.getLength() + item.getLength() > maxLength;
            if (!line.getItems().isEmpty() && (item.isNewLine() || full)) {
                if (config.getMaxLines() > 0 && lines.size() >= config.getMaxLines())
                    break;
                line = new Line(config);
                lines.add(line);
            }
            line.addItem(item);
        }
    }

    /**
     * Stacks the lines and gives each item its offset: along the line after the items before it,
     * moved by the layout's gravity within the room left; across the line by the item's gravity.
     */
    public static void arrangeLines(List<Line> lines) {
        int lineStart = 0;
        for (Line line : lines) {
            line.setLineStart(lineStart);
            lineStart += line.getThickness();
            LayoutConfig config = line.getConfig();
            int maxLength = config.getMaxLength();
            int room = maxLength > 0 ? Math.max(0, maxLength - line.getLength()) : 0;
            int along = gravityOffset(config.getGravity(), config.getOrientation() != 0, room);
            for (ViewItem item : line.getItems()) {
                int across = gravityOffset(item.getGravity(), config.getOrientation() == 0, line.getThickness() - item.getThickness());
                item.setOffset(along, across);
                along += item.getLength();
            }
        }
    }

    /**
     * The size a measure spec's mode allows for the content.
     */
    public static int findSize(int mode, int max, int contentSize) {
        switch (mode) {
            case View.MeasureSpec.EXACTLY:
                return max;
            case View.MeasureSpec.AT_MOST:
                return Math.min(contentSize, max);
            default:
                return contentSize;
        }
    }

    /**
     * How far gravity moves an item within room: on the vertical axis (TOP, CENTER_VERTICAL,
     * BOTTOM) or the horizontal one (LEFT, CENTER_HORIZONTAL, RIGHT).
     */
    private static int gravityOffset(int gravity, boolean vertical, int room) {
        int part = vertical ? gravity & Gravity.VERTICAL_GRAVITY_MASK : gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (part == (vertical ? Gravity.BOTTOM : Gravity.RIGHT))
            return room;
        if (part == (vertical ? Gravity.CENTER_VERTICAL : Gravity.CENTER_HORIZONTAL))
            return room / 2;
        return 0;
    }
}
