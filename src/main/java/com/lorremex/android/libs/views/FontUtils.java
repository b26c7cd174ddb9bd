package com.lorremex.android.libs.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorremex.oxmo_puccino.R;

import java.util.Hashtable;

/**
 * Loads fonts from assets and caches each Typeface by asset path for the life of the process.
 */
public class FontUtils
{

	/**
	 * {@code Hashtable} used for caching the typefaces so we can re-use them.
	 */
	private static Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>();

	/**
	 * Creates a {@link Typeface} using the given font name and caches it so it
	 * can be reused. If the desired typeface has been loaded previously then
	 * the cached variant is returned instead.
	 * 
	 * @param name
	 *            The asset path of the font
	 * @param context
	 *            The {@link Context} to load the {@link Typeface} in
	 * @return Returns the newly created (or previously cached) {@link Typeface}
	 *         instance for this font, or null if it could not be created.
	 */
	public static Typeface loadTypeface(final String name, final Context context)
	{
		// Hashtable rejects null keys, so name must not be null. applyFont checks this before
		// calling.
		Typeface typeface = typefaceCache.get(name);

		if (typeface == null)
		{
			try
			{
				typeface = Typeface.createFromAsset(context.getAssets(), name);
			}
			catch (final Exception e)
			{
				// A failed load is not cached, so the next call with the same name tries again.
				return null;
			}

			/*
			 * Cache this typeface so it can be re-used if required.
			 */
			typefaceCache.put(name, typeface);
		}

		return typeface;
	}

	/**
	 * Loads the first attribute of the {@code CustomFont} styleable from the
	 * view's attributes and applies it as font on the view.
	 * 
	 * @param text
	 *            The text view to apply the font to
	 * @param context
	 *            The context to load the font in
	 * @param attrs
	 *            The attributes of the view
	 */
	public static void applyAttributeFont(final TextView text, final Context context, final AttributeSet attrs)
	{
		final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CustomFont);
		// If the font attribute is missing the value is null, and applyFont ignores it.
		applyFont(text, styledAttributes.getString(R.styleable.CustomFont_font), context);
		// The string has already been read, so the TypedArray can be recycled here.
		styledAttributes.recycle();
	}

	/**
	 * Applies the specified font to the given text view.
	 * 
	 * @param text
	 *            The text view to apply the font to
	 * @param font
	 *            The asset path of the font
	 * @param context
	 *            The context to load the font in
	 */
	public static void applyFont(final TextView text, final String font, final Context context)
	{
		// A null font name or a failed load leaves the view's current typeface unchanged.
		if (font != null)
		{
			final Typeface typeface = FontUtils.loadTypeface(font, context);
			if (typeface != null)
			{
				text.setTypeface(typeface);
			}
		}
	}
}
