/*
 * Fills the carousel card that invites the user to create a network. It shows the card's layout,
 * sets its title from a string resource and attaches an IndexedClickListener built with index 2.
 */
package com.syrino.android.features.carousel.populators;

import com.syrino.android.R;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter;
import com.syrino.android.ui.fragments.MBFragment;

import actions.IndexedClickListener;

public class DiscoveryCardNetworkCreatePopulator
        extends DiscoveryCardBasePopulator<DiscoveryCardAdapter.NetworkCreateViewHolder>
{
    public DiscoveryCardNetworkCreatePopulator(DiscoveryCardAdapter adapter,
                                               MBFragment fragment,
                                               DiscoveryCardAdapter.NetworkCreateViewHolder holder)
    {
        super(adapter, fragment, holder);
    }

    /**
     * This takes no data, so every card of this type gets the same title and the same listener.
     */
    public void populate()
    {
        ViewKt.visible(mHolder.discoveryMoreLayout);
        mHolder.discoveryMoreTextView.setTextRes(R.string.discovery_card_create_network_title);
        mHolder.discoveryMoreLayout.setOnClickListener(new IndexedClickListener(2));
    }
}
