/*
 * Looks up a media cell's views once, by the ids passed in, so a reused cell skips the lookups;
 * thumb is not set here and stays null until something assigns it.
 */
package com.lorremex.android.libs.slideshow;

import android.view.View;
import android.widget.ImageView;

import com.lorremex.android.models.Thumb;

/**
 * Views of one media cell, kept in the cell's tag: the thumbnail, the marker shown while the media
 * is selected, and the Thumb loading into the thumbnail so a reused cell can cancel it.
 */
public class MediaViewHolder {

    public ImageView thumbnail;
    public View selectionMarker;
    public Thumb thumb;

    public MediaViewHolder(View cell, int thumbnailId, int selectionMarkerId) {
        thumbnail = (ImageView) cell.findViewById(thumbnailId);
        selectionMarker = cell.findViewById(selectionMarkerId);
    }
}
