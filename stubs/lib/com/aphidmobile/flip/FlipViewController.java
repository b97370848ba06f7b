// Stand-in for the aphid flip view library's FlipViewController, written for this project from its
// callers: a page turner without the 3-D animation.
package com.aphidmobile.flip;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows one page at a time: the adapter's view at the current position, filling this view. A
 * horizontal swipe to the left turns to the next page, to the right to the previous one. A new
 * adapter starts again at its first page; a change in the adapter's data rebuilds the page shown.
 */
public class FlipViewController extends FrameLayout {

    public static final int HORIZONTAL = 1;

    private Adapter adapter;
    private int position;
    private View page;
    private final int touchSlop;
    private float downX, downY;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showPage(Math.min(position, Math.max(0, adapter.getCount() - 1)));
        }

        @Override
        public void onInvalidated() {
            showPage(0);
        }
    };

    /** Only horizontal flipping is given, whatever the orientation. */
    public FlipViewController(Context context, int flipOrientation) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        showPage(0);
    }

    /** The flip view draws without a GL surface, so there is nothing to pause. */
    public void onPause() {
    }

    /** The flip view draws without a GL surface, so there is nothing to resume. */
    public void onResume() {
    }

    private void showPage(int index) {
        if (page != null) {
            removeView(page);
            page = null;
        }
        position = index;
        if (adapter == null || index < 0 || index >= adapter.getCount()) {
            return;
        }
        page = adapter.getView(index, null, this);
        if (page != null) {
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private boolean isHorizontalSwipe(MotionEvent event) {
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
    }

    /** Takes the touch from the page once it moves sideways, so the page's own views keep taps. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            return false;
        case MotionEvent.ACTION_MOVE:
            return isHorizontalSwipe(event);
        default:
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            return true;
        case MotionEvent.ACTION_UP:
            if (adapter != null && isHorizontalSwipe(event)) {
                int next = event.getX() < downX ? position + 1 : position - 1;
                if (next >= 0 && next < adapter.getCount()) {
                    showPage(next);
                }
            }
            return true;
        default:
            return true;
        }
    }
}
