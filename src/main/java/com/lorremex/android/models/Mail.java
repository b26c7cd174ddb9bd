/*
 * Builds a mailto link and opens the system chooser to send it. Support mails get app and device
 * details appended to the body first. appendToBody rebuilds mUrl from the parsed recipient, cc,
 * subject and body only, and send changes mUrl, so sending one support mail twice appends the
 * details twice.
 */
package com.lorremex.android.models;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;

import com.lorremex.android.libs.DebugLog;

public class Mail
{

	String mUrl;
	boolean mSupport;

	public Mail(final String url, final boolean support)
	{
		mUrl = url;
		mSupport = support;
	}

	/**
	 * The three leading newlines set the details apart from the existing body. The version reads
	 * as name, then code, so name 1.2 with code 7 gives 1.2.7. A missing package logs an error and
	 * skips only that line.
	 */
	private String getDeviceInfo(final Context ctx)
	{
		// Device details
		String body = "\n\n\n";
		try
		{
			final PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);

			body += "App Version: " + pInfo.versionName + "." + pInfo.versionCode + "\n";
		}
		catch (final PackageManager.NameNotFoundException e)
		{
			DebugLog.error("", e);
		}

		body += "Android Version: " + Build.VERSION.RELEASE + "\n";
		body += "Device: " + Build.BRAND + " " + Build.MODEL + "\n";
		body += "Hardware: " + Build.HARDWARE + "\n";

		return body;
	}

	public void appendToBody(final String content)
	{

		final MailTo mailTo = MailTo.parse(mUrl);

		String body = mailTo.getBody();
		if (body == null)
		{
			body = "";
		}
		body += content;
		String url = "mailto:";
		if (mailTo.getTo() != null)
		{
			url += mailTo.getTo();
		}

		// Only the body, cc and subject are encoded with Uri.encode, so a newline in the body
		// becomes %0A. The recipient is copied as parsed.
		url += "?body=" + Uri.encode(body);

		if (mailTo.getCc() != null)
		{
			url += "&cc=" + Uri.encode(mailTo.getCc());
		}

		if (mailTo.getSubject() != null)
		{
			url += "&subject=" + Uri.encode(mailTo.getSubject());
		}

		mUrl = url;
	}

	public void send(final Context ctx)
	{

		if (mSupport)
		{
			appendToBody(getDeviceInfo(ctx));
		}
		final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(mUrl));

		// The chooser is given an empty title.
		ctx.startActivity(Intent.createChooser(emailIntent, ""));
	}
}
