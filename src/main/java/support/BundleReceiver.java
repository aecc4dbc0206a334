/*
 * Bridges a broadcast to a Bundle consumer: each time a broadcast arrives, the message label is
 * logged at debug level and the intent's bundle extra goes to the worker through
 * MNCallback.safeInvoke.
 */
package support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;

import timber.log.Timber;

/**
 * Local broadcast receiver for one message: hands the broadcast's "message_payload" bundle to the
 * worker.
 */
public final class BundleReceiver extends BroadcastReceiver
{
    public final MNConsumer<Bundle> worker;
    /**
     * Serves only as the log label; onReceive never compares it with the incoming intent.
     */
    public final String message;

    public BundleReceiver(MNConsumer<Bundle> worker, String message)
    {
        this.worker = worker;
        this.message = message;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Timber.d("Received Broadcast: %s", message);
        MNCallback.safeInvoke(worker, intent.getBundleExtra("message_payload"));
    }
}
