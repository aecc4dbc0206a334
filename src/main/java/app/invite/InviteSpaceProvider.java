/*
 * Supplies the invite screen's space context on demand and reads the fragment again at each
 * invoke. kind 0 returns a Space object. Any other kind returns a space id boxed as Long.
 */
package app.invite;

import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.app.models.spaces.api.Space;
import com.syrino.android.features.invite.screens.InviteFragment;

import kotlin.jvm.functions.Function0;

public final class InviteSpaceProvider implements Function0 {
    public final InviteFragment fragment;

    public InviteSpaceProvider(InviteFragment fragment, int kind) {
        super();
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        int kind = this.kind;
        InviteFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                InviteFragment.Companion companion = InviteFragment.Companion;
                Space space = OwnableSpace.Companion.get(fragment.getSpaceId());
                // A space that fails isValid counts as absent, so kind 0 falls back to the current
                // network.
                if (!space.isValid()) {
                    space = null;
                }
                return space == null ? Network.Companion.current() : space;
            default:
                InviteFragment.Companion companion2 = InviteFragment.Companion;
                // If there is no "space" argument, the current network's id is the default. The
                // value is read as a Number and unboxed, so any stored numeric type works.
                return ((Number) fragment.getArgumentSafe("space", Network.Companion.current().getId())).longValue();
        }
    }

    public final int kind;
}
