/*
 * Read-only view of a MotionEvent for the touch code; TouchImageView's spacing and midpoint
 * helpers read the first two pointers through it.
 */
package com.lorremex.android.libs.slideshow.touchview;

import android.view.MotionEvent;

/**
 * Read access to a MotionEvent's action and pointer positions: the first pointer by default, or a
 * given pointer index.
 */
class PointerState
{
    private final MotionEvent event;

    private PointerState(final MotionEvent event)
    {
        this.event = event;
    }

    static PointerState wrap(final MotionEvent event)
    {
        return new PointerState(event);
    }

    /**
     * Returns the raw action, so for ACTION_POINTER_DOWN and ACTION_POINTER_UP the pointer index
     * sits in the upper bits; mask it with ACTION_MASK before comparing.
     */
    int getAction()
    {
        return event.getAction();
    }

    float getX()
    {
        return event.getX();
    }

    float getY()
    {
        return event.getY();
    }

    float getX(final int pointerIndex)
    {
        return event.getX(pointerIndex);
    }

    float getY(final int pointerIndex)
    {
        return event.getY(pointerIndex);
    }
}
