/*
 * Forces the layout to be square by giving RelativeLayout the width measure spec for both
 * dimensions, so height follows width. For example, an exact 300 px width measures 300 by 300
 * whatever height the parent offered.
 */
package com.lorremex.android.libs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout
{

	public SquareRelativeLayout(final Context context)
	{
		super(context);
	}

	public SquareRelativeLayout(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SquareRelativeLayout(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
