/*
 * Holds a media's filename, server path, type and thumbnail name, and builds download and
 * thumbnail URLs by joining the url_medias string resource, the path and a name taken from the
 * filename. The type string "image" or "video" chooses the URL pattern, and any other type has no
 * thumbnail URL.
 */
package com.lorremex.android.models;

import android.content.Context;

import com.lorremex.oxmo_puccino.R;

import java.io.Serializable;

/**
 * A Media, either an Image or a Video.
 */

public class Media implements Serializable
{
	static final long serialVersionUID = 1L;

	String filename;
	String path;
	Integer transcoded;
	Long uid;

	String thumbnail;
	String type;

	public Media()
	{
	}

	public Media(final String filename)
	{
		this.filename = filename;
	}

	public String getFilename()
	{
		// Removes the last extension, so clip.mp4 becomes clip. A filename with no dot makes
		// lastIndexOf return -1, and substring then throws.
		return filename.substring(0, filename.lastIndexOf('.'));
	}

	public String getPath()
	{
		return path;
	}

	public String getThumbUrl(final Context ctx, final String size)
	{
		String url = ctx.getResources().getString(R.string.url_medias) + path;
		// A video with a thumbnail name gives the path plus thumbnail_ + size + retina_ + that
		// name, for example thumbnail_timeline_278retina_t.jpg. Without one, it falls back to the
		// filename stem plus a fixed suffix.
		if (isVideo())
		{
			final String thumbnail = getThumbnail();
			if (thumbnail != null && !thumbnail.isEmpty())
			{
				url += "thumbnail" + "_" + size + "retina" + "_" + getThumbnail();
			}
			else
			{
				return url + getFilename() + "360p-700thumb-00001.jpg";
			}
		}
		else if (isImage())
		{
			// An image gives size, underscore and stem, for example timeline_278_photo.jpg.
			return url + size + "_" + getFilename() + ".jpg";
		}
		else
		{
			return null;
		}
		return url;
	}

	public String getThumbnail()
	{
		return thumbnail;
	}

	public Integer getTranscoded()
	{
		return transcoded;
	}

	public String getType()
	{
		return type;
	}

	public Long getUid()
	{
		return uid;
	}

	public String getUrl(final Context ctx, final String quality)
	{
		// Uses the .jpg extension by default.
		return getUrl(ctx, quality, ".jpg");
	}

	public String getUrl(final Context ctx, final String quality, final String ext)
	{
		String url = null;
		// Both filename and path are needed, otherwise the result is null. For example, quality
		// 128K_, stem song and extension .mp3 give the path followed by 128K_song.mp3.
		if (filename != null && path != null)
		{
			final String file = quality + getFilename() + ext;
			url = ctx.getResources().getString(R.string.url_medias) + path + file;
		}
		return url;
	}

	public boolean isImage()
	{
		return type != null && type.equals("image");
	}

	public boolean isVideo()
	{
		return type != null && type.equals("video");
	}
}
