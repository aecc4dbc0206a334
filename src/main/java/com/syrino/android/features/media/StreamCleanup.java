package com.syrino.android.features.media;

import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;

import timber.log.Timber;

/**
 * Releases what a file upload read from (kind 0): the input stream and the file descriptor
 * behind it. Closing twice does no harm.
 */
public final class StreamCleanup
        implements Runnable
{
    public final FileInputStream      inputStream;
    public final ParcelFileDescriptor descriptor;
    public final int                  kind;

    public StreamCleanup(FileInputStream inputStream, ParcelFileDescriptor descriptor, int kind)
    {
        this.inputStream = inputStream;
        this.descriptor = descriptor;
        this.kind = kind;
    }

    @Override
    public void run()
    {
        try {
            inputStream.close();
        } catch (IOException e) {
            Timber.w(e, "Closing the upload stream failed");
        }
        try {
            descriptor.close();
        } catch (IOException e) {
            Timber.w(e, "Closing the upload file descriptor failed");
        }
    }
}
