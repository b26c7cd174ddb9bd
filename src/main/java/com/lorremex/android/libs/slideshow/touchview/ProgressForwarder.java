/*
 * Adapts stream progress callbacks to the task as whole percentages, truncating them, so a
 * fraction of 0.456 is reported as 45.
 */
package com.lorremex.android.libs.slideshow.touchview;

class ProgressForwarder implements ProgressListener
{
	final ImageLoadTask task;

	ProgressForwarder(final ImageLoadTask task)
	{
		this.task = task;
	}

	@Override
	public void onProgress(final float fraction, final long bytesRead, final long totalBytes)
	{
		task.reportProgress((int) (fraction * 100));
	}
}
