/*
 * ViewGroup that arranges its children into lines built by FlowCalculator. XML attributes and
 * setters store orientation, gravity, max lines, default weight, debug drawing and layout
 * direction in one shared LayoutConfig. Each onMeasure pass measures the visible children and
 * wraps each in a ViewItem. FlowCalculator then fills and arranges Line objects, the children are
 * measured again at their final sizes, and the content size is reported. onLayout places children
 * only from the lines left by the latest measure, so it relies on onMeasure having run first.
 */
package com.learn.language.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;

import com.learn.language.R;
import com.learn.language.customview.flow.FlowCalculator;
import com.learn.language.customview.flow.LayoutConfig;
import com.learn.language.customview.flow.Line;
import com.learn.language.customview.flow.ViewItem;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * Holds every layout setting read from XML or set through the setters below. onMeasure also
     * stores the available width and height in it, and each ViewItem is built with a reference to
     * it.
     */
    private final LayoutConfig layoutHelper = new LayoutConfig();

    /**
     * Both lists are rebuilt on every onMeasure. items keeps the ViewItems in child order before
     * grouping, and onLayout reads the lines left by the latest measure pass.
     */
    List<Line> lines = new ArrayList<Line>();
    List<ViewItem> items = new ArrayList<ViewItem>();


    /**
     * With no attribute set, values come from the theme or the defaults passed to each getter in
     * readAttributes.
     */
    public FlowLayout(Context context) {
        super(context);

        readAttributes(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);
    }


    /**
     * Copies the styled attributes into layoutHelper. The TypedArray is recycled in finally, so it
     * is released even if a getter throws.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        //noinspection ConstantConditions
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);

        try {
            this.layoutHelper.setOrientation(array.getInteger(R.styleable.FlowLayout_android_orientation, 0));
            this.layoutHelper.setMaxLines(array.getInteger(R.styleable.FlowLayout_maxLines, 0));
            this.layoutHelper.setDebugDraw(array.getBoolean(R.styleable.FlowLayout_debugDraw, false));
            this.layoutHelper.setWeightDefault(array.getFloat(R.styleable.FlowLayout_weightDefault, 0));
            this.layoutHelper.setGravity(array.getInteger(R.styleable.FlowLayout_android_gravity, 0));


            // Before API 17 views have no layout direction of their own, so LTR is the fallback.
            // From API 17 the framework's current direction is the fallback.
            final int layoutDirection;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                layoutDirection = array.getInteger(R.styleable.FlowLayout_android_layoutDirection, View.LAYOUT_DIRECTION_LTR);
            } else {
                layoutDirection = array.getInteger(R.styleable.FlowLayout_android_layoutDirection, super.getLayoutDirection());
            }

            // Goes through the override below, which records the value in layoutHelper and
            // requests layout only when it changed.
            setLayoutDirection(layoutDirection);

        } finally {
            array.recycle();
        }
    }

    /**
     * Second measure of a line's children. Each child is forced with EXACTLY specs to the width
     * and height its ViewItem holds after FlowCalculator has run, so the sizes later given to
     * child.layout match the measured sizes.
     */
    private void measureLineViews(Line line) {

        List<ViewItem> viewHelpers = line.getItems();
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0, size = viewHelpers.size(); i < size; i++) {
            ViewItem viewHelper = viewHelpers.get(i);
            View child = viewHelper.getView();

            System.out.println("applyPositionsToViews " + viewHelper.getWidth());

            child.measure(
                    MeasureSpec.makeMeasureSpec(viewHelper.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(viewHelper.getHeight(), MeasureSpec.EXACTLY));
        }
    }


    /**
     * Used when a child is added without params: both dimensions are WRAP_CONTENT and all margins
     * are zero.
     */
    protected LayoutParams createDefaultParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createParams(attrs);
    }


    /**
     * Inflated children get FlowLayout params, which read margins through MarginLayoutParams plus
     * the newLine, gravity and weight attributes.
     */
    public LayoutParams createParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }


    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return createParams(p);
    }

    /**
     * Converts params of another type. Only width, height and, for margin params, the four margins
     * carry over, so newLine and gravity keep their defaults.
     */
    protected LayoutParams createParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * Rejecting other param types makes the framework convert them through generateLayoutParams.
     * That is what lets onMeasure and onLayout cast every child's params directly.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultParams();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int viewCount = getChildCount();

        // Clearing both lists means children added, removed or hidden since the last pass are
        // picked up.
        items.clear();
        lines.clear();


        System.out.println("onMeasure " + viewCount);
        for (int i = 0; i < viewCount; i++) {
            View child = getChildAt(i);


            // GONE children get no ViewItem, so they take no room in any line and are never laid
            // out.
            if (child.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();

                // Each child is measured against the parent's spec minus padding, using its own
                // width and height params. The resulting measured size becomes the ViewItem's
                // starting size.
                int childWidth = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
                int childHeight = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);

                child.measure(childWidth, childHeight);

                System.out.println("onMeasure child " + child.getMeasuredWidth());


                ViewItem viewHelper = new ViewItem(layoutHelper, child);
                viewHelper.setWidth(child.getMeasuredWidth());
                viewHelper.setHeight(child.getMeasuredHeight());

                // The per-child new-line flag and gravity are copied onto the ViewItem, which is
                // what FlowCalculator receives.
                viewHelper.setNewLine(lp.isNewLine());
                viewHelper.setGravity(lp.getGravity());

                System.out.println("onMeasure view " + viewHelper.getWidth());

                viewHelper.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);

                items.add(viewHelper);
            }
        }


        // Available space inside the padding. For example, a 400px width spec with 16px padding on
        // each side gives a max width of 368.
        layoutHelper.setMaxWidth(MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft());
        layoutHelper.setMaxHeight(MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom());


        // fillLines groups the items into lines using the limits in layoutHelper, and arrangeLines
        // then works on those lines. The line lengths, starts, thicknesses and item offsets read
        // below and in onLayout come from these two calls.
        FlowCalculator.fillLines(items, lines, layoutHelper);


        FlowCalculator.arrangeLines(lines);

        // The extent along the lines is the longest line: lines of 300, 250 and 120 give 300.
        int contentLength = 0;

        //noinspection ForLoopReplaceableByForEach
        for (int i = 0, size = lines.size(); i < size; i++) {
            Line line = lines.get(i);

            contentLength = Math.max(contentLength, line.getLength());
        }

        System.out.println("onMeasure contentLength " + contentLength);
        // The cross extent is where the last line ends. A last line starting at 80 and 40 thick
        // gives 120.
        Line lastLine = lines.get(lines.size() - 1);
        int contentCrossLength = lastLine.getLineStart() + lastLine.getThickness();


        FlowCalculator.findSize(layoutHelper.getLengthMode(), layoutHelper.getMaxLength(), contentLength);
        FlowCalculator.findSize(layoutHelper.getThicknessMode(), layoutHelper.getMaxThickness(), contentCrossLength);


        int contentWidth;
        int contentHeight;

        // measure the views of each line with their final sizes
        for (int i = 0, size = lines.size(); i < size; i++) {
            Line line = lines.get(i);

            measureLineViews(line);
        }

        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();

        // Orientation 0 maps line length to width and cross length to height; any other value
        // swaps them. For example, length 300, cross 120, horizontal padding 16 and vertical
        // padding 8 give 316 by 128 for orientation 0, and 136 by 308 otherwise.
        if (layoutHelper.getOrientation() == 0/* horizontal */) {
            contentWidth = contentLength + horizontalPadding;
            contentHeight = contentCrossLength + verticalPadding;
        } else {
            contentWidth = contentCrossLength + horizontalPadding;
            contentHeight = contentLength + verticalPadding;
        }

        // resolveSize keeps the desired size under UNSPECIFIED, takes the spec size under EXACTLY,
        // and takes the smaller of the two under AT_MOST. For example, 316 against AT_MOST 250
        // gives 250.
        setMeasuredDimension(
                resolveSize(contentWidth, widthMeasureSpec),
                resolveSize(contentHeight, heightMeasureSpec));

    }

    /**
     * Positions children only from the lines and items stored by the last onMeasure; the l, t, r
     * and b arguments are not used.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        System.out.println("onLayout");

        for (int i = 0, size = lines.size(); i < size; i++) {

            Line line = lines.get(i);

            int lineItemsCount = line.getItems().size();

            System.out.println("onLayout " + lineItemsCount);

            for (int j = 0; j < lineItemsCount; j++) {
                ViewItem item = line.getItems().get(j);
                View child = item.getView();
                LayoutParams lp = (LayoutParams) child.getLayoutParams();

                System.out.println("Width " + child.getMeasuredWidth());

                // Each edge is padding plus line start plus item offset plus leading margin. For
                // example, padding 8, startX 0, offsetX 50 and leftMargin 4 give left 62, and a
                // 40px item width gives right 102.
                final int left = getPaddingLeft() + line.getStartX() + item.getOffsetX() + lp.leftMargin;
                final int top = getPaddingTop() + line.getStartY() + item.getOffsetY() + lp.topMargin;
                final int right = getPaddingLeft() + line.getStartX() + item.getOffsetX() + lp.leftMargin + item.getWidth();
                final int bottom = getPaddingTop() + line.getStartY() + item.getOffsetY() + lp.topMargin + item.getHeight();

                child.layout(left, top, right, bottom);
            }
        }
    }


    @Override
    public void setLayoutDirection(final int layoutDirection) {
        // View.setLayoutDirection exists only from API 17, so older versions just record the value
        // in layoutHelper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            super.setLayoutDirection(layoutDirection);
        }

        // A new layout pass is requested only on a real change, so repeating the same direction
        // does nothing.
        if (this.layoutHelper.getLayoutDirection() != layoutDirection) {
            this.layoutHelper.setLayoutDirection(layoutDirection);
            requestLayout();
        }
    }

    @Override
    public int getLayoutDirection() {
        // Field initializers run after the superclass constructor. If this is called during View
        // construction, layoutHelper is still null, so the platform value is returned instead (LTR
        // before API 17).
        if (null == this.layoutHelper) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return View.LAYOUT_DIRECTION_LTR;
            }

            return super.getLayoutDirection();
        }

        return this.layoutHelper.getLayoutDirection();
    }

    public int getOrientation() {
        return this.layoutHelper.getOrientation();
    }

    /**
     * Orientation, gravity, max lines and default weight live in layoutHelper, which onMeasure
     * hands to FlowCalculator, so each of these setters requests a new layout pass.
     */
    public void setOrientation(int orientation) {
        this.layoutHelper.setOrientation(orientation);
        requestLayout();
    }


    public int getGravity() {
        return this.layoutHelper.getGravity();
    }


    public void setGravity(int gravity) {
        this.layoutHelper.setGravity(gravity);
        requestLayout();
    }


    public int getMaxLines() {
        return this.layoutHelper.getMaxLines();
    }

    public void setMaxLines(int maxLines) {
        this.layoutHelper.setMaxLines(maxLines);
        requestLayout();
    }

    public float getWeightDefault() {
        return this.layoutHelper.getWeightDefault();
    }


    public void setWeightDefault(float weightDefault) {
        this.layoutHelper.setWeightDefault(weightDefault);
        requestLayout();
    }


    /**
     * Unlike the other setters, this only invalidates: it asks for a redraw without a new measure
     * or layout.
     */
    public void setDebugDraw(boolean debugDraw) {
        this.layoutHelper.setDebugDraw(debugDraw);
        invalidate();
    }

    /**
     * Margin params extended with a new-line flag, a gravity and a weight, read from the
     * layout_newLine, android:layout_gravity and layout_weight attributes.
     */
    public static class LayoutParams extends MarginLayoutParams {
        @ViewDebug.ExportedProperty(mapping = {
                @ViewDebug.IntToString(from = Gravity.NO_GRAVITY, to = "NONE"),
                @ViewDebug.IntToString(from = Gravity.TOP, to = "TOP"),
                @ViewDebug.IntToString(from = Gravity.BOTTOM, to = "BOTTOM"),
                @ViewDebug.IntToString(from = Gravity.LEFT, to = "LEFT"),
                @ViewDebug.IntToString(from = Gravity.RIGHT, to = "RIGHT"),
                @ViewDebug.IntToString(from = Gravity.CENTER_VERTICAL, to = "CENTER_VERTICAL"),
                @ViewDebug.IntToString(from = Gravity.FILL_VERTICAL, to = "FILL_VERTICAL"),
                @ViewDebug.IntToString(from = Gravity.CENTER_HORIZONTAL, to = "CENTER_HORIZONTAL"),
                @ViewDebug.IntToString(from = Gravity.FILL_HORIZONTAL, to = "FILL_HORIZONTAL"),
                @ViewDebug.IntToString(from = Gravity.CENTER, to = "CENTER"),
                @ViewDebug.IntToString(from = Gravity.FILL, to = "FILL")
        })
        private boolean newLine = false;
        private int gravity = Gravity.NO_GRAVITY;
        private float weight = -1f;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            readAttributes(c, attrs);
        }

        /**
         * Defaults for missing attributes are newLine false, gravity NO_GRAVITY and weight -1. The
         * TypedArray is recycled even if reading fails.
         */
        private void readAttributes(Context context, AttributeSet attrs) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_LayoutParams);

            try {
                this.newLine = array.getBoolean(R.styleable.FlowLayout_LayoutParams_layout_newLine, false);
                this.gravity = array.getInt(R.styleable.FlowLayout_LayoutParams_android_layout_gravity, Gravity.NO_GRAVITY);
                this.weight = array.getFloat(R.styleable.FlowLayout_LayoutParams_layout_weight, -1f);
            } finally {
                array.recycle();
            }
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * The superclass copies only width and height, so margins are copied here when the source
         * has them. A FlowLayout source's newLine and gravity are not carried over.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof MarginLayoutParams) {
                MarginLayoutParams margins = (MarginLayoutParams) source;
                setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
            }
        }


        public boolean isNewLine() {
            return this.newLine;
        }


        public int getGravity() {
            return this.gravity;
        }
    }
}
