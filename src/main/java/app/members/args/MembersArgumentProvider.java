/*
 * Supplies one argument of a members list fragment on demand, with the integer given at
 * construction choosing which key each invoke call reads. Only the fragment reference is kept, so
 * the value is read from its arguments at call time rather than captured when the provider is
 * built.
 */
package app.members.args;

import com.syrino.android.data.models.query.MemberQueryOptions;
import com.syrino.android.features.members.screens.GeneralMembersListFragment;

import kotlin.jvm.functions.Function0;

public final class MembersArgumentProvider implements Function0 {
    public final int kind;
    public final GeneralMembersListFragment fragment;

    public MembersArgumentProvider(GeneralMembersListFragment generalMembersListFragment, int i) {
        this.kind = i;
        this.fragment = generalMembersListFragment;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        GeneralMembersListFragment generalMembersListFragment = this.fragment;
        // Kinds 0, 1 and 2 read the Long-valued keys id, space_id and post_id; every other kind,
        // negative ones included, reads member_filter as MemberQueryOptions, and the typed null
        // second argument fixes the value type requested.
        switch (i) {
            case 0:
                GeneralMembersListFragment.Companion companion = GeneralMembersListFragment.Companion;
                return generalMembersListFragment.getArgumentSafe("id", (Long) null);
            case 1:
                GeneralMembersListFragment.Companion companion2 = GeneralMembersListFragment.Companion;
                return generalMembersListFragment.getArgumentSafe("space_id", (Long) null);
            case 2:
                GeneralMembersListFragment.Companion companion3 = GeneralMembersListFragment.Companion;
                return generalMembersListFragment.getArgumentSafe("post_id", (Long) null);
            default:
                GeneralMembersListFragment.Companion companion4 = GeneralMembersListFragment.Companion;
                return generalMembersListFragment.getArgumentSafe("member_filter", (MemberQueryOptions) null);
        }
    }
}
