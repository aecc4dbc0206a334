/*
 * Counts down the open overlays each time a dialog is dismissed and runs the shared callback once
 * none remain.
 */
package app.overlay.listeners;

import android.content.DialogInterface;

import com.syrino.android.ui.overlays.ComponentOverlay;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function0;

public final class OverlayDismissListener implements DialogInterface.OnDismissListener {
    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        AtomicInteger atomicInteger = ComponentOverlay.openOverlayCount;
        atomicInteger.getAndDecrement();
        // The count is read again after the decrement; a null callback means nothing runs when it
        // reaches zero.
        if (atomicInteger.get() == 0) {
            Function0 function0 = ComponentOverlay.onAllOverlaysDismissed;
            if (function0 != null) {
                function0.invoke();
            }
        }
    }
}
