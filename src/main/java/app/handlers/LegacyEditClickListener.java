/*
 * Handles two kinds of click on a legacy edit field: mode 0 reports a tap on the error text and
 * any other mode clears the input.
 */
package app.handlers;

import android.view.View;

import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.ui.components.LegacyEditComponent;

public final class LegacyEditClickListener implements View.OnClickListener {

    public final int mode;
    public final LegacyEditComponent component;

    public LegacyEditClickListener(LegacyEditComponent component, int mode) {
        this.mode = mode;
        this.component = component;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                LegacyEditComponent component = this.component;
                // The error-text callback fires only while the field is enabled and has error
                // text; a tap in any other state does nothing.
                if ((component.getModel()).isEnabled() && (component.getModel()).getHasErrorText()) {
                    MNCallback.safeInvoke(component.errorTextClickCallback, component);
                }
                break;
            default:
                LegacyEditComponent legacyEditComponent = this.component;
                legacyEditComponent.getInputEditText().clear();
                break;
        }
    }
}
