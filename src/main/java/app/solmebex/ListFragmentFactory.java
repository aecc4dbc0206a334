package app.solmebex;

import com.syrino.android.features.events.screens.EventsFragment;
import com.syrino.android.features.midetec.fragments.SolmeBexFragment;
import com.syrino.android.features.members.screens.SpaceMembersFragment;

import kotlin.jvm.functions.Function0;

/**
 * Builds one list fragment for the pager. Id 0 gives the member list, and any other id gives
 * events.
 */
public final class ListFragmentFactory implements Function0 {
    // Selects which list fragment invoke() builds.
    public final int id;
    public final SolmeBexFragment fragment;
    public final SolmeBexPagerAdapter adapter;

    /**
     * The constructor takes its arguments as id, adapter, fragment, which differs from the order
     * in which the fields are declared.
     */
    public ListFragmentFactory(int i, SolmeBexPagerAdapter solmeBexPagerAdapter, SolmeBexFragment solmeBexFragment) {
        this.id = i;
        this.fragment = solmeBexFragment;
        this.adapter = solmeBexPagerAdapter;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                SolmeBexFragment fragment = this.fragment;
                SolmeBexPagerAdapter adapter = this.adapter;
                // The member list type the space screen was opened with is read when invoke() runs,
                // not at construction. It must be a MemberListType or the cast throws; with none,
                // the members screen opens on its default list.
                Object value = fragment.requireArguments().getSerializable("member_list_type");
                return SpaceMembersFragment.Companion.create(fragment.getPrimarySpaceContext(), (SpaceMembersFragment.MemberListType) value);
            default:
                SolmeBexFragment fragment2 = this.fragment;
                SolmeBexPagerAdapter adapter2 = this.adapter;
                // The events filter is read at call time as well and must be a String; with none,
                // the events screen opens on its default list.
                Object value2 = fragment2.requireArguments().getSerializable("event_list_type");
                return EventsFragment.Companion.create(fragment2.getPrimarySpaceContext(), (String) value2);
        }
    }
}
