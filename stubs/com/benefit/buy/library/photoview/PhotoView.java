/*
 * Working replacement for the utility library's PhotoView (com.benefit.buy.library, not served by
 * any registry): an ImageView that shows its image fitted, zooms by pinching (1x to 4x) or by a
 * double tap (1x/2x) and pans the zoomed image by dragging.
 */
package com.benefit.buy.library.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
	private static final float MAX_ZOOM = 4f;
	private final Matrix mBase = new Matrix();
	private final Matrix mZoom = new Matrix();
	private final Matrix mDraw = new Matrix();
	private final ScaleGestureDetector mScale;
	private final GestureDetector mGesture;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setScaleType(ScaleType.MATRIX);
		mScale = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				mZoom.postTranslate(-dx, -dy);
				apply();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomBy(zoom() > 1.01f ? 1f / zoom() : 2f, e.getX(), e.getY());
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScale.onTouchEvent(event);
		if (!mScale.isInProgress()) {
			mGesture.onTouchEvent(event);
		}
		return true;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// the ImageView constructor sets a layout's image before this class's fields exist
		if (mZoom != null) {
			mZoom.reset();
			fit();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	private float zoom() {
		float[] values = new float[9];
		mZoom.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private void zoomBy(float factor, float x, float y) {
		float target = Math.max(1f, Math.min(MAX_ZOOM, zoom() * factor));
		mZoom.postScale(target / zoom(), target / zoom(), x, y);
		apply();
	}

	/** Fits the image in the view (centred), as the 1x zoom. */
	private void fit() {
		Drawable drawable = getDrawable();
		if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
			return;
		}
		mBase.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		apply();
	}

	/** Keeps the zoomed image covering the view where it can, then shows it. */
	private void apply() {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			mDraw.set(mBase);
			mDraw.postConcat(mZoom);
			RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			mDraw.mapRect(rect);
			float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2 - rect.left
					: Math.min(0, -rect.left) + Math.max(0, getWidth() - rect.right);
			float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2 - rect.top
					: Math.min(0, -rect.top) + Math.max(0, getHeight() - rect.bottom);
			mZoom.postTranslate(dx, dy);
			mDraw.postTranslate(dx, dy);
		}
		setImageMatrix(mDraw);
	}
}
