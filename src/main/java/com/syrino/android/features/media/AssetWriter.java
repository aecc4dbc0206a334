/*
 * File operations on device storage: a path is turned into a content Uri through FileProvider,
 * with a raw-parse fallback; files are deleted by path; and a bitmap is written to a path as PNG
 * or JPEG. A blank path is logged, and each method then returns null, returns, or returns false.
 */
package com.syrino.android.features.media;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.syrino.android.contexts.MBApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class AssetWriter
{
    @Nullable
    public static Uri createPhotoURI(String path)
    {
        if (StringUtils.isBlank(path))
        {
            Timber.w("file path is empty");
            return null;
        }

        Uri uri;
        File photo;

        try
        {
            // Try to convert the path into a Uri
            photo = new File(path);

            // FileProvider throws IllegalArgumentException when the file is outside the provider's
            // configured roots, which leads to the fallback below.
            uri = FileProvider.getUriForFile(MBApplication.getMainActivity(), "com.example.app.provider", photo);
            Timber.d("Converted path '%s' to Uri '%s'", path, uri.toString());
        }
        catch (IllegalArgumentException e)
        {
            // The provider rejected the path, so parse the raw path instead
            uri = Uri.parse(path);
            Timber.d("Couldn't convert path '%s' into a Uri, fell back to alternate method: '%s'", path, uri.toString());
        }

        return uri;
    }

    /**
     * A blank path is logged and ignored, and a missing file is a no-op.
     */
    public static void deleteFile(String path)
    {
        if (StringUtils.isBlank(path))
        {
            Timber.w("file path is empty");
            return;
        }

        File file = new File(path);

        if (file.exists()) file.delete();
    }

    /**
     * Returns true only after the bitmap is written. It returns false for a blank path, unmounted
     * external storage, a null or recycled bitmap, or an IO or illegal-state error. Any existing
     * file is deleted first, so its contents are replaced.
     */
    public static boolean saveBmpToDeviceStorage(Bitmap screenshot, String path)
    {
        if (StringUtils.isBlank(path))
        {
            Timber.w("file path is empty");
            return false;
        }
        if (AssetUtil.hasExternalDeviceStorage() && screenshot != null && !screenshot.isRecycled())
        {
            File file = new File(path);
            if (file.exists())
            {
                file.delete();
            }

            try
            {
                if (!file.exists())
                {
                    // Creates the parent directory when it is missing before the file is opened
                    // for writing.
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists())
                    {
                        parent.mkdir();
                    }
                }
                FileOutputStream out = new FileOutputStream(file);

                // Uses the same hasAlpha rule as the upload code, so a ".png" or ".jpg" name
                // chosen there matches the bytes written.
                if (screenshot.hasAlpha())
                {
                    screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                else
                {
                    screenshot.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }

                out.flush();
                out.close();
                return true;
            }
            catch (IOException | IllegalStateException e)
            {
                Timber.e("Fail to save file \"%s\": %s", path, e.getMessage());
            }
        }

        return false;
    }
}
