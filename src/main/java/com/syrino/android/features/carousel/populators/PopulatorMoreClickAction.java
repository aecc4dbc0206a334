package com.syrino.android.features.carousel.populators;

import android.view.View;

import com.syrino.android.data.models.Post;
import com.syrino.android.features.feed.constants.FeedContext;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.ui.utils.DialogUtil;

/**
 * The "more" button of a carousel card's bottom row: opens the post's more menu, whose result
 * (MoreMenuResultConsumer) removes the card from its carousel or opens the post for editing.
 */
final public class PopulatorMoreClickAction
        implements View.OnClickListener
{
    public final DiscoveryCardBasePopulator<?> populator;
    public final Post                          post;

    public PopulatorMoreClickAction(DiscoveryCardBasePopulator<?> populator, Post post)
    {
        this.populator = populator;
        this.post = post;
    }

    @Override
    public final void onClick(View v)
    {
        PostCard postCard = PostCard.create(post.postData);
        DialogUtil.showRootMoreMenu(v.getContext(), postCard, FeedContext.MAIN_FEED, new MoreMenuResultConsumer(this, postCard));
    }
}
