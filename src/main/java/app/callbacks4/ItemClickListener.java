/*
 * Handles item clicks for two kinds of list, and the constructor that was used sets the type. In
 * the member carousel, tapping an item that is not selected selects it, and tapping the selected
 * item opens that member's profile. In a generic adapter, the tapped item is passed to a consumer.
 * The handler and payload fields hold different classes for each type, and onClick casts them
 * back.
 */
package app.callbacks4;

import android.view.View;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.data.json.MemberData;
import com.syrino.android.extensions.AnyKt;
import com.syrino.android.features.carousel.adapters.DiscoveryMembersAdapter;
import com.syrino.android.features.profile.screens.ProfileFragment;
import com.syrino.android.ui.adapters.MNAdapter;

import java.util.List;

import timber.log.Timber;

public final class ItemClickListener implements View.OnClickListener {
    public final int type;
    public final int position;
    public final Object handler;
    public final Object payload;

    /**
     * Type 0: the handler is the carousel adapter and the payload is the member shown at this
     * position.
     */
    public ItemClickListener(int position, MemberData memberData, DiscoveryMembersAdapter discoveryMembersAdapter) {
        this.type = 0;
        this.handler = discoveryMembersAdapter;
        this.position = position;
        this.payload = memberData;
    }

    /**
     * Type 1: the payload is the adapter itself, and the position is the raw adapter position,
     * header row included.
     */
    public ItemClickListener(MNConsumer mNConsumer, MNAdapter mNAdapter, int position) {
        this.type = 1;
        this.handler = mNConsumer;
        this.payload = mNAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                DiscoveryMembersAdapter adapter = (DiscoveryMembersAdapter) this.handler;
                int selectedPosition = adapter.selectedPosition;
                int i = this.position;
                MemberData data = (MemberData) this.payload;
                // The selection is state shared on the adapter. For example, if item 2 is
                // selected, tapping item 2 opens the profile, while tapping item 5 sets the
                // selection to 5 and redraws the list.
                if (selectedPosition == i) {
                    Timber.d("Launching Member Profile %s", new Object[]{Long.valueOf(data.id)});
                    FragmentNavigator.showFragment(ProfileFragment.createForUser(data.id));
                    return;
                }
                adapter.selectedPosition = i;
                // A full refresh redraws both the item that was selected before and the one
                // selected now.
                adapter.notifyDataSetChanged();
                return;
            default:
                MNConsumer mNConsumer = (MNConsumer) this.handler;
                MNAdapter mNAdapter = (MNAdapter) this.payload;
                // Items are read from the adapter at click time, so the list current then is used.
                // For example, with a header, a tap at position 3 passes items.get(2).
                List items = mNAdapter.getItems();
                // A header row shifts item positions by one
                mNConsumer.accept(items.get(AnyKt.isNotNull(mNAdapter.getHeader()) ? this.position - 1 : this.position));
                return;
        }
    }
}
