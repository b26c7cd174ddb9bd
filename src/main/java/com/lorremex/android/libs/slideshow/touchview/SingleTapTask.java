package com.lorremex.android.libs.slideshow.touchview;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs on the Timer thread, so it only posts a message and the click is delivered on the handler's
 * thread.
 */
class SingleTapTask extends TimerTask
{

	final TouchImageView view;
	final Timer timer;

	SingleTapTask(final TouchImageView view, final Timer timer)
	{
		super();
		this.view = view;
		this.timer = timer;
	}

	@Override
	public void run()
	{
		view.clickHandler.sendEmptyMessage(0);
		// The timer served this one tap: cancelling it ends its thread.
		timer.cancel();
	}
}
