package com.lorremex.android.models;

import android.net.Uri;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

public class MediaFile implements Serializable
{

	private static final long serialVersionUID = 1L;

	/**
	 * Counts for assigning unique UID of files. See getUid().
	 */
	private static final AtomicInteger counter = new AtomicInteger();

	public static int TYPE_IMAGE = 1, TYPE_VIDEO = 3;
	public static int TYPE_LOCAL = 1000, TYPE_REMOTE = 2000;

	/**
	 * Unique identifier, generated on first access
	 */
	private Integer uid;

	/**
	 * Id on device (when local)
	 */
	private Integer id;

	/**
	 * Media type, either image, or video
	 */
	private int type;

	/**
	 * Where the media is located, either local (on device), or remote (on
	 * server)
	 */
	private int storageType = TYPE_LOCAL;

	/**
	 * Uri reference, only when local
	 */
	private String uri;

	/**
	 * Related media on the web server, if any.
	 */
	private Media media;

	public MediaFile(final Uri uri, final int type)
	{
		setUri(uri);
		setType(type);

	}

	/**
	 * Ensures uid won't be the same for each new created object
	 */
	public static int generateUid()
	{
		// Starts at 0 in each process. Being atomic, concurrent callers never get the same value.
		return counter.getAndIncrement();
	}

	public Integer getId()
	{
		return id;
	}

	/**
	 * Obtains related media of this file, or null if none is set.
	 */
	public Media getMedia()
	{
		return media;
	}

	/**
	 * Obtains file path on device.
	 */
	public String getPath()
	{
		final Uri uri = getUri();
		String path = null;
		if (uri != null)
		{
			path = uri.getPath();
		}
		return path;
	}

	public int getStorageType()
	{
		return storageType;
	}

	/**
	 * Obtains type as a string, either "image" or "video"
	 */
	public String getStringType()
	{
		String strType = null;
		if (type == TYPE_IMAGE)
		{
			strType = "image";
		}
		else if (type == TYPE_VIDEO)
		{
			strType = "video";
		}

		return strType;
	}

	public int getType()
	{
		return type;
	}

	/**
	 * Assigned lazily on first call, so the order of uids follows the order of first calls, not
	 * creation order. Thumb uses it as the key for its cache and task map.
	 */
	public int getUid()
	{
		if (uid == null)
		{
			uid = generateUid();
		}
		return uid;
	}

	/**
	 * Parses a new Uri from the stored string on every call. It returns null when no uri was set.
	 */
	public Uri getUri()
	{
		Uri nativeUri = null;
		if (uri != null)
		{
			nativeUri = Uri.parse(uri);
		}
		return nativeUri;
	}

	public boolean isImage()
	{
		return (getType() == TYPE_IMAGE);
	}

	public boolean isLocal()
	{
		return getStorageType() == TYPE_LOCAL;
	}

	public boolean isRemote()
	{
		return getStorageType() == TYPE_REMOTE;
	}

	public boolean isVideo()
	{
		return getType() == TYPE_VIDEO;
	}

	public void setId(final Integer id)
	{
		this.id = id;
	}

	public Media setMedia(final Media media)
	{
		this.media = media;
		// Returns the argument so the caller can keep using it inline.
		return media;
	}

	public void setType(final int type)
	{
		this.type = type;
	}

	/**
	 * A null or unrecognised string leaves the current type unchanged.
	 */
	public void setType(final String type)
	{
		if (type != null)
		{
			if (type.equals("video"))
			{
				this.type = MediaFile.TYPE_VIDEO;
			}
			else if (type.equals("image"))
			{
				this.type = TYPE_IMAGE;
			}
		}
	}

	protected void setUid(final Integer uid)
	{
		this.uid = uid;
	}

	public void setUri(final Uri uri)
	{
		// The Uri is stored as a string because android.net.Uri is not Serializable. A null
		// argument keeps the previous value.
		if (uri != null)
		{
			this.uri = uri.toString();
		}
	}
}
