/*
 * Routes clicks on a split button to one of its two listeners: mode 0 calls the primary listener
 * and any other mode the secondary one.
 */
package app.handlers;

import android.view.View;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.ui.components.SplitButtonComponent;

public final class SplitButtonClickListener implements View.OnClickListener {

    public final int mode;
    public final SplitButtonComponent component;

    public SplitButtonClickListener(SplitButtonComponent component, int mode) {
        this.mode = mode;
        this.component = component;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                SplitButtonComponent splitButtonComponent = this.component;
                MNConsumer<SplitButtonComponent> listener = (MNConsumer) splitButtonComponent.primaryClickListener;
                // A listener fires only when it is set and the model is enabled. It is read from
                // the component at click time, so later assignments take effect, and a click on a
                // disabled button is dropped.
                if (listener != null && splitButtonComponent.model.isEnabled()) {
                    listener.accept(splitButtonComponent);
                    return;
                }
                return;
            }
            default: {
                SplitButtonComponent splitButtonComponent = this.component;
                MNConsumer<SplitButtonComponent> listener = (MNConsumer) splitButtonComponent.secondaryClickListener;
                if (listener != null && splitButtonComponent.model.isEnabled()) {
                    listener.accept(splitButtonComponent);
                }
                return;
            }
        }
    }
}
