/*
 * Click listener that passes a fixed boolean to the collapsed-state toggle of a live item's model.
 * The component and the action code are captured once in the constructor and read on every click.
 */
package app.live.broadcast;

import android.view.View;

import com.syrino.android.features.live.components.GlobalLiveItemComponent;
import com.syrino.android.features.live.components.GlobalLiveItemModel;
import com.syrino.android.ui.components.todo.base.BaseComponent;

public final class GlobalLiveItemClickListener implements View.OnClickListener {
    // Selects which collapsed state the click applies to the item
    public final int $action;
    public final GlobalLiveItemComponent $component;

    public GlobalLiveItemClickListener(GlobalLiveItemComponent component, int action) {
        this.$action = action;
        this.$component = component;
    }

    @Override
    public final void onClick(View view) {
        int action = this.$action;
        BaseComponent component = this.$component;
        // Action 0 passes false, and any other value (negative or above 1) passes true. The model
        // is cast to GlobalLiveItemModel, so a component holding another model type throws
        // ClassCastException here.
        switch (action) {
            case 0:
                {
                    GlobalLiveItemComponent.Companion companion = GlobalLiveItemComponent.Companion;
                    ((GlobalLiveItemModel) component.getModel()).toggleCollapsed(false);
                    return;
                }
            default:
                {
                    GlobalLiveItemComponent.Companion companion = GlobalLiveItemComponent.Companion;
                    ((GlobalLiveItemModel) component.getModel()).toggleCollapsed(true);
                    return;
                }
        }
    }
}
