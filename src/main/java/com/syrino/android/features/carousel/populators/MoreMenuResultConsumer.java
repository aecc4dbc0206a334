/*
 * Acts on the result of a post's more menu opened from a discovery card. A blacklist toggle or a
 * deletion removes the card from the carousel adapter, and an edit opens a PostFragment for the
 * card. Any other action does nothing. The adapter and holder are reached through the populator
 * that the PopulatorMoreClickAction holds.
 */
package com.syrino.android.features.carousel.populators;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.features.feed.screens.PostFragment;
import com.syrino.android.models.utils.MoreMenuResult;

import java.io.Serializable;

final public class MoreMenuResultConsumer
        extends Object
        implements MNConsumer<MoreMenuResult>, Serializable
{
    public final PopulatorMoreClickAction populator;
    public final PostCard                 postCard;

    public MoreMenuResultConsumer(PopulatorMoreClickAction populator, PostCard postCard)
    {
        this.populator = populator;
        this.postCard = postCard;
    }

    @Override
    public final void acceptThrows(MoreMenuResult result)
    {
        final DiscoveryCardBasePopulator<?> populator = this.populator.populator;
        switch (result.getMenuAction()){
            case POST_BLACKLIST_TOGGLE:
            case POST_DELETED:
                // The position is read from the holder when the result arrives, not when the menu
                // was opened, so it reflects any moves made since.
                final int position = populator.mHolder.getAdapterPosition();
                // removeItem changes the adapter's data and notifyItemRemoved then tells the
                // RecyclerView, so both must use the same position. For example, removing the card
                // at 3 shifts the later items down by one.
                populator.mAdapter.removeItem(position);
                populator.mAdapter.notifyItemRemoved(position);
                break;
            case POST_EDIT:
                PostFragment.fromPostCard(postCard)
                        .show();
                break;
            default:
                break;
        }
    }
}
