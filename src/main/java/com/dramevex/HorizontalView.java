/*
 * Lays out every adapter item as one child in a single row and scrolls by shifting the children,
 * not by scrollTo. setAdapter and the data-set observer mark the children stale; the next
 * onMeasure rebuilds them all through fillChildren, then onLayout places them from mOffset. Touch
 * handling tells a drag from a tap with the system touch slop: a drag past the slop scrolls
 * through scrollRow and keeps ancestors from taking the gesture, and a release without a drag
 * becomes an item click through clickAt. Every item's view is built at once, with no recycling.
 */
package com.dramevex;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * The galleries' picture strip: the adapter's views in one row, left to right, moved by a
 * horizontal drag. A tap on a view is an item click with that view's position.
 */
public class HorizontalView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Set by setAdapter and the observer, cleared only in fillChildren, which then rebuilds every
	 * child.
	 */
	private boolean mDataChanged;
	/** How far the row is scrolled to the left, in pixels. */
	private int mOffset;
	/**
	 * Where the gesture began; the slop is measured from here.
	 */
	private float mDownX;
	/**
	 * The previous x, so each move scrolls only by the step since the last event.
	 */
	private float mLastX;
	private boolean mDragging;
	private final int mTouchSlop;

	/**
	 * Any change or invalidation of the adapter's data means a full rebuild on the next measure
	 * pass.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// A new adapter starts at the row's left edge.
		mOffset = 0;
		mDataChanged = true;
		requestLayout();
		invalidate();
	}

	@Override
	public int getCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** Makes one child per adapter item, again when the adapter or its data changed. */
	private void fillChildren() {
		// Without this guard every measure pass would inflate every item again.
		if (!mDataChanged) {
			return;
		}
		mDataChanged = false;
		removeAllViewsInLayout();
		int count = getCount();
		for (int i = 0; i < count; i++) {
			// A null convertView gives a fresh view per item; the old children were dropped just
			// above.
			View child = mAdapter.getView(i, null, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			// preventRequestLayout true adds the child during measure without asking for another
			// layout.
			addViewInLayout(child, -1, lp, true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		fillChildren();
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int inner = Math.max(0, heightSize - getPaddingTop() - getPaddingBottom());
		int rowWidth = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// A fixed pixel width is used exactly; WRAP_CONTENT or MATCH_PARENT is measured
			// unbounded, so the row is the sum of natural widths.
			int ws = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int hs;
			// Fixed heights are exact; an unspecified parent leaves children unbounded;
			// MATCH_PARENT in an exact parent fills the inner height; anything else is capped by
			// it. An exact 200 with padding 10 and 10 gives inner 180.
			if (lp.height > 0) {
				hs = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			} else if (heightMode == MeasureSpec.UNSPECIFIED) {
				hs = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			} else if (heightMode == MeasureSpec.EXACTLY
					&& lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
				hs = MeasureSpec.makeMeasureSpec(inner, MeasureSpec.EXACTLY);
			} else {
				hs = MeasureSpec.makeMeasureSpec(inner, MeasureSpec.AT_MOST);
			}
			child.measure(ws, hs);
			rowWidth += child.getMeasuredWidth();
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		int width = resolveSize(rowWidth + getPaddingLeft() + getPaddingRight(),
				widthMeasureSpec);
		int height = resolveSize(rowHeight + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Clamped again because the row or the view may have changed size since the last scroll,
		// for example after the data shrank.
		mOffset = Math.max(0, Math.min(mOffset, maxOffset()));
		// With padding 8 and offset 50 the first child starts at x = -42.
		int x = getPaddingLeft() - mOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop()
					+ child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	private int maxOffset() {
		int row = 0;
		for (int i = 0; i < getChildCount(); i++) {
			row += getChildAt(i).getMeasuredWidth();
		}
		// Children of 120, 120 and 120 with no padding in a 300-pixel view give 60; a row narrower
		// than the view gives 0, so it cannot scroll.
		return Math.max(0, row + getPaddingLeft() + getPaddingRight() - getWidth());
	}

	private void scrollRow(float dx) {
		// A finger moving right (dx above 0) lowers the offset and shows items further left; the
		// result stays within 0 and maxOffset.
		int newOffset = Math.max(0, Math.min(maxOffset(), mOffset - Math.round(dx)));
		int delta = newOffset - mOffset;
		if (delta != 0) {
			mOffset = newOffset;
			for (int i = 0; i < getChildCount(); i++) {
				// Children are moved by the change instead of laid out again; onLayout reads the
				// same mOffset, so both agree.
				getChildAt(i).offsetLeftAndRight(-delta);
			}
			invalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once past the slop this returns true, and the rest of the gesture goes to
			// onTouchEvent; mLastX is reset so the first scroll does not jump by the slop.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				mLastX = ev.getX();
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDragging = false;
			// Claiming the down event is what makes the move and up events arrive here.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (mDragging) {
				scrollRow(ev.getX() - mLastX);
				mLastX = ev.getX();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!mDragging) {
				// An up with no drag is a tap, in the same coordinates as the children's bounds.
				clickAt((int) ev.getX(), (int) ev.getY());
			}
			mDragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** An item click for the child under x, y, if any. */
	private void clickAt(int x, int y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop()
					&& y < child.getBottom()) {
				// The child index is the adapter position because fillChildren adds exactly one
				// child per item, in order.
				performItemClick(child, i, mAdapter.getItemId(i));
				return;
			}
		}
	}
}
