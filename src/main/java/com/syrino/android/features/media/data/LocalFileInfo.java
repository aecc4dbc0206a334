package com.syrino.android.features.media.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.OpenableColumns;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrino.android.contexts.MBApplication;
import com.syrino.android.data.json.AssetData;
import com.syrino.android.extensions.UriKt;

import timber.log.Timber;

/**
 * A file on the device, picked or captured by the user: its content URI, media type, display name
 * and, for images, the width-to-height ratio read from its bounds.
 */
public class LocalFileInfo extends FileInfo
{
    @Nullable private final Uri uri;
    @NonNull private final String filename;
    @Nullable private final Float imageAspectRatio;

    public LocalFileInfo(@Nullable Uri uri, @NonNull String mediaType, @NonNull String filename,
                         @Nullable Float imageAspectRatio)
    {
        super(mediaType);
        this.uri = uri;
        this.filename = filename;
        this.imageAspectRatio = imageAspectRatio;
    }

    @Nullable public Uri getUri() { return uri; }

    @NonNull public String getFilename() { return filename; }

    /**
     * Width divided by height; null when the file is not an image or its bounds can't be read.
     */
    @Nullable public Float getImageAspectRatio() { return imageAspectRatio; }

    /**
     * The asset to show while this file uploads: its name, media type and image ratio; no id yet.
     */
    @NonNull
    public AssetData toAssetData()
    {
        AssetData assetData = new AssetData();
        assetData.name = filename;
        assetData.mimeType = mediaType;
        assetData.isImage = isImage();
        if (imageAspectRatio != null) assetData.aspectRatio = imageAspectRatio;
        if (uri != null) assetData.assetUrl = uri.toString();
        return assetData;
    }

    /**
     * Reads the media type and display name of the file behind the URI (and, for images, the
     * ratio of its bounds). Null when the URI is null or the resolver can't read the file.
     */
    @Nullable
    public static LocalFileInfo fromUri(@Nullable Uri uri)
    {
        if (uri == null) return null;

        try
        {
            ContentResolver resolver = MBApplication.getContext().getContentResolver();
            String mediaType = UriKt.getMimeType(uri);
            String filename = null;

            if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()))
            {
                try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null))
                {
                    if (cursor != null && cursor.moveToFirst())
                    {
                        int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        if (index >= 0) filename = cursor.getString(index);
                    }
                }
            }
            if (filename == null || filename.isEmpty())
            {
                filename = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "";
            }

            Float aspectRatio = null;
            if (mediaType.startsWith("image/"))
            {
                Size size = UriKt.getDimensionsFromUri(uri);
                if (size.getWidth() > 0 && size.getHeight() > 0)
                {
                    aspectRatio = (float) size.getWidth() / size.getHeight();
                }
            }

            return new LocalFileInfo(uri, mediaType, filename, aspectRatio);
        }
        catch (RuntimeException e)
        {
            Timber.e(e, "Cannot read file info from %s", uri);
            return null;
        }
    }

    //region Parcelable
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags)
    {
        dest.writeParcelable(uri, flags);
        dest.writeString(mediaType);
        dest.writeString(filename);
        dest.writeValue(imageAspectRatio);
    }

    public static final Parcelable.Creator<LocalFileInfo> CREATOR = new Parcelable.Creator<LocalFileInfo>()
    {
        @Override
        public LocalFileInfo createFromParcel(Parcel in)
        {
            Uri uri = in.readParcelable(Uri.class.getClassLoader());
            String mediaType = in.readString();
            String filename = in.readString();
            Float ratio = (Float) in.readValue(Float.class.getClassLoader());
            return new LocalFileInfo(uri, mediaType != null ? mediaType : "", filename != null ? filename : "", ratio);
        }

        @Override
        public LocalFileInfo[] newArray(int size) { return new LocalFileInfo[size]; }
    };
    //endregion
}
