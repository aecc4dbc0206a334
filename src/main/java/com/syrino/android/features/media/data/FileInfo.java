package com.syrino.android.features.media.data;

import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.syrino.android.data.constants.MimeType;

/**
 * A file picked to be uploaded: a local file on the device ({@link LocalFileInfo}) or a file that
 * the server fetches from a URL ({@link ExternalFileInfo}). Both know their media type, which says
 * whether they are an image or a video. {@link #empty} stands for no file.
 */
public abstract class FileInfo implements Parcelable
{
    /**
     * No file: empty media type and name.
     */
    public static final FileInfo empty = new LocalFileInfo(null, "", "", null);

    public static FileInfo getEmpty() { return empty; }

    @NonNull protected final String mediaType;

    protected FileInfo(@NonNull String mediaType)
    {
        this.mediaType = mediaType;
    }

    @NonNull public String getMediaType() { return mediaType; }

    /**
     * A file without a media type was never picked.
     */
    public boolean isEmpty() { return mediaType.isEmpty(); }

    public boolean isImage() { return mediaType.startsWith("image/"); }

    public boolean isVideo() { return mediaType.startsWith("video/") || MimeType.Companion.isVideoType(mediaType); }

    @Override
    public int describeContents() { return 0; }
}
