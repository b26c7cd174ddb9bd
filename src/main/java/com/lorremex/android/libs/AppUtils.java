/*
 * Static helpers for UI and device state. They parse optional URIs, create timestamped image and
 * video files in the public DCIM folder, and show message and confirm dialogs. They also check
 * whether location is switched on, reading one setting from KitKat onward and the allowed-provider
 * list on older versions.
 */
package com.lorremex.android.libs;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.lorremex.oxmo_puccino.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    public static Uri parseUri(String value) {
        Uri uri = null;
        // Null or empty input returns null rather than an empty Uri.
        if (value != null && !value.isEmpty()) {
            uri = Uri.parse(value);
        }
        return uri;
    }

    public static File createImageFile() throws IOException {
        // The pattern gives a second-resolution stamp, and the fixed locale keeps the file name
        // format independent of the device language.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.FRANCE).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        // createTempFile inserts a unique number before the suffix, so two calls in the same
        // second still get different files; it throws IOException if the file cannot be created in
        // that directory.
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    public static File createVideoFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.FRANCE).format(new Date());
        String videoFileName = "MP4_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment
                .DIRECTORY_DCIM);

        return File.createTempFile(videoFileName, ".mp4", storageDir);
    }

    public static void showMessage(final Context context, final int message) {
        // Resolves the string resource id and delegates to the String overload.
        AppUtils.showMessage(context, context.getString(message));
    }

    public static void showMessage(final Context context, final String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok,null)
                .create()
                .show();
    }

    public static void showConfirm(final Context context, final String message, final String validate, final Callback<Void> cb) {
        // The confirm button calls cb.onSuccess(null) and Cancel calls cb.onError(null);
        // dismissing the dialog any other way calls neither.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(validate, new PositiveClickListener(cb))
                .setNegativeButton(R.string.cancel, new NegativeClickListener(cb))
                .create()
                .show();
    }

    public static boolean isLocationEnabled(Context context) {
        int locationMode;
        String locationProviders;

        // From KitKat on, a single LOCATION_MODE value is read; older versions expose only the
        // allowed-provider list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                // A missing setting is treated as location being off.
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        }else{
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // Any non-empty provider list counts as enabled.
            return !TextUtils.isEmpty(locationProviders);
        }
    }
}
