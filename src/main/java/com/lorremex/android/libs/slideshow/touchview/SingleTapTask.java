package com.lorremex.android.libs.slideshow.touchview;

import java.util.TimerTask;

/**
 * Runs on the Timer thread, so it only posts a message and the click is delivered on the handler's
 * thread.
 */
class SingleTapTask extends TimerTask
{

	final TouchImageView view;

	SingleTapTask(final TouchImageView view)
	{
		super();
		this.view = view;
	}

	@Override
	public void run()
	{
		view.clickHandler.sendEmptyMessage(0);
	}
}
