package com.lorremex.android.libs.slideshow.touchview;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the view weakly so a pending tap message does not keep it alive. It calls performClick and
 * then the view's onClickListener.
 */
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
		viewRef.get().performClick();
		if (viewRef.get().onClickListener != null)
		{
			viewRef.get().onClickListener.onClick(viewRef.get());
		}
	}
}
