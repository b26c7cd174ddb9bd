/*
 * Downloads one image in the background from the first URL given and shows it in a
 * UrlTouchImageView. The bytes pass through a ProgressInputStream whose listener, a
 * ProgressForwarder, calls reportProgress, so percentages reach the progress bar on the main
 * thread through publishProgress and onProgressUpdate. The decoded bitmap goes through
 * onPostExecute to showBitmap, which hides the progress bar whether or not the download worked.
 */
package com.lorremex.android.libs.slideshow.touchview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.lorremex.oxmo_puccino.R;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap>
{

	final UrlTouchImageView view;

	public ImageLoadTask(final UrlTouchImageView view)
	{
		super();
		this.view = view;
	}

	/**
	 * Only url[0] is read. Any failure, whether a bad URL, an I/O error or a decode error, is
	 * printed and leaves the result null.
	 */
	protected Bitmap loadBitmap(final String... url)
	{
		Bitmap bm = null;
		try
		{
			final URL aURL = new URL(url[0]);
			final URLConnection conn = aURL.openConnection();
			conn.connect();
			final InputStream is = conn.getInputStream();
			final int contentLength = conn.getContentLength();
			final ProgressInputStream pis = new ProgressInputStream(is, 8192, contentLength);
			pis.setProgressListener(new ProgressForwarder(this));
			bm = BitmapFactory.decodeStream(pis);
			pis.close();
			is.close();
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
		return bm;
	}

	protected void showBitmap(final Bitmap bm)
	{
		// A null bitmap shows the no_photo drawable centred. A real image uses MATRIX scale type,
		// so the view's own matrix decides how it is panned and zoomed.
		if (bm == null)
		{
			view.imageView.setScaleType(ImageView.ScaleType.CENTER);
			final Bitmap bitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.no_photo);
			view.imageView.setImageBitmap(bitmap);
		}
		else
		{
			view.imageView.setScaleType(ImageView.ScaleType.MATRIX);
			view.imageView.setImageBitmap(bm);
		}
		view.imageView.setVisibility(View.VISIBLE);
		view.progressBar.setVisibility(View.GONE);
	}

	protected void updateProgress(final Integer... values)
	{
		view.progressBar.setProgress(values[0]);
	}

	/**
	 * Publishes download progress, in percent, from outside this task.
	 */
	void reportProgress(final int percent)
	{
		// publishProgress is protected in AsyncTask, so ProgressForwarder, as a separate class,
		// has to go through this method.
		publishProgress(percent);
	}

	@Override
	protected Bitmap doInBackground(final String... url)
	{
		return loadBitmap(url);
	}

	@Override
	protected void onPostExecute(final Bitmap bm)
	{
		showBitmap(bm);
	}

	@Override
	protected void onProgressUpdate(final Integer... values)
	{
		updateProgress(values);
	}
}
