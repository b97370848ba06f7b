package com.dramevex;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The large photo of the galleries: fitted into the view, zoomed with two fingers and moved
 * with one while zoomed. reiniciarZoom() ("restart zoom") returns it to the fitted picture.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private Matrix matrix;
	/** Zoom relative to the fitted picture; 1 is unzoomed. */
	private float saveScale = 1f;
	private ScaleGestureDetector scaleDetector;
	private final PointF last = new PointF();
	private boolean dragging;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		matrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float factor = detector.getScaleFactor();
						float newScale = Math.max(1f, Math.min(MAX_SCALE, saveScale * factor));
						factor = newScale / saveScale;
						saveScale = newScale;
						matrix.postScale(factor, factor, detector.getFocusX(),
								detector.getFocusY());
						fixTranslation();
						return true;
					}
				});
		fitImage();
	}

	/** Back to the fitted, unzoomed picture. */
	public void reiniciarZoom() {
		fitImage();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// the super constructor may set the XML src before init has run
		if (matrix != null) {
			fitImage();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (matrix != null) {
			fitImage();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			dragging = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
				matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
				fixTranslation();
			}
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// the finger left on the screen goes on from where it is
			dragging = false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return true;
	}

	/** Scales the drawable to fit the view, centred, and forgets any zoom. */
	private void fitImage() {
		saveScale = 1f;
		matrix.reset();
		Drawable d = getDrawable();
		int vw = getWidth(), vh = getHeight();
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && vw > 0
				&& vh > 0) {
			float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
			float scale = Math.min(vw / dw, vh / dh);
			matrix.postScale(scale, scale);
			matrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
		}
		setImageMatrix(matrix);
	}

	/** Keeps the picture over the view: centred where it is smaller, edge to edge where larger. */
	private void fixTranslation() {
		Drawable d = getDrawable();
		if (d == null) {
			setImageMatrix(matrix);
			return;
		}
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(r);
		matrix.postTranslate(correction(r.left, r.right, getWidth()),
				correction(r.top, r.bottom, getHeight()));
		setImageMatrix(matrix);
	}

	private static float correction(float start, float end, float size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2f - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}
}
