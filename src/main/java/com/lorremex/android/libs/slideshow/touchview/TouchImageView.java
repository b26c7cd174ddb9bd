/*
 * Zoomable, draggable image view built on a single Matrix. fitImage scales the bitmap into the
 * view and centres it. updateBounds turns the fitted size and currentScale into how far the bitmap
 * overhangs the view, and checkAndSetTranslate and centerImage move the matrix only within those
 * bounds. TouchListener, installed in init, drives these fields. updateMatrixValues must run after
 * any matrix change so that matrixX and matrixY stay current.
 */
package com.lorremex.android.libs.slideshow.touchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Timer;

/**
 * ImageView whose bitmap can be zoomed and dragged. The bitmap is first fitted into the view and
 * centred; that fit is scale 1 (minScale), and a double tap toggles between it and maxScale.
 * TouchListener reads and drives the fields below; a single tap reaches onClickListener through
 * clickTimer and clickHandler.
 */
public class TouchImageView extends ImageView
{
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();

    /** 0 none, 1 drag, 2 zoom. */
    int mode = 0;

    PointF lastPoint = new PointF();
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    PointF lastDelta = new PointF(0, 0);

    float minScale = 1f;
    float maxScale = 3f;
    /** Scale relative to the fitted bitmap. */
    float currentScale = 1f;
    float oldDist = 1f;
    float velocity = 0;
    long lastDragTime = 0;
    long lastTapTime = 0;
    boolean released = false;

    /** Translation of the bitmap, read from matrix by updateMatrixValues. */
    float matrixX;
    float matrixY;
    /**
     * Scratch array reused by updateMatrixValues, so reading the matrix allocates nothing.
     */
    private final float[] values = new float[9];

    float viewWidth;
    float viewHeight;
    /** Size of the bitmap once fitted, at scale 1. */
    float bitmapWidth;
    float bitmapHeight;
    /** How far the zoomed bitmap reaches past the view's right and bottom edges. */
    float right;
    float bottom;
    private Bitmap bitmap;

    /** A ScaleGestureDetector when one is set; while null, TouchListener zooms on two fingers itself. */
    Object scaleDetector;
    Timer clickTimer;
    final ClickHandler clickHandler = new ClickHandler(this);
    OnClickListener onClickListener;

