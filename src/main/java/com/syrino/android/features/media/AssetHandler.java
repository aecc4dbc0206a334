/*
 * Checks local file sizes against the configured upload limits, opens content URIs as read-only
 * descriptors, starts system downloads of remote assets, and uploads assets to the server. A local
 * file goes through uploadAsset, then validateFileSize, which opens its descriptor and checks the
 * size, then LocalAssetUploader, which receives the open descriptor and sends it as a multipart
 * upload. External files skip the size check and send their source URL instead. Failures reach the
 * caller's error consumer as a CommandError. A download asks for storage permission first, but
 * only below Android Q.
 */
package com.syrino.android.features.media;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.actions5.CallbackRouter;

import com.syrino.android.R;
import com.syrino.android.TechDebt;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.data.json.AssetData;
import com.syrino.android.extensions.BitmapUtil;
import com.syrino.android.extensions.UriKt;
import com.syrino.android.features.feed.screens.ActionConsumer;
import com.syrino.android.features.media.data.ExternalFileInfo;
import com.syrino.android.features.media.data.FileInfo;
import com.syrino.android.features.media.data.LocalFileInfo;
import com.syrino.android.models.utils.ToastUtil;
import com.syrino.android.presenters.permission.DevicePermissionHandler;
import com.syrino.android.presenters.utils.OsUtil;
import com.syrino.android.presenters.utils.SubscriptionHandler;

