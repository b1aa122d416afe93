/*
 * Draws one dot per page in a row centered in the view, then a highlight dot over the current
 * page. Styled attributes set both colors and choose the mode. In non-animated mode the highlight
 * jumps on page selection. In animated mode it follows scroll callbacks and slides between dots by
 * the offset. setTotalPages sets the dot count.
 */
package com.garmedor.welcome.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.welcome.pager.indicator.R;

public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {

    Paint paint;
    int currentPageColor = 0x99FFFFFF;
    int indicatorColor = 0x22000000;
    int totalPages = 0;
    int currentPage = 0;
    float positionOffset = 0.0f;
    /**
     * Given in dp and scaled to pixels by initPaint.
     */
    int spacing = 16;
    int radius = 4;
    private boolean animated = false;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.welcomeIndicatorStyle);
    }

    public PageIndicatorView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.SimpleViewPagerIndicator, defStyle, 0);
        currentPageColor = a.getColor(
                R.styleable.SimpleViewPagerIndicator_currentPageColor,
                currentPageColor);
        indicatorColor = a.getColor(
                R.styleable.SimpleViewPagerIndicator_indicatorColor,
                indicatorColor);

        animated = a.getBoolean(R.styleable.SimpleViewPagerIndicator_animated, animated);
        a.recycle();
        initPaint(context);
    }

	/**
	 * Returns the x of the first dot so that the row is symmetric around centerX. With 4 pages, (4
	 * - 1) / 2 is 1 by integer division and 0.5 is added, so dots sit at -1.5, -0.5, 0.5 and 1.5
	 * spacings. With 3 pages, 3 / 2 = 1, so dots sit at -1, 0 and 1.
	 */
	private float computeStartX(float centerX) {
        float startX = (float) Math.floor(totalPages % 2 == 0 ?
                // even case
                (float) ((totalPages - 1) / 2) : totalPages / 2);
        float leftOffset = totalPages % 2 == 0 ? (float) (startX + 0.5) : startX;
        return centerX - leftOffset * spacing;
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        float density = context.getResources().getDisplayMetrics().density;
        // The compound assignment casts back to int and truncates. At density 1.5, spacing becomes
        // 24 and radius 6.
        spacing *= density;
        radius *= density;
    }

    private Point getCenter() {
        // Uses width / 2 and height / 2, so the point is in the view's own coordinates, which is
        // what onDraw needs.
        return new Point((getRight() - getLeft()) / 2,
                (getBottom() - getTop()) / 2);
    }

    @Override
    public void onPageSelected(int position) {
        if (!animated) {
            currentPage = position;
            positionOffset = 0.0f;
            invalidate();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        if (animated) {
            currentPage = position;
            // On the last page the offset is forced to 0, so the highlight cannot slide past the
            // final dot.
            this.positionOffset = currentPage == totalPages - 1 ? 0 : positionOffset;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Point center = getCenter();
        float startX = computeStartX(center.x);

        paint.setColor(indicatorColor);
        // All inactive dots are drawn first, so the highlight painted afterwards covers the
        // current one.
        for (int iLoop = 0; iLoop < totalPages; iLoop++) {
            canvas.drawCircle(startX + iLoop * spacing, center.y,
                    radius, paint);
        }

        paint.setColor(currentPageColor);
        // With currentPage 1, offset 0.25 and spacing 24, the highlight sits 30 px right of the
        // first dot.
        canvas.drawCircle(startX + (currentPage + positionOffset) * spacing, center.y,
                radius, paint);
    }

    public void setPosition(int position) {
        currentPage = position;
        invalidate();
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
        invalidate();
    }
}
