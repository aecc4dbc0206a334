package com.syrino.android.features.media;

import androidx.annotation.Nullable;

import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;

/**
 * Answer to a file upload read from a stream: the stream and its descriptor are released
 * first, then the answer goes on to the caller's consumer (kind 0 the uploaded asset, kind 1 the
 * error; a missing consumer is skipped).
 */
public final class UploadCallback
        implements MNConsumer<Object>
{
    public final StreamCleanup        cleanup;
    @Nullable public final MNConsumer consumer;
    public final int                  kind;

    public UploadCallback(StreamCleanup cleanup, @Nullable MNConsumer consumer, int kind)
    {
        this.cleanup = cleanup;
        this.consumer = consumer;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void acceptThrows(Object result)
    {
        cleanup.run();
        MNCallback.safeInvoke(consumer, result);
    }
}
