/*
 * Turns touch events into pan, pinch zoom, single tap and double tap on a TouchImageView by
 * editing its shared fields (matrix, savedMatrix, mode, points, scale) and reapplying the matrix
 * after every event. mode 1 means drag and 2 means pinch: a first finger starts a drag, a second
 * finger more than 10 px away starts a pinch, and lifting a finger clears the mode. When the view
 * has a scale detector, that detector sees each event first and the manual pinch scaling here is
 * skipped. A lift within 10 px of the start counts as a tap, which either starts a 300 ms
 * single-click timer or, if it follows another tap, toggles zoom.
 */
package com.lorremex.android.libs.slideshow.touchview;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.Timer;

class TouchListener implements View.OnTouchListener
{

	final TouchImageView view;

	TouchListener(final TouchImageView view)
	{
		this.view = view;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event)
	{

		final PointerState ps = PointerState.wrap(event);
		if (view.scaleDetector != null)
		{
			((ScaleGestureDetector) view.scaleDetector).onTouchEvent(event);
		}
		view.updateMatrixValues();
		final PointF curr = new PointF(ps.getX(), ps.getY());

		// ACTION_MASK removes the pointer-index bits, so POINTER_DOWN and POINTER_UP match
		// whichever finger caused them.
		switch (ps.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
		{
			view.released = false;
			view.savedMatrix.set(view.matrix);
			view.lastPoint.set(ps.getX(), ps.getY());
			view.startPoint.set(view.lastPoint);
			// drag mode
			view.mode = 1;
			break;
		}

		case MotionEvent.ACTION_POINTER_DOWN:
		{
			view.oldDist = view.spacing(ps);
			// A pinch starts only when the fingers are more than 10 px apart, which keeps oldDist,
			// the divisor of the scale factor below, well away from zero.
			if (view.oldDist > 10f)
			{
				view.savedMatrix.set(view.matrix);
				view.setMidPoint(view.midPoint, ps);
				// zoom mode
				view.mode = 2;
			}
			break;
		}

		case MotionEvent.ACTION_MOVE:
		{
			view.released = false;
			if (view.mode == 1)
			{
				final float deltaX = curr.x - view.lastPoint.x;
				final float deltaY = curr.y - view.lastPoint.y;
				final long sampleTime = System.currentTimeMillis();
				// Speed is distance divided by elapsed milliseconds, times 0.9. For example, 20 px
				// over 10 ms gives 1.8. Math.max(1, …) stops two moves in the same millisecond
				// from dividing by zero.
				view.velocity = (float) view.distanceBetween(curr, view.lastPoint) / Math.max(1, sampleTime - view.lastDragTime) * 0.9f;
				view.lastDragTime = sampleTime;

				view.checkAndSetTranslate(deltaX, deltaY);
				view.lastDelta.set(deltaX, deltaY);

				view.lastPoint.set(curr.x, curr.y);
			}
			else if (view.scaleDetector == null && view.mode == 2)
			{
				final float newDist = view.spacing(ps);
				final int pointerCount = event.getPointerCount();
				// ignore too small or too large distance changes
				if (pointerCount >= 2 && !(10f > Math.abs(view.oldDist - newDist))
						&& !(Math.abs(view.oldDist - newDist) > 50f))
				{
					float scaleFactor = newDist / view.oldDist;
					view.oldDist = newDist;

					final float origScale = view.currentScale;
					view.currentScale *= scaleFactor;

					// A clamped scale recomputes the factor so the matrix lands exactly on the
					// limit. For example, current 2, max 3 and factor 2 would give 4, which
					// becomes 3 with a factor of 1.5.
					if (view.currentScale > view.maxScale)
					{
						view.currentScale = view.maxScale;
						scaleFactor = view.maxScale / origScale;
					}
					else if (view.currentScale < view.minScale)
					{
						view.currentScale = view.minScale;
						scaleFactor = view.minScale / origScale;
					}

					view.updateBounds();

					// If the scaled image fits the view in either dimension, it scales about the
					// view centre and is recentred after shrinking. Otherwise it scales about the
					// fingers' midpoint, and any edge that shrinking pulled inward is pushed back.
					if (view.bitmapWidth * view.currentScale <= view.viewWidth
							|| view.bitmapHeight * view.currentScale <= view.viewHeight)
					{
						view.matrix.postScale(scaleFactor, scaleFactor, view.viewWidth / 2f, view.viewHeight / 2f);
						if (scaleFactor < 1)
						{
							view.updateMatrixValues();
							if (scaleFactor < 1)
							{
								view.centerImage();
							}
						}
					}
					else
					{
						final PointF mid = view.getMidPoint(ps);
						view.matrix.postScale(scaleFactor, scaleFactor, mid.x, mid.y);
						view.updateMatrixValues();

						if (scaleFactor < 1)
						{

							// matrixX must stay between -right and 0. For example, a matrixX of 15
							// after shrinking is shifted by -15 so the left edge meets the view
							// edge again. The same applies vertically with bottom.
							if (view.matrixX < -view.right)
							{
								view.matrix.postTranslate(-(view.matrixX + view.right), 0);
							}
							else if (view.matrixX > 0)
							{
								view.matrix.postTranslate(-view.matrixX, 0);
							}
							if (view.matrixY < -view.bottom)
							{
								view.matrix.postTranslate(0, -(view.matrixY + view.bottom));
							}
							else if (view.matrixY > 0)
							{
								view.matrix.postTranslate(0, -view.matrixY);
							}
						}
					}
					view.onScaleChanged();
				}
			}
			break;
		}

		case MotionEvent.ACTION_UP:
		{
			view.released = true;
			// no mode
			view.mode = 0;
			final int xDiff = (int) Math.abs(ps.getX() - view.startPoint.x);
			final int yDiff = (int) Math.abs(ps.getY() - view.startPoint.y);
			// For example, a lift 6 px right and 4 px down from the touch start counts as a tap,
			// while one 10 px away does not.
			if (xDiff < 10 && yDiff < 10)
			{
				final long thisTime = System.currentTimeMillis();
				// A second tap within 300 ms cancels the pending single tap and toggles zoom. At
				// scale 1 it zooms to max around the tap point; otherwise it returns to min around
				// the view centre.
				if (thisTime - view.lastTapTime <= 300L)
				{
					if (view.clickTimer != null)
					{
						view.clickTimer.cancel();
					}
					// double tap
					if (view.currentScale == 1f)
					{
						final float newRelativeScale = view.maxScale / view.currentScale;
						view.matrix.postScale(newRelativeScale, newRelativeScale, view.startPoint.x, view.startPoint.y);
						view.currentScale = view.maxScale;
					}
					else
					{
						final float newRelativeScale = view.minScale / view.currentScale;
						view.matrix.postScale(newRelativeScale, newRelativeScale, view.viewWidth / 2f, view.viewHeight / 2f);
						view.currentScale = view.minScale;
					}
					view.updateBounds();
					view.checkAndSetTranslate(0, 0);
					// Resetting to 0 makes a third quick tap start a new single tap instead of
					// counting as another double tap.
					view.lastTapTime = 0;
				}
				else
				{
					view.lastTapTime = thisTime;
					// single tap, unless a second tap follows
					view.clickTimer = new Timer();
					view.clickTimer.schedule(new SingleTapTask(view, view.clickTimer), 300L);
				}

				// Any tap that leaves the image at minimum scale also recentres it, whichever
				// branch ran.
				if (view.currentScale == view.minScale)
				{
					view.centerImage();
				}
			}
			break;
		}
		case MotionEvent.ACTION_POINTER_UP:
		{
			// Lifting one of two fingers ends the pinch and does not resume dragging, because mode
			// only returns to 1 on a new ACTION_DOWN. The matrix and spacing are saved again as a
			// fresh baseline.
			view.mode = 0;
			view.velocity = 0;
			view.savedMatrix.set(view.matrix);
			view.oldDist = view.spacing(ps);
			break;
		}
		}

		view.setImageMatrix(view.matrix);
		view.invalidate();
		// The event is reported as not consumed even though it has already been handled here.
		return false;
	}
}
