/*
 * Routes taps on a link component's icons to listeners held by its model: mode 0 handles the left
 * icon and any other mode the right icon.
 */
package app.handlers;

import android.view.View;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.ui.components.LinkComponent;
import com.syrino.android.ui.components.LinkModel;
import com.syrino.android.ui.components.todo.base.BaseComponent;

import kotlin.reflect.KProperty;

public final class LinkIconClickListener implements View.OnClickListener {

    public final int mode;
    public final LinkComponent component;

    public LinkIconClickListener(LinkComponent component, int mode) {
        this.mode = mode;
        this.component = component;
    }

    @Override
    public final void onClick(View it) {
        int mode = this.mode;
        BaseComponent baseComponent = this.component;
        switch (mode) {
            case 0: {
                KProperty[] properties = LinkComponent.delegatedProperties;
                // The listener is looked up from the model on each click, so a listener put into
                // the model later is the one used. A null listener makes the tap a no-op.
                MNConsumer leftIconClickListener = ((LinkModel) baseComponent.getModel()).getLeftIconClickListener();
                if (leftIconClickListener != null) {
                    // The consumer receives the model, not the component or the view.
                    leftIconClickListener.accept(baseComponent.getModel());
                }
                break;
            }
            default: {
                KProperty[] properties = LinkComponent.delegatedProperties;
                MNConsumer rightIconClickListener = ((LinkModel) baseComponent.getModel()).getRightIconClickListener();
                if (rightIconClickListener != null) {
                    rightIconClickListener.accept(baseComponent.getModel());
                    return;
                }
                return;
            }
        }
    }
}
