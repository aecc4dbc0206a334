package com.syrino.android.features.media.attachments.video;

import androidx.annotation.NonNull;

import com.syrino.android.data.json.AssetData;
import com.syrino.android.data.json.VideoAssetData;
import com.syrino.android.features.content.shared.data.Comment;
import com.syrino.android.features.media.attachments.BaseAttachment;
import com.syrino.android.features.media.attachments.image.ImageAttachment;

/**
 * A video attached to a post, comment or draft: the hosted video's id, the post and space it
 * belongs to, its processing status ("starting", "processing", "complete" or "failed"), whether
 * captions are on, and its thumbnail image.
 */
public class VideoAttachment extends BaseAttachment
{
    public static final String STATUS_COMPLETE = "complete";

    /** Id of the hosted video; -1 while none is known. */
    public long videoId = -1L;
    public long postId = -1L;
    public long spaceId = -1L;
    @NonNull public String assetStatus = "";
    public boolean captionsEnabled = false;
    @NonNull public ImageAttachment thumbnail = ImageAttachment.empty();

    public boolean isCaptionsEnabled() { return captionsEnabled; }

    @NonNull public String getThumbnailUrl() { return thumbnail.getImageUrl(); }

    /**
     * The server has finished with the video (the post's processing bar ran full), so it can be
     * played now.
     */
    public void updateAfterVideoEnds()
    {
        assetStatus = STATUS_COMPLETE;
    }

    @NonNull
    public static VideoAttachment create(@NonNull VideoAssetData videoAsset)
    {
        VideoAttachment attachment = new VideoAttachment();
        attachment.videoId = videoAsset.id;
        attachment.assetStatus = videoAsset.status;
        attachment.captionsEnabled = videoAsset.isCaptionsEnabled;
        AssetData thumbnailAsset = new AssetData();
        thumbnailAsset.id = videoAsset.thumbnailId;
        thumbnailAsset.assetUrl = videoAsset.thumbnailUrl;
        thumbnailAsset.isImage = true;
        attachment.thumbnail = ImageAttachment.create(thumbnailAsset);
        return attachment;
    }

    /**
     * A video whose thumbnail the user replaced: an uploaded image wins over the video's own.
     */
    @NonNull
    public static VideoAttachment create(@NonNull VideoAssetData videoAsset, @NonNull AssetData uploadedImage)
    {
        VideoAttachment attachment = create(videoAsset);
        if (uploadedImage.isNotEmpty() && !uploadedImage.assetUrl.isEmpty())
        {
            attachment.thumbnail = ImageAttachment.create(uploadedImage);
        }
        return attachment;
    }

    @NonNull
    public static VideoAttachment create(@NonNull Comment comment)
    {
        VideoAttachment attachment = create(comment.getVideo());
        if (comment.isVideoProcessing()) attachment.assetStatus = "processing";
        return attachment;
    }
}
