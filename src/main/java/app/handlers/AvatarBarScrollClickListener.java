/*
 * Pages the avatar bar's recycler by nearly its own width on each click: mode 0 scrolls by a
 * negative horizontal distance and any other mode by a positive one.
 */
package app.handlers;

import android.view.View;

import com.syrino.android.ui.components.AvatarBarComponent;
import com.syrino.android.ui.views.recycler.MNRecyclerView;

public final class AvatarBarScrollClickListener implements View.OnClickListener {

    public final int mode;
    public final MNRecyclerView recycler;
    public final AvatarBarComponent component;

    public AvatarBarScrollClickListener(MNRecyclerView recycler, AvatarBarComponent component, int mode) {
        this.mode = mode;
        this.recycler = recycler;
        this.component = component;
    }

    @Override
    public final void onClick(View it) {
        int mode = this.mode;
        AvatarBarComponent avatarBarComponent = this.component;
        MNRecyclerView recycler = this.recycler;
        switch (mode) {
            case 0: {
                AvatarBarComponent.Companion companion = AvatarBarComponent.Companion;
                // The step is the bar recycler's width minus twice the deferred value, so that
                // many pixels of the previous view stay on screen. With width 1000 and value 24
                // the step is 1000 - 48 = 952, sent here as -952.
                int prevScrollDistance = ((Number) avatarBarComponent.deferredInstance.getValue()).intValue() * 2;
                MNRecyclerView barRecycler = (avatarBarComponent.getB()).recycler;
                recycler.smoothScrollBy(-(barRecycler.getWidth() - prevScrollDistance), 0);
                break;
            }
            default: {
                AvatarBarComponent.Companion companion = AvatarBarComponent.Companion;
                int nextScrollDistance = ((Number) avatarBarComponent.deferredInstance.getValue()).intValue() * 2;
                MNRecyclerView barRecycler = (avatarBarComponent.getB()).recycler;
                // Same step as mode 0 but positive, so 952 in the example above.
                recycler.smoothScrollBy(barRecycler.getWidth() - nextScrollDistance, 0);
                return;
            }
        }
    }
}
