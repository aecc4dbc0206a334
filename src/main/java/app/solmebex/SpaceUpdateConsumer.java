/*
 * Reacts to live space updates by posting work to the UI thread, but only for updates whose parent
 * tag id equals the fragment's space id. The id picks the work: 0 runs an ActionInvoker with the
 * fragment and the updated LiveSpace, any other value an ActionWrapper with the fragment alone.
 */
package app.solmebex;

import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.models.spaces.api.LiveSpace;
import com.syrino.android.features.midetec.fragments.SolmeBexFragment;

import app.actions.ActionInvoker;

import java.io.Serializable;

public final class SpaceUpdateConsumer implements MNBiConsumer<Integer, LiveSpace>, Serializable {
    // Selects which update handler accept() runs.
    public final int id;
    public final SolmeBexFragment fragment;

    public SpaceUpdateConsumer(SolmeBexFragment solmeBexFragment, int i) {
        this.id = i;
        this.fragment = solmeBexFragment;
    }

    @Override // com.syrino.android.app.callbacks.MNBiConsumer
    public final void accept(Integer obj, LiveSpace obj2) {
        int i = this.id;
        SolmeBexFragment fragment = this.fragment;
        SolmeBexFragment.Companion companion = SolmeBexFragment.Companion;
        switch (i) {
            case 0:
                // The first argument is ignored. Updates whose parent tag id differs from this
                // fragment's space id are dropped.
                if (obj2.getParentTag().getId() == fragment.getSpaceId()) {
                    AppUtil.runOnUiThread(new ActionInvoker(fragment, obj2, 11));
                    return;
                }
                return;
            default:
                // Same space filter as case 0; the first argument is again ignored and the
                // LiveSpace is not passed on to the posted action.
                if (obj2.getParentTag().getId() == fragment.getSpaceId()) {
                    AppUtil.runOnUiThread(new ActionWrapper(fragment, 4));
                    return;
                }
                return;
        }
    }
}
