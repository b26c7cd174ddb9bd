/*
 * Toggles the selection of a media item when its row is tapped, keeping the activity's
 * selectedFiles and the row's selection marker in step.
 */
package com.lorremex.android.activities;

import android.view.View;
import android.widget.AdapterView;

import com.lorremex.android.libs.slideshow.MediaViewHolder;
import com.lorremex.android.models.MediaFile;

class MediaSelectItemClickListener implements AdapterView.OnItemClickListener {
    final MediaSelectActivity activity;

    MediaSelectItemClickListener(MediaSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        MediaFile media = activity.adapter.getMediaFile(position);
        // Each row view must carry a MediaViewHolder as its tag; any other tag type throws
        // ClassCastException here.
        MediaViewHolder holder = (MediaViewHolder) view.getTag();
        if (activity.isSelected(media)) {
            activity.selectedFiles.remove(media);
            holder.selectionMarker.setVisibility(View.GONE);
        } else {
            // Adding is capped at maxSelection: with maxSelection 3 and three items already
            // chosen, a fourth tap adds nothing, though updateSelection still runs.
            if (activity.getSelectedCount() < activity.maxSelection) {
                activity.selectedFiles.add(media);
                holder.selectionMarker.setVisibility(View.VISIBLE);
            }
        }
        activity.updateSelection();
    }

}
