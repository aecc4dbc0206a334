/*
 * Forwards device orientation readings to an optional consumer after logging each one at debug
 * level through Timber. Readings arrive only while the OrientationEventListener base has been
 * enabled by its owner.
 */
package app.callbacks2;

import android.content.Context;
import android.view.OrientationEventListener;

import util.MessageFormatter;
import com.syrino.android.app.callbacks.MNConsumer;

import timber.log.Timber;

public final class OrientationChangeListener extends OrientationEventListener {
    public final MNConsumer orientationConsumer;

    public OrientationChangeListener(Context context, MNConsumer orientationConsumer) {
        super(context);
        this.orientationConsumer = orientationConsumer;
    }

    @Override // android.view.OrientationEventListener
    public final void onOrientationChanged(int orientation) {
        Timber.Forest.d(MessageFormatter.concat(orientation, "Orientation Changed: "), new Object[0]);
        MNConsumer consumer = this.orientationConsumer;
        // The orientation is passed boxed as an Integer. OrientationEventListener reports degrees
        // or ORIENTATION_UNKNOWN (-1), and both are forwarded unchanged.
        if (consumer != null) {
            consumer.accept(Integer.valueOf(orientation));
        }
    }
}
