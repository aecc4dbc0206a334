package com.syrino.android.features.media.attachments;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrino.android.contexts.MBApplication;
import com.syrino.android.features.audio.AudioAttachment;
import com.syrino.android.features.media.attachments.file.FileAttachment;
import com.syrino.android.features.media.attachments.image.ImageAttachment;
import com.syrino.android.features.media.attachments.link.base.BaseLinkAttachment;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import timber.log.Timber;

/**
 * Model of a {@link MediaAttachmentComposite}: the attachment to show (any kind), how it is drawn
 * (rounded corners, placeholder, how many are shown together), whether it can be removed, the
 * draft it belongs to and its upload progress. The composite hands these on to the model of the
 * component it picks for the attachment's kind.
 */
public class MediaAttachmentModel extends BaseComponentModel<MediaAttachmentModel>
{
    /**
     * Property named when the upload progress changes, so that only the progress is redrawn.
     */
    public static final String PROPERTY_PROGRESS = "current_progress";

    @NonNull private BaseAttachment attachment = new EmptyAttachment();
    private boolean hasRoundedCorners = false;
    private boolean allowEdit = false;
    private int size = 1;
    @DrawableRes private int preloadPlaceholderDrawableRes = 0;
    @NonNull private String draftRepositoryKey = "";
    @Nullable private Function0<Unit> onRemoveAttachment = null;
    private int uploadProgress = -1;

    @NonNull public BaseAttachment getAttachment() { return attachment; }

    public MediaAttachmentModel setAttachment(@NonNull BaseAttachment attachment)
    {
        this.attachment = attachment;
        // A new attachment starts without upload progress.
        this.uploadProgress = -1;
        return this;
    }

    public boolean getHasRoundedCorners() { return hasRoundedCorners; }

    public MediaAttachmentModel setHasRoundedCorners(boolean hasRoundedCorners)
    {
        this.hasRoundedCorners = hasRoundedCorners;
        return this;
    }

    public boolean getAllowEdit() { return allowEdit; }

    public MediaAttachmentModel setAllowEdit(boolean allowEdit)
    {
        this.allowEdit = allowEdit;
        return this;
    }

    public int getSize() { return size; }

    public MediaAttachmentModel setSize(int size)
    {
        this.size = size;
        return this;
    }

    @DrawableRes public int getPreloadPlaceholderDrawableRes() { return preloadPlaceholderDrawableRes; }

    public MediaAttachmentModel setPreloadPlaceholderDrawableRes(@DrawableRes int res)
    {
        this.preloadPlaceholderDrawableRes = res;
        return this;
    }

    @NonNull public String getDraftRepositoryKey() { return draftRepositoryKey; }

    public MediaAttachmentModel setDraftRepositoryKey(@NonNull String key)
    {
        this.draftRepositoryKey = key;
        return this;
    }

    /**
     * Set by composers: the attachment can then be removed, and this runs when it is.
     */
    @Nullable public Function0<Unit> getOnRemoveAttachment() { return onRemoveAttachment; }

    public MediaAttachmentModel setOnRemoveAttachment(@Nullable Function0<Unit> onRemoveAttachment)
    {
        this.onRemoveAttachment = onRemoveAttachment;
        this.allowEdit = onRemoveAttachment != null;
        return this;
    }

    public int getUploadProgress() { return uploadProgress; }

    /**
     * Records the upload progress in percent and names the progress property so the shown
     * component redraws only its progress.
     */
    public MediaAttachmentModel updateProgress(int percent)
    {
        this.uploadProgress = percent;
        return markPropertyChanged(PROPERTY_PROGRESS);
    }

    /**
     * Opens a chooser of apps that can show the attachment's file or link.
     */
    public void openSelector()
    {
        String url = urlOf(attachment);
        if (url == null || url.isEmpty())
        {
            Timber.w("No URL to open for %s", attachment.getClass().getSimpleName());
            return;
        }
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Intent chooser = Intent.createChooser(view, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MBApplication.getContext().startActivity(chooser);
    }

    @Nullable
    private static String urlOf(@NonNull BaseAttachment attachment)
    {
        if (attachment instanceof ImageAttachment) return ((ImageAttachment) attachment).getImageUrl();
        if (attachment instanceof FileAttachment) return ((FileAttachment) attachment).getFileUrl();
        if (attachment instanceof BaseLinkAttachment) return ((BaseLinkAttachment) attachment).getUrl();
        if (attachment instanceof AudioAttachment) return ((AudioAttachment) attachment).getSource();
        return null;
    }
}
