/*
 * Builds the file list from MediaStore once, in onCreate: images first, then videos, each group
 * newest first, so all images come before all videos instead of mixing by date. The grid adapter
 * reads the shared selectedFiles list through isSelected. Package-private fields and methods let
 * the listeners and adapter reach this state, and handleClick returns the list as the result.
 */
package com.lorremex.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.GridView;

import com.lorremex.android.models.MediaFile;
import com.lorremex.android.models.Thumb;
import com.lorremex.oxmo_puccino.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the device's images and/or videos from MediaStore as a grid of thumbnails. Taps select up
 * to maxSelection of them; the button returns the selection as INTENT_SELECTED_FILES.
 */
public class MediaSelectActivity extends Activity {

    private static final String INTENT_ALLOW_IMAGE = "INTENT_ALLOW_IMAGE";
    private static final String INTENT_ALLOW_VIDEO = "INTENT_ALLOW_VIDEO";
    private static final String INTENT_MAX = "INTENT_MAX";
    private static final String INTENT_SELECTED_FILES = "INTENT_SELECTED_FILES";

    MediaSelectAdapter adapter;
    final ArrayList<MediaFile> selectedFiles = new ArrayList<>();
    int maxSelection;
    private Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_select);
        // The thumbnail cache is prepared before the adapter creates any thumbnails.
        Thumb.initCache();
        Intent intent = getIntent();
        // Without the extra the limit is 0.
        maxSelection = intent.getIntExtra(INTENT_MAX, 0);
        ArrayList<MediaFile> files = new ArrayList<>();
        // With neither type allowed, the grid is empty and the button stays disabled.
        if (intent.getBooleanExtra(INTENT_ALLOW_IMAGE, false)) {
            addMedia(files, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaFile.TYPE_IMAGE);
        }
        if (intent.getBooleanExtra(INTENT_ALLOW_VIDEO, false)) {
            addMedia(files, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaFile.TYPE_VIDEO);
        }
        adapter = new MediaSelectAdapter(this, files);
        GridView grid = (GridView) findViewById(R.id.mediaGrid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new MediaSelectItemClickListener(this));
        doneButton = (Button) findViewById(R.id.mediaSelectDone);
        doneButton.setOnClickListener(new MediaSelectClickListener(this));
        updateSelection();
    }

    /**
     * Adds the files of one MediaStore table, newest first, each with its MediaStore id.
     */
    private void addMedia(ArrayList<MediaFile> files, Uri table, int type) {
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
        // Sorted by DATE_ADDED descending; the column array fixes index 0 as the id and index 1 as
        // the file path.
        Cursor cursor = getContentResolver().query(table, columns, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // A null cursor adds nothing instead of failing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MediaFile file = new MediaFile(Uri.fromFile(new File(cursor.getString(1))), type);
                file.setId(cursor.getInt(0));
                files.add(file);
            }
            cursor.close();
        }
    }

    boolean isSelected(MediaFile file) {
        // contains compares with MediaFile's equals.
        return selectedFiles.contains(file);
    }

    int getSelectedCount() {
        return selectedFiles.size();
    }

    /**
     * The button returns something only once a file is selected.
     */
    void updateSelection() {
        doneButton.setEnabled(getSelectedCount() > 0);
    }

    void handleClick() {
        Intent result = new Intent();
        // Intent has no putExtra overload for ArrayList, so the Serializable one is used, and
        // every MediaFile in the list must be serializable.
        result.putExtra(INTENT_SELECTED_FILES, selectedFiles);
        // RESULT_OK is set before finish, so the caller receives the list.
        setResult(RESULT_OK, result);
        finish();
    }
}
