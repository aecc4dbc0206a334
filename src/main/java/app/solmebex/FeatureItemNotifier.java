/*
 * Tells the pager adapter that the page for one feature has changed, as a Runnable that can be
 * posted for later. The id picks the feature: 0 the space page, 1 the event page, any other value
 * chat.
 */
package app.solmebex;

import com.syrino.android.features.midetec.fragments.SolmeBexFragment;

public final class FeatureItemNotifier implements Runnable {
    // Selects which feature's item is refreshed.
    public final int id;
    public final SolmeBexPagerAdapter adapter;
    public final SolmeBexFragment fragment;

    public FeatureItemNotifier(int i, SolmeBexPagerAdapter solmeBexPagerAdapter, SolmeBexFragment solmeBexFragment) {
        this.id = i;
        this.adapter = solmeBexPagerAdapter;
        this.fragment = solmeBexFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.id) {
            case 0:
                SolmeBexPagerAdapter adapter = this.adapter;
                SolmeBexFragment fragment = this.fragment;
                // The position is looked up in the feature list when run() executes, so it follows
                // the list's order at that time; if the feature is absent, indexOf gives -1 and
                // that is what is passed.
                adapter.notifyItemChanged(fragment.getPrimarySpaceContext().getFeatures().indexOf(fragment.getPrimarySpaceContext().getSpacePageFeature()));
                return;
            case 1:
                SolmeBexPagerAdapter adapter2 = this.adapter;
                SolmeBexFragment fragment2 = this.fragment;
                adapter2.notifyItemChanged(fragment2.getPrimarySpaceContext().getFeatures().indexOf(fragment2.getPrimarySpaceContext().getEventPageFeature()));
                return;
            default:
                SolmeBexPagerAdapter adapter3 = this.adapter;
                SolmeBexFragment fragment3 = this.fragment;
                adapter3.notifyItemChanged(fragment3.getPrimarySpaceContext().getFeatures().indexOf(fragment3.getPrimarySpaceContext().getChatFeature()));
                return;
        }
    }
}