import app.ui.callbacks.CallbackDispatcher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class AssetHandler
{
    /**
     * Mode string passed to ContentResolver.openFileDescriptor, so every descriptor opened here is
     * read-only.
     */
    public static String FILE_READ_ONLY_MODE = "r";

    /**
     * Multipart form field under which the file is sent; LocalAssetUploader uses the same field
     * name.
     */
    protected static final String ASSET_FILE = "asset_file";

    /**
     * Returns true when the size is at most the limit. The video limit replaces the general file
     * limit only when isVideo is true and the current network allows video uploads; a video on a
     * network without that permission is held to the general limit. isVideo is unboxed in the
     * condition, so it must not be null.
     */
    public static boolean isValidFileSize(long fileSizeInBytes, Boolean isVideo)
    {
        long maxUploadSize = AppConfig.getMaximumFileSize();
        if (isVideo
            && Network.current().canUploadVideos())
        {
            maxUploadSize = AppConfig.getMaximumVideoSize();
        }
        
        // Only a size strictly above the limit fails: a file exactly at the limit is accepted.
        if (fileSizeInBytes > maxUploadSize)
        {
            Timber.d("File exceeded maximum file upload size. File: %d bytes, Limit: %d bytes", fileSizeInBytes, maxUploadSize);
            return false;
        }
        return true;
    }

    /**
     * Decides the video limit from the URI itself through UriKt.isVideo.
     */
    public static void validateFileSize(Uri fileUri, MNConsumer<ParcelFileDescriptor> successConsumer, MNConsumer<CommandError> errorConsumer)
    {
        validateFileSize(fileUri, successConsumer, errorConsumer, UriKt.isVideo(fileUri));
    }

    /**
     * On success the open descriptor is handed to successConsumer, which then owns it and must
     * close it. On every failure the descriptor is either never opened or closed here first.
     * Errors go through MNCallback.safeInvoke, while success calls accept directly.
     */
    public static void validateFileSize(Uri fileUri,
                                        MNConsumer<ParcelFileDescriptor> successConsumer,
                                        MNConsumer<CommandError> errorConsumer,
                                        Boolean isVideo)
    {
        ParcelFileDescriptor parcelFileDescriptor = openFileDescriptor(fileUri);

        // Null means the content resolver threw FileNotFoundException in openFileDescriptor; this
        // is reported as a bad response rather than a size error.
        if (parcelFileDescriptor == null)
        {
            Timber.d("File Upload Failure! Could not acquire file descriptor!");
            MNCallback.safeInvoke(errorConsumer, CommandError.badResponse());
            return;
        }

        // ParcelFileDescriptor.getStatSize returns -1 when the descriptor is not a regular file,
        // and -1 passes the size check below.
        long fileSize = parcelFileDescriptor.getStatSize();

        if (!isValidFileSize(fileSize,isVideo))
        {
            Timber.d("File Upload Failure! Maximum File size exceeded!");
            // Closed here because the success consumer will never receive this descriptor.
            safelyCloseParcelFileDescriptor(parcelFileDescriptor);
            MNCallback.safeInvoke(errorConsumer, CommandError.fileSizeExceeded(isVideo));
            return;
        }

        // The descriptor stays open from here on; closing it is the receiver's job.
        successConsumer.accept(parcelFileDescriptor);
    }

    /**
     * Always applies the general file limit, never the video limit.
     */
    public static boolean isValidFileSize(long fileSizeInBytes)
    {
        return isValidFileSize(fileSizeInBytes, false);
    }

    /**
     * Rejects a null asset, or one with an empty URL or name, with a warning toast. Otherwise it
     * builds a DownloadManager request that saves into the public Downloads directory and passes
     * it on to ActionConsumer.
     */
    public static void downloadFileInBackground(final AssetData info)
    {
        if (info == null
            || StringUtils.isEmpty(info.assetUrl)
            || StringUtils.isEmpty(info.name))
        {
            Timber.w("Attempted to download a file asset that was null or with missing information!");
            ToastUtil.showWarning(R.string.download_file_failure_message);
            return;
        }

        // Only the last path segment of the supplied name is kept, so the destination cannot leave
        // Downloads: "docs/report.pdf" becomes "report.pdf", and "../" becomes ".." and is
        // rejected.
        final String fileName = toDownloadFileName(info.name);
        if (fileName == null)
        {
            Timber.w("Attempted to download a file asset without a usable file name!");
            ToastUtil.showWarning(R.string.download_file_failure_message);
            return;
        }

        // The URL is parsed as given; no scheme or host check is made here.
        final Uri downloadUri = Uri.parse(info.assetUrl);

        // Allows Wi-Fi or mobile data but not roaming, and shows a notification on completion. The
        // title uses the unmodified asset name, while the file on disk uses the stripped name.
        final DownloadManager.Request request = new DownloadManager.Request(downloadUri).setAllowedNetworkTypes(
            DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
            .setAllowedOverRoaming(false)
            .setTitle(info.name)
            .setDescription(TechDebt.resolveString(R.string.download_file_description))
            .setVisibleInDownloadsUi(true)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                File.separator + fileName)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // The step after permission is handled by ActionConsumer, which is given the asset info
        // and the built request; the raw cast lets it be used as a Boolean consumer.
        MNConsumer<Boolean> downloadActionCallback = (MNConsumer) new ActionConsumer(info, request, 6);
        // On Android Q and above the callback runs at once with true and no storage permission is
        // requested; older versions go through the permission handler.
        if (OsUtil.isAndroidQOrAbove())
        {
            downloadActionCallback.accept(true);
            return;
        }

        // The callback is wrapped in a CallbackDispatcher so that the permission handler can call
        // it once the STORAGE permission request is resolved.
        DevicePermissionHandler.handlePermission(new CallbackDispatcher(downloadActionCallback, 26),
            DevicePermissionHandler.Permission.STORAGE);
    }

    @Nullable
    private static String toDownloadFileName(String name)
    {
        // File.getName returns the text after the last separator, so a name such as "/" or "dir/"
        // yields an empty or directory-only result, and the check below rejects it.
        String fileName = new File(name).getName();
        if (StringUtils.isBlank(fileName) || ".".equals(fileName) || "..".equals(fileName))
        {
            return null;
        }
        return fileName;
    }



    //----------   Stream API Below   ----------//

    @Nullable
    public static ParcelFileDescriptor openFileDescriptor(Uri fileUri)
    {
        ContentResolver contentResolver = MBApplication.getContext()
            .getContentResolver();

        try
        {
            // Only FileNotFoundException is caught and turned into null; any other exception from
            // the resolver reaches the caller.
            return contentResolver.openFileDescriptor(
                    fileUri,
                    FILE_READ_ONLY_MODE);
        }
        catch (FileNotFoundException e)
        {
            Timber.e(e);
        }

        return null;
    }

    /**
     * Closes the stream and logs any IOException instead of throwing it; a null stream is ignored.
     */
    public static void safelyCloseInputStream(@Nullable InputStream inputStream)
    {
        if (inputStream != null)
        {
            try
            {
                inputStream.close();
            }
            catch (IOException e)
            {
                Timber.e(e);
            }
        }
    }

    /**
     * Same as the stream version: close errors are logged, and null is ignored.
     */
    public static void safelyCloseParcelFileDescriptor(
            ParcelFileDescriptor parcelFileDescriptor)
    {
        if (parcelFileDescriptor != null)
        {
            try
            {
                parcelFileDescriptor.close();
            }
            catch (IOException e)
            {
                Timber.e(e);
            }
        }
    }

    /**
     * Chooses the upload path by FileInfo subtype. A local file is size-checked first and then
     * uploaded by LocalAssetUploader; an external file is sent by source URL and input type with
     * no size check, and its channelId is not forwarded. Any other subtype fails at once with a
     * generic error.
     */
    public static void uploadAsset(
            @NonNull SubscriptionHandler subscriptionHandler,
            @NonNull FileInfo fileInfo,
            @NonNull String ownerId,
            boolean isAttachment,
            @Nullable Long channelId,
            MNConsumer<AssetData> successConsumer,
            @Nullable MNConsumer<CommandError> errorConsumer)
    {
        if (fileInfo instanceof LocalFileInfo)
        {
            Timber.d("Starting %s File Upload: %s",
                ((LocalFileInfo) fileInfo).getMediaType(),
                ((LocalFileInfo) fileInfo).getFilename());

            // The uploader carries all the upload parameters, so validateFileSize only has to
            // supply the opened descriptor.
            MNConsumer<ParcelFileDescriptor> uploadLocalAssetFunction = new LocalAssetUploader(
                    (LocalFileInfo) fileInfo,
                    subscriptionHandler,
                    ownerId,
                    isAttachment,
                    channelId,
                    successConsumer,
                    errorConsumer);

            // The caller's error consumer is wrapped in a CallbackRouter before validateFileSize
            // can report a bad descriptor or an oversized file.
            validateFileSize(
                    ((LocalFileInfo) fileInfo).getUri(),
                    uploadLocalAssetFunction,
                    (MNConsumer) new CallbackRouter(12, (MNConsumer) errorConsumer));
        }
        else if (fileInfo instanceof ExternalFileInfo)
        {
            // The null fills the bitmap slot that uploadImage's base64 path uses; here the source
            // URL carries the content instead.
            NetworkPresenter.uploadAsset(
                    subscriptionHandler,
                    ownerId,
                    null,
                    ((ExternalFileInfo) fileInfo).getSourceUrl(),
                    ((ExternalFileInfo) fileInfo).getInputType(),
                    isAttachment,
                    new CallbackRouter(13, (MNConsumer) successConsumer),
                    new CallbackRouter(14, (MNConsumer) errorConsumer));
        }
        else
        {
            // Reached when fileInfo is neither a LocalFileInfo nor an ExternalFileInfo.
            Timber.e("FileInfo format not found.");
            MNCallback.safeInvoke(errorConsumer, CommandError.genericError());
        }
    }

    /**
     * Plain file upload with owner id "file", no attachment flag and channel id -1L instead of
     * null.
     */
    public static void uploadFile(
            SubscriptionHandler subscriptionHandler, FileInfo fileInfo,
            MNConsumer<AssetData> successConsumer,
            MNConsumer<CommandError> errorConsumer)
    {
        uploadAsset(
                subscriptionHandler,
                fileInfo,
                "file",
                false,
                -1L,
                successConsumer,
                errorConsumer);
    }



    //----------   Bitmap API Below   ----------//

    @Deprecated
    public static void uploadImage(SubscriptionHandler subscriptionHandler,
                                   String facetId,
                                   Bitmap image,
                                   MNConsumer<AssetData> successConsumer,
                                   @Nullable MNConsumer<CommandError> errorConsumer)
    {
        // Returns early, without invoking either consumer, when BitmapUtil reports the bitmap as
        // unusable.
        Timber.d("Starting Image Upload...");

        if (!BitmapUtil.isSafeToUse(image))
        {
            Timber.d("Image Upload Failure! Null or Recycled Bitmap!");
            return;
        }

        // When external storage is mounted, the bitmap is written to the external cache,
        // size-checked and sent as multipart; otherwise it goes as a base64 upload of the bitmap
        // itself.
        if (AssetUtil.hasExternalDeviceStorage())
        {
            // For example, facetId "42" and a bitmap with alpha give "<external cache>/42.png".
            // This extension matches the format that saveBmpToDeviceStorage picks, because both
            // test hasAlpha.
            String path = AssetUtil.getExternalCachePath() + File.separator +
                    facetId +
                    (image.hasAlpha() ? AssetUtil.EXTENSION_PNG : AssetUtil.EXTENSION_JPG);

            Timber.d("Temporary Image File Path: %s", path);

            AssetWriter.saveBmpToDeviceStorage(image, path);
            File imageFile = new File(path);

            // Checked against the general limit. The temporary file is deleted before the error is
            // reported, so an oversized image leaves no file behind.
            if (!isValidFileSize(imageFile.length()))
            {
                if (!imageFile.delete())
                {
                    Timber.w("Could not delete temporary image file: %s", path);
                }
                MNCallback.safeInvoke(errorConsumer, CommandError.fileSizeExceeded());
                return;
            }

            // The media type follows the same hasAlpha choice as the file extension and the
            // written format.
            RequestBody requestBody = RequestBody.create(
                    image.hasAlpha() ? MediaType.parse("image/png") : MediaType.parse(
                            "image/jpeg"), imageFile);

            MultipartBody.Part multiPartFile = MultipartBody.Part.createFormData(
                    ASSET_FILE, imageFile.getName(), requestBody);

            Timber.d("Uploading Image Using Multi-Part Upload...");

            // Both outcomes are wrapped in UploadResultCallback together with the temporary file.
            NetworkPresenter.uploadAssetMultipart(
                    subscriptionHandler,
                    facetId,
                    multiPartFile,
                    false,
                    null,
                    new UploadResultCallback(
                        imageFile,
                        successConsumer,
                        0),
                    new UploadResultCallback(
                            imageFile,
                            errorConsumer,
                            1));
        }
        else
        {
            Timber.d("Uploading Image Using Base64 Encoded Upload...");

            // The source URL is an empty string, because the bitmap itself is the content.
            NetworkPresenter.uploadAsset(
                subscriptionHandler,
                facetId,
                image,
                "",
                null,
                false,
                new CallbackRouter(15, (MNConsumer) successConsumer),
                new CallbackRouter(16, (MNConsumer) errorConsumer));
        }
    }
}
