/*
 * Click listener that opens its post by wrapping the post's data in a card for the navigation
 * builder.
 */
package postclicks;

import android.view.View;

import com.syrino.android.data.models.Post;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.features.feed.navigation.PostNavigationBuilder;

/**
 * Click on a discovery card's post: opens that post.
 */
final public class PostClickListener
        implements View.OnClickListener
{
    /**
     * Must be set before any click.
     */
    public Post post;

    @Override
    final public void onClick(View v)
    {
        new PostNavigationBuilder().withPostCard(PostCard.create(post.postData)).go();
    }
}
