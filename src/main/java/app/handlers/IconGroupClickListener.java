/*
 * Reports a tap on one icon of an icon group to the group's click listener, identified by the
 * column and row captured when this listener was built.
 */
package app.handlers;

import android.view.View;

import com.syrino.android.app.callbacks.MNTriConsumer;
import com.syrino.android.ui.components.IconGroupComponent;

import kotlin.reflect.KProperty;

public final class IconGroupClickListener implements View.OnClickListener {

    public final IconGroupComponent iconGroup;
    public final int column;
    public final int row;

    public IconGroupClickListener(IconGroupComponent iconGroup, int column, int row) {
        this.iconGroup = iconGroup;
        this.column = column;
        this.row = row;
    }

    @Override
    public final void onClick(View it) {
        KProperty[] properties = IconGroupComponent.delegatedProperties;
        IconGroupComponent iconGroupComponent = this.iconGroup;
        // The listener is read at click time, and nothing fires when the model is disabled or no
        // listener is set.
        if ((iconGroupComponent.getModel()).isEnabled()) {
            MNTriConsumer listener = iconGroupComponent.iconClickListener;
            if (listener != null) {
                listener.accept(iconGroupComponent, column, row);
            }
        }
    }
}
