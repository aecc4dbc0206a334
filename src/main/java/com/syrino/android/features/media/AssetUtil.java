/*
 * Helpers for image assets: they base64-encode bitmaps, build file paths for images in the cache
 * or the shared Pictures directory, and report whether external storage is mounted. When external
 * storage is not mounted, paths fall back to the internal cache. The Pictures directory is used
 * only when storage permission is held.
 */
package com.syrino.android.features.media;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.time.DateTimeFormat;
import com.syrino.android.app.time.TimeKeeper;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.presenters.permission.DevicePermissionHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

@SuppressWarnings("WeakerAccess")
public class AssetUtil
{
    public static final String EXTENSION_PNG = ".png";
    public static final String EXTENSION_JPG = ".jpg";

    /**
     * Keeps PNG for bitmaps with alpha.
     */
    public static String generateEncodedFileData(Bitmap image)
    {
        return generateEncodedFileData(image, false);
    }

    /**
     * Compresses to PNG when the bitmap has alpha and JPEG is not forced; otherwise to JPEG, at
     * quality 100. The whole image is held in memory twice, as bytes and as the encoded string. An
     * empty string means the encoding ran out of memory.
     */
    public static String generateEncodedFileData(Bitmap image, boolean forceJpeg)
    {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        if (image.hasAlpha() && !forceJpeg)
        {
            image.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        }
        else
        {
            image.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        }

        byte[] byteArray = byteArrayOutputStream.toByteArray();

        try
        {
            return Base64.encodeToString(byteArray, Base64.DEFAULT);
        }
        catch (OutOfMemoryError e)
        {
            Timber.e("Out of memory while trying to encoded image");
            return "";
        }
    }

    /** Where an image file goes: the app cache, or the shared Pictures directory. */
    public enum StorageLocation { CACHE, PICTURES }

    /**
     * A blank facetId becomes "tmp", and the extension is always ".jpg" whatever the format. For
     * example, CACHE with "abc" and mounted storage gives "<external cache>/abc.jpg", while
     * PICTURES without mounted storage gives "<internal cache>/abc.jpg".
     */
    public static String buildImagePath(StorageLocation location,
                                        String facetId)
    {
        facetId = StringUtils.isBlank(facetId) ? "tmp" : facetId;
        String parentDirectory = "";

        switch (location)
        {
            case CACHE:
            default:
            {
                parentDirectory = hasExternalDeviceStorage() ? getExternalCachePath() : getInternalCachePath();
                break;
            }
            case PICTURES:
            {
                parentDirectory = hasExternalDeviceStorage() ? getExternalPicturesPath() : getInternalCachePath();
                break;
            }
        }

        return parentDirectory + "/" + facetId + EXTENSION_JPG;
    }

    public static String getDraftPostImageStoragePath()
    {
        // The current network's id is joined directly to "draft_post_image", so each network gets
        // its own draft image file.
        return buildImagePath(StorageLocation.CACHE,
            Network.current().getId() + "draft_post_image");
    }

    public static String getExternalCachePath()
    {
        // The first entry is the primary external cache. If the array is empty, "" is returned,
        // and a built path then starts at the root, for example "/abc.jpg".
        File[] cacheDirs = ContextCompat.getExternalCacheDirs(MBApplication.getContext());

        if (cacheDirs.length > 0)
        {
            return cacheDirs[0].getAbsolutePath();
        }

        return "";
    }

    public static String getExternalPicturesPath()
    {
        File picturesDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES);

        return picturesDir.getAbsolutePath();
    }

    public static String getInternalCachePath()
    {
        return MBApplication.getContext().getCacheDir().getAbsolutePath();
    }

    /**
     * The file name is the current time in the IMAGE_FILENAME format. The Pictures directory is
     * chosen only when storage permission is held.
     */
    public static String getPhotoStoragePath()
    {
        if (DevicePermissionHandler.hasPermission(DevicePermissionHandler.Permission.STORAGE))
        {
            return buildImagePath(StorageLocation.PICTURES, TimeKeeper.formatNow(DateTimeFormat.Fixed.IMAGE_FILENAME));
        }
        else
        {
            return buildImagePath(StorageLocation.CACHE, TimeKeeper.formatNow(DateTimeFormat.Fixed.IMAGE_FILENAME));
        }
    }

    public static boolean hasExternalDeviceStorage()
    {
        // True only for MEDIA_MOUNTED; a read-only mount counts as not available.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