    public TouchImageView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        // Clickable so the view keeps receiving a gesture's events after ACTION_DOWN.
        setClickable(true);
        setOnTouchListener(new TouchListener(this));
    }

    /**
     * The listener is called by a single tap only, not on every touch that ends on the view.
     */
    @Override
    public void setOnClickListener(final OnClickListener listener)
    {
        // super is not called, so the listener is never registered with View's own click handling
        // and performClick does not run it.
        onClickListener = listener;
    }

    @Override
    public void setImageBitmap(final Bitmap bm)
    {
        super.setImageBitmap(bm);
        bitmap = bm;
        // Fitting both here and in onSizeChanged covers either order: fitImage waits until it has
        // both, so whichever of bitmap and size arrives second does the fit.
        fitImage();
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        fitImage();
    }

    /**
     * Scales the bitmap to fit the view, centres it and resets the zoom to minScale.
     */
    private void fitImage()
    {
        if (bitmap == null || viewWidth == 0 || viewHeight == 0)
        {
            return;
        }
        // Example: a 1080x1920 view and a 2000x1000 bitmap give min(0.54, 1.92) = 0.54. The fitted
        // bitmap is 1080x540, so right is 0 and bottom is -1380, and centerImage moves the bitmap
        // down by 690.
        final float scale = Math.min(viewWidth / bitmap.getWidth(), viewHeight / bitmap.getHeight());
        matrix.setScale(scale, scale);
        bitmapWidth = bitmap.getWidth() * scale;
        bitmapHeight = bitmap.getHeight() * scale;
        // setScale replaces the whole matrix and drops any earlier zoom and drag, so currentScale
        // is reset to match.
        currentScale = minScale;
        // Must come before centerImage, which reads right and bottom.
        updateBounds();
        centerImage();
        // Nothing changes on screen until the matrix is passed back here.
        setImageMatrix(matrix);
    }

    void updateMatrixValues()
    {
        matrix.getValues(values);
        matrixX = values[Matrix.MTRANS_X];
        matrixY = values[Matrix.MTRANS_Y];
    }

    void updateBounds()
    {
        // Negative when the zoomed bitmap is narrower or shorter than the view. Example: a fitted
        // width of 1080 in a 1080-wide view at currentScale 3 gives right = 2160, so matrixX may
        // range from -2160 to 0.
        right = bitmapWidth * currentScale - viewWidth;
        bottom = bitmapHeight * currentScale - viewHeight;
    }

    /**
     * Centres the bitmap along each side where it does not fill the view.
     */
    void centerImage()
    {
        updateMatrixValues();
        float dx = 0;
        float dy = 0;
        if (right <= 0)
        {
            // Puts half the spare width on each side whatever matrixX was: with right -200, the
            // bitmap's left edge lands at x = 100.
            dx = -right / 2 - matrixX;
        }
        if (bottom <= 0)
        {
            dy = -bottom / 2 - matrixY;
        }
        matrix.postTranslate(dx, dy);
        updateMatrixValues();
    }

    /**
     * Moves the bitmap by the given delta, as far as it stays within its bounds: along a side it
     * does not fill it stays centred; along a side it overfills, no gap opens at either edge
     * (matrixX stays within [-right, 0], matrixY within [-bottom, 0]).
     */
    void checkAndSetTranslate(float deltaX, float deltaY)
    {
        updateMatrixValues();
        // Along a side that does not fill the view, the requested delta is ignored and the move
        // re-centres instead.
        if (right <= 0)
        {
            deltaX = -right / 2 - matrixX;
        }
        else if (matrixX + deltaX > 0)
        {
            deltaX = -matrixX;
        }
        else if (matrixX + deltaX < -right)
        {
            // Example: with right 2160 and matrixX -2000, a deltaX of -300 would reach -2300, so
            // deltaX becomes -160 and the bitmap stops at matrixX -2160, with right edges lined
            // up.
            deltaX = -(matrixX + right);
        }
        if (bottom <= 0)
        {
            deltaY = -bottom / 2 - matrixY;
        }
        else if (matrixY + deltaY > 0)
        {
            deltaY = -matrixY;
        }
        else if (matrixY + deltaY < -bottom)
        {
            deltaY = -(matrixY + bottom);
        }
        matrix.postTranslate(deltaX, deltaY);
        updateMatrixValues();
    }

    /**
     * True while a drag can show more of the bitmap on that side, so a ViewPager leaves the drag to
     * this view: direction < 0 while the bitmap's left edge lies left of the view's, direction > 0
     * while its right edge lies right of the view's. A fitted bitmap answers false both ways.
     */
    @Override
    public boolean canScrollHorizontally(final int direction)
    {
        updateMatrixValues();
        // The 0.5 px margin stops float rounding at an edge from reporting a scroll that would
        // move nothing.
        return direction < 0 ? matrixX < -0.5f : matrixX > 0.5f - right;
    }

    /**
     * Refreshes the cached translation after a pinch changed the scale and pulled the edges back.
     */
    void onScaleChanged()
    {
        // Only the cached translation is refreshed; right and bottom are not recomputed here, so
        // they come from the last updateBounds call.
        updateMatrixValues();
    }

    /** Distance between the first two pointers. */
    float spacing(final PointerState ps)
    {
        // Needs at least two pointers down; MotionEvent rejects pointer index 1 otherwise.
        final float x = ps.getX(0) - ps.getX(1);
        final float y = ps.getY(0) - ps.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /** Sets point to the middle of the first two pointers. */
    void setMidPoint(final PointF point, final PointerState ps)
    {
        point.set((ps.getX(0) + ps.getX(1)) / 2, (ps.getY(0) + ps.getY(1)) / 2);
    }

    PointF getMidPoint(final PointerState ps)
    {
        // Allocates a new PointF on every call, unlike setMidPoint, which fills a point the caller
        // reuses.
        final PointF point = new PointF();
        setMidPoint(point, ps);
        return point;
    }

    double distanceBetween(final PointF a, final PointF b)
    {
        final float x = a.x - b.x;
        final float y = a.y - b.y;
        return Math.sqrt(x * x + y * y);
    }
}
