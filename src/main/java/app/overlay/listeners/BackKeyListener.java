/*
 * Routes the hardware back key pressed in a dialog to fragment navigation.
 */
package app.overlay.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.ui.overlays.ComponentOverlay;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
        ComponentOverlay.Companion companion = ComponentOverlay.Companion;
        // Code 4 is the back key and action 1 is key-up; key-down, canceled and other keys return
        // false so the dialog's own handling still runs.
        if (keyCode != 4 || keyEvent.getAction() != 1 || keyEvent.isCanceled()) {
            return false;
        }
        FragmentNavigator.handleBackPressed();
        return true;
    }
}
