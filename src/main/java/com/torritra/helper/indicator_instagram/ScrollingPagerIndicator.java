/*
 * Draws page dots for a ViewPager and keeps them in step with it. attachToPager stores the pager
 * and listens for page selections and adapter swaps, and both go through readPager. readPager
 * copies the page count and current page into fields, then asks for a new layout and a redraw.
 * onMeasure sizes the view for the visible dots, and onDraw works out which window of pages to
 * show and draws one circle per page in it.
 */
package com.torritra.helper.indicator_instagram;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager, one per page, the current one in the selected colour. With more
 * pages than visible dots, the row shows a window of dots around the current page, the dots at its
 * edges drawn smaller.
 */
public class ScrollingPagerIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * ARGB colours: the default dot is a light grey and the selected dot a darker grey.
     */
    private int dotColor = 0xFFD8D8D8;
    private int selectedDotColor = 0xFF616161;
    private int visibleDotCount = 5;
    /**
     * Diameter of a full-size dot in pixels: 6 dp, so 12 px at a density of 2.
     */
    private final int dotSize;
    /**
     * Distance from one dot's centre to the next in pixels: 8 dp, which leaves a 2 dp gap between
     * full-size dots.
     */
    private final int spacing;
    private ViewPager pager;
    private int pageCount;
    private int currentPage;

    public ScrollingPagerIndicator(Context context) {
        this(context, null);
    }

    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dotSize = Math.round(6 * density);
        spacing = Math.round(8 * density);
    }

    /** Follows the pager's pages and page changes from now on. */
    public void attachToPager(ViewPager viewPager) {
        // Stored first, because readPager reads from it.
        pager = viewPager;
        readPager();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                readPager();
            }
        });
        viewPager.addOnAdapterChangeListener((changedPager, oldAdapter, newAdapter) -> readPager());
    }

    private void readPager() {
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter counts as zero pages, and onDraw then draws nothing.
        pageCount = adapter == null ? 0 : adapter.getCount();
        currentPage = pager.getCurrentItem();
        // Layout is needed as well as a redraw, because the measured width depends on the page
        // count.
        requestLayout();
        invalidate();
    }

    public void setVisibleDotCount(int count) {
        // Clamped to at least one dot, so the window in onDraw is never empty.
        visibleDotCount = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setDotColor(int color) {
        dotColor = color;
        invalidate();
    }

    public void setSelectedDotColor(int color) {
        selectedDotColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An empty pager still measures one dot wide.
        int dots = Math.min(visibleDotCount, Math.max(pageCount, 1));
        // Five dots of 12 px at a 16 px spacing give 5 × 12 + 4 × 4 = 76 px, plus padding.
        int width = dots * dotSize + (dots - 1) * (spacing - dotSize) + getPaddingLeft() + getPaddingRight();
        int height = dotSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The count is read again here, so a change in the adapter's page count since readPager is
        // still drawn.
        if (pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() != pageCount) {
            pageCount = pager.getAdapter().getCount();
        }
        if (pageCount <= 0) {
            return;
        }
        int dots = Math.min(visibleDotCount, pageCount);
        // The window of pages shown keeps the current page inside it.
        int first = Math.max(0, Math.min(currentPage - dots / 2, pageCount - dots));
        int rowWidth = dots * dotSize + (dots - 1) * (spacing - dotSize);
        // The row is centred in the view's width, and x starts at the centre of the first dot.
        float x = (getWidth() - rowWidth) / 2f + dotSize / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < dots; i++) {
            int page = first + i;
            // An end dot shrinks only when more pages lie beyond it: with the window 5 to 9 of 10
            // pages, the dot for page 5 is small but the dot for page 9, the last page, is full
            // size.
            boolean edge = (i == 0 && first > 0) || (i == dots - 1 && page < pageCount - 1);
            // A small dot is drawn at 60% size: a 12 px dot has a radius of 6 px, which becomes
            // 3.6 px.
            float radius = dotSize / 2f * (edge ? 0.6f : 1f);
            paint.setColor(page == currentPage ? selectedDotColor : dotColor);
            canvas.drawCircle(x + i * spacing, y, radius, paint);
        }
    }
}
