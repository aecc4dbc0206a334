package com.syrino.android.features.media.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A file the server fetches itself from a URL (a GIF chosen in the GIF picker, for example): its
 * media type, the source URL and the input type the upload names.
 */
public class ExternalFileInfo extends FileInfo
{
    @NonNull private final String sourceUrl;
    @Nullable private final String inputType;

    private ExternalFileInfo(@NonNull String mediaType, @NonNull String sourceUrl, @Nullable String inputType)
    {
        super(mediaType);
        this.sourceUrl = sourceUrl;
        this.inputType = inputType;
    }

    @NonNull public String getSourceUrl() { return sourceUrl; }

    @Nullable public String getInputType() { return inputType; }

    /**
     * Without a source URL there is nothing to fetch.
     */
    @Override
    public boolean isEmpty() { return super.isEmpty() || sourceUrl.isEmpty(); }

    @NonNull
    public static ExternalFileInfo create(@NonNull String mediaType, @NonNull String sourceUrl)
    {
        return create(mediaType, sourceUrl, null);
    }

    @NonNull
    public static ExternalFileInfo create(@NonNull String mediaType, @NonNull String sourceUrl, @Nullable String inputType)
    {
        return new ExternalFileInfo(mediaType, sourceUrl, inputType);
    }

    //region Parcelable
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags)
    {
        dest.writeString(mediaType);
        dest.writeString(sourceUrl);
        dest.writeString(inputType);
    }

    public static final Parcelable.Creator<ExternalFileInfo> CREATOR = new Parcelable.Creator<ExternalFileInfo>()
    {
        @Override
        public ExternalFileInfo createFromParcel(Parcel in)
        {
            String mediaType = in.readString();
            String sourceUrl = in.readString();
            return new ExternalFileInfo(mediaType != null ? mediaType : "", sourceUrl != null ? sourceUrl : "", in.readString());
        }

        @Override
        public ExternalFileInfo[] newArray(int size) { return new ExternalFileInfo[size]; }
    };
    //endregion
}
