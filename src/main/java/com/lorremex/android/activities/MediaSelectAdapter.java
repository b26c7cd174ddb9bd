/*
 * Grid adapter over the activity's file list. Each position serves as both index and id, and every
 * bound cell gets a freshly loaded thumbnail and a marker shown only for selected files.
 */
package com.lorremex.android.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorremex.android.libs.slideshow.MediaViewHolder;
import com.lorremex.android.models.MediaFile;
import com.lorremex.android.models.Thumb;
import com.lorremex.oxmo_puccino.R;

import java.util.ArrayList;

/**
 * One square cell per media file: its thumbnail, and the selection marker while it is selected.
 */
class MediaSelectAdapter extends BaseAdapter {
    final MediaSelectActivity activity;
    final ArrayList<MediaFile> files;

    MediaSelectAdapter(MediaSelectActivity activity, ArrayList<MediaFile> files) {
        this.activity = activity;
        this.files = files;
    }

    MediaFile getMediaFile(int position) {
        return files.get(position);
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return getMediaFile(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A reused cell first cancels the thumbnail it was loading for its previous file.
     */
    @Override
    public View getView(int position, View cell, ViewGroup parent) {
        MediaViewHolder holder;
        if (cell == null) {
            // A new cell keeps its holder as its tag, so later reuse skips the view lookups.
            cell = LayoutInflater.from(activity).inflate(R.layout.media_select_item, parent, false);
            holder = new MediaViewHolder(cell, R.id.mediaThumbnail, R.id.selectionMarker);
            cell.setTag(holder);
        } else {
            holder = (MediaViewHolder) cell.getTag();
            // Without the cancel, a slow load for the old file could finish into a cell that now
            // shows another file.
            holder.thumb.cancel();
        }
        MediaFile file = getMediaFile(position);
        holder.thumb = new Thumb(activity, file);
        holder.thumb.load(holder.thumbnail);
        // Visibility is set on every bind, so a reused cell never keeps the previous file's
        // marker.
        holder.selectionMarker.setVisibility(activity.isSelected(file) ? View.VISIBLE : View.GONE);
        return cell;
    }
}
