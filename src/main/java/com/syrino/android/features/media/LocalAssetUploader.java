/*
 * Callback given to validateFileSize: once a local file's descriptor passes the size check, it
 * sends the file to the server as a multipart upload. The upload parameters are held in final
 * fields set by the constructor. Each call builds a stream over the descriptor and a cleanup that
 * holds both. It then wraps the success and error consumers around that one cleanup, so whichever
 * outcome arrives can release the stream and the descriptor.
 */
package com.syrino.android.features.media;

import android.os.ParcelFileDescriptor;

import androidx.annotation.Nullable;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.json.AssetData;
import com.syrino.android.features.media.data.FileInfo;
import com.syrino.android.features.media.data.LocalFileInfo;
import com.syrino.android.presenters.network.InputStreamRequestBody;
import com.syrino.android.presenters.utils.SubscriptionHandler;

import java.io.FileInputStream;
import java.io.Serializable;

import okhttp3.MultipartBody;

import timber.log.Timber;

public final class LocalAssetUploader implements MNConsumer<ParcelFileDescriptor>, Serializable
{
    public final FileInfo fileInfo;
    public final SubscriptionHandler subscriptionHandler;
    public final String ownerId;
    public final boolean isAttachment;
    public final Long channelId;
    public final MNConsumer<AssetData> successConsumer;
    public final MNConsumer<CommandError> errorConsumer;

    public LocalAssetUploader(LocalFileInfo fileInfo,
                              SubscriptionHandler subscriptionHandler,
                              String ownerId,
                              boolean isAttachment,
                              @Nullable Long channelId,
                              MNConsumer<AssetData> successConsumer,
                              @Nullable MNConsumer<CommandError> errorConsumer)
    {
        this.fileInfo = fileInfo;
        this.subscriptionHandler = subscriptionHandler;
        this.ownerId = ownerId;
        this.isAttachment = isAttachment;
        this.channelId = channelId;
        this.successConsumer = successConsumer;
        this.errorConsumer = errorConsumer;
    }

    /**
     * Receives the open descriptor from validateFileSize and owns it from then on; the stream here
     * reads from that same descriptor.
     */
    @Override
    public void acceptThrows(ParcelFileDescriptor parcelFileDescriptor)
    {
        final FileInputStream inputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
        // Releases the stream and descriptor once the upload has finished
        StreamCleanup cleanup = new StreamCleanup(inputStream, parcelFileDescriptor, 0);

        // The request body is built from the LocalFileInfo, not from the stream opened above.
        InputStreamRequestBody requestBody = new InputStreamRequestBody((LocalFileInfo) fileInfo);

        // The form field name is shared with AssetHandler, and the part's file name comes from the
        // LocalFileInfo.
        MultipartBody.Part multiPartFile = MultipartBody.Part.createFormData(
                AssetHandler.ASSET_FILE, ((LocalFileInfo) fileInfo).getFilename(), requestBody);

        Timber.d("Uploading File Using Multi-Part Upload...");

        // Both callbacks share the same cleanup object, so it is tied to success and to error
        // alike.
        UploadCallback success = new UploadCallback(cleanup, successConsumer, 0);
        UploadCallback error = new UploadCallback(cleanup, errorConsumer, 1);

        // channelId is forwarded as given and may be null when uploadAsset received none.
        NetworkPresenter.uploadAssetMultipart(
                subscriptionHandler,
                ownerId,
                multiPartFile,
                isAttachment,
                channelId,
                success,
                error);
    }
}
