/*
 * Runs a tap on the thread of the looper this handler was created with: any message makes the view
 * perform its click and then call its own click listener, reaching the view through a weak
 * reference so a queued message does not keep it alive.
 */
package com.lorremex.android.libs.slideshow.touchview;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ClickHandler extends Handler
{

	private final WeakReference<TouchImageView> viewRef;

	ClickHandler(final TouchImageView view)
	{
		viewRef = new WeakReference<TouchImageView>(view);
	}

	@Override
	public void handleMessage(final Message msg)
	{
		final TouchImageView view = viewRef.get();
		// The view may be gone while its tap message was pending.
		if (view == null)
		{
			return;
		}
		view.performClick();
		if (view.onClickListener != null)
		{
			view.onClickListener.onClick(view);
		}
	}
}
