/*
 * Fills the "see more" carousel card. It makes the card's layout visible and attaches a
 * MoreClickListener in its link-only mode, so a tap opens the given deeplink directly.
 */
package com.syrino.android.features.carousel.populators;

import com.syrino.android.extensions.ViewKt;
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter;
import com.syrino.android.ui.fragments.MBFragment;

public class DiscoveryCardGenericSeeMorePopulator
        extends DiscoveryCardBasePopulator<DiscoveryCardAdapter.GenericSeeMoreViewHolder>
{
    public DiscoveryCardGenericSeeMorePopulator(DiscoveryCardAdapter adapter,
                                                MBFragment fragment,
                                                DiscoveryCardAdapter.GenericSeeMoreViewHolder holder)
    {
        super(adapter, fragment, holder);
    }

    public void populate(String deeplink)
    {
        ViewKt.visible(mHolder.moreLayout);
        // Each call sets a new listener that replaces the earlier one, so a reused holder opens
        // the latest deeplink.
        mHolder.moreLayout.setOnClickListener(new MoreClickListener(deeplink));
    }
}
