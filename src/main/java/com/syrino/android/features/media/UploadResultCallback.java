package com.syrino.android.features.media;

import androidx.annotation.Nullable;

import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;

import java.io.File;

import timber.log.Timber;

/**
 * Answer to the upload of a bitmap written to a temporary file: the file is deleted, then the
 * answer goes on to the caller's consumer (kind 0 the uploaded asset, kind 1 the error).
 */
public final class UploadResultCallback
        implements MNConsumer<Object>
{
    public final File                  file;
    @Nullable public final MNConsumer  consumer;
    public final int                   kind;

    public UploadResultCallback(File file, @Nullable MNConsumer consumer, int kind)
    {
        this.file = file;
        this.consumer = consumer;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void acceptThrows(Object result)
    {
        if (!file.delete()) {
            Timber.d("Temporary upload file %s was not deleted", file.getPath());
        }
        if (kind == 1) {
            Timber.d("Multi-part image upload failed");
        }
        MNCallback.safeInvoke(consumer, result);
    }
}
