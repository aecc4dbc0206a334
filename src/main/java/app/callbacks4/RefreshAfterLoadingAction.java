/*
 * Runs after a loading step for the member carousel: it closes the loading dialog and redraws the
 * whole adapter. Both type branches do the same, and the member passed to the constructor is not
 * stored.
 */
package app.callbacks4;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.data.json.MemberData;
import com.syrino.android.features.carousel.adapters.DiscoveryMembersAdapter;
import com.syrino.android.ui.dialogs.LoadingDialog;

import java.io.Serializable;

public final class RefreshAfterLoadingAction implements MNAction, Serializable {
    public final int type;
    public final DiscoveryMembersAdapter adapter;

    public RefreshAfterLoadingAction(int type, MemberData memberData, DiscoveryMembersAdapter discoveryMembersAdapter) {
        this.type = type;
        this.adapter = discoveryMembersAdapter;
    }

    @Override
    public final void runThrows() {
        switch (this.type) {
            case 0:
                // The dialog is closed through a static call, so no dialog reference is held here.
                LoadingDialog.close();
                this.adapter.notifyDataSetChanged();
                return;
            default:
                LoadingDialog.close();
                this.adapter.notifyDataSetChanged();
                return;
        }
    }
}
