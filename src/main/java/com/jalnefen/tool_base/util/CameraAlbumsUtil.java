package com.jalnefen.tool_base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * System camera, album and crop screens; their results come back to the activity with request
 * codes 1111 (camera), 1112 (crop) and 1113 (album).
 */
public class CameraAlbumsUtil {
    public static final int REQUEST_CAMERA = 1111;
    public static final int REQUEST_CROP = 1112;
    public static final int REQUEST_ALBUM = 1113;

    public static void openSysCamera(Activity activity, String photoPath) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the photo to photoPath through this Uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getImageContentUri(activity, new File(photoPath), true));
        // The camera app can write to the content Uri only with this grant.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void openSysAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * A content Uri for the file through the app's file provider; null when the file is outside it.
     */
    public static Uri getImageContentUri(Context context, File file, boolean forWrite) {
        try {
            // The authority is the package name plus ".fileprovider". It must match the provider
            // declared for the app.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            // If FileProvider rejects the file, a plain file Uri is returned instead.
            return Uri.fromFile(file);
        }
    }

    /**
     * Crops the image at uri to aspectX:aspectY and outputX x outputY, into outPath (or into the
     * result's data when returnData).
     */
    public static void cropPic(Activity activity, Uri uri, int aspectX, int aspectY, int outputX, int outputY,
                               boolean returnData, String outPath) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Lets the crop app read the source Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        // When true, the cropped Bitmap comes back in the "data" extra that parseCropData reads.
        intent.putExtra("return-data", returnData);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outPath)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * The cropped picture: from the result's data when returnData, else read from outPath.
     */
    public static Bitmap parseCropData(Intent data, boolean returnData, Context context, String outPath) {
        if (returnData) {
            // Null when the result carries no data.
            return data == null ? null : (Bitmap) data.getParcelableExtra("data");
        }
        return BitmapFactory.decodeFile(outPath);
    }

    /**
     * The file path behind a picked media Uri.
     */
    public static String getRedMiRealFilePath(Context context, Uri uri) {
        if (uri == null) return null;
        // A file Uri already holds the path.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String path = null;
        // Try-with-resources closes the cursor. The result is null when the cursor is null or has
        // no row.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        }
        return path;
    }
}
