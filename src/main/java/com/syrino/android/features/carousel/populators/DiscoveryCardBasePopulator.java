/*
 * Fills a discovery carousel card held by a RecyclerView view holder. Subclasses fill particular
 * card types, and the shared methods attach click listeners and fill the card's bottom bar for
 * either a space or a post. The adapter, the owning fragment and the holder are fixed at
 * construction. Through ContextResolver, the holder supplies the view context used for strings and
 * times, and the fragment supplies the lifecycle. Each bottom-bar method casts the holder to its
 * own holder type, so it only works with holders of that type.
 */
package com.syrino.android.features.carousel.populators;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.R;
import com.syrino.android.app.models.spaces.api.SolmeBex;
import com.syrino.android.app.time.TimeWizard;
import com.syrino.android.contexts.ContextResolver;
import com.syrino.android.data.json.space.NetworkData;
import com.syrino.android.data.models.Post;
import com.syrino.android.extensions.StringKt;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter;
import com.syrino.android.features.carousel.views.DiscoveryBottomView;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.ViewHelper;

import postclicks.PostClickListener;

public abstract class DiscoveryCardBasePopulator<T extends RecyclerView.ViewHolder> implements ContextResolver
{
    /**
     * MoreMenuResultConsumer reads mAdapter and mHolder to remove this card from the carousel
     * after a menu action.
     */
    protected final DiscoveryCardAdapter mAdapter;
    protected final MBFragment           mFragment;
    protected final T                    mHolder;

    public DiscoveryCardBasePopulator(DiscoveryCardAdapter adapter, MBFragment fragment, T holder)
    {
        mAdapter = adapter;
        mFragment = fragment;
        mHolder = holder;
    }

    /**
     * Each overload builds one listener per call and shares it across all the given views. With no
     * views passed, nothing is attached.
     */
    public void setClickHandler(NetworkData networkData, View... views)
    {
        NetworkDataClickListener listener = new NetworkDataClickListener();
        listener.network = networkData;
        ViewHelper.setOnClickToViews(listener, views);
    }

    public void setClickHandler(Post post, View... views)
    {
        PostClickListener listener = new PostClickListener();
        listener.post = post;
        ViewHelper.setOnClickToViews(listener, views);
    }

    public void setClickHandler(SolmeBex space, View... views)
    {
        SpaceClickListener listener = new SpaceClickListener();
        listener.space = space;
        ViewHelper.setOnClickToViews(listener, views);
    }

    public void populateBottom(SolmeBex space)
    {
        // The cast requires the holder to be a SolmeBexViewHolder. Any other holder type throws
        // ClassCastException here.
        final DiscoveryBottomView bottomView = ((DiscoveryCardAdapter.SolmeBexViewHolder) mHolder).bottomView;
        bottomView.setThemeContext(space.getOverrideTheme());
        bottomView.setStyle(DiscoveryBottomView.Style.THEME);
        // The right text is the space's last activity time, turned into relative long text with
        // the holder's context and put into the formatter string.
        bottomView.showRightText(resolveString(R.string.formatter_time_long_last_activity,
                StringKt.toRelativeLongTime(space.getLastActivityAt(), getViewContext())));
        // Status tag 1 marks hosts and moderators, 0 marks members
        if (space.isHostOrModerator()) {
            bottomView.showStatusTag(1);
        } else if (space.isMember()) {
            bottomView.showStatusTag(0);
        } else {
            // A space where the user is neither host, moderator nor member gets no status tag; its
            // left items are removed instead.
            bottomView.removeLeftItems();
        }
    }

    public void populateBottom(Post post)
    {
        // Unlike the space version, this casts to BottomViewHolder and makes the bar visible
        // before styling it.
        final DiscoveryBottomView bottomView = ((DiscoveryCardAdapter.BottomViewHolder) mHolder).bottomView;
        ViewKt.visible(bottomView);
        PostCard postCard = PostCard.create(post.postData);
        // DEFAULT stays for any contrast style other than ON_IMAGE and THEME. THEME also sets the
        // theme context from the card's context space.
        DiscoveryBottomView.Style style = DiscoveryBottomView.Style.DEFAULT;

        switch (postCard.getContrastStyle()) {
            case ON_IMAGE:
                style = DiscoveryBottomView.Style.ON_IMAGE;
                break;
            case THEME:
                bottomView.setThemeContext(postCard.getContextSpace().getOverrideTheme());
                style = DiscoveryBottomView.Style.THEME;
                break;
            default:
                break;
        }

        bottomView.setStyle(style);
        bottomView.showMoreMenu(true);
        // The more-menu action keeps this populator and the post, so a later menu result can reach
        // back to mAdapter and mHolder.
        bottomView.setOnMoreClickListener(new PopulatorMoreClickAction(this, post));
        // Unlike the space bottom bar, the right text here is the post's creation time, formatted
        // as relative time.
        bottomView.showRightText(TimeWizard.formatRelative(post.postData.createdAt, getViewContext()));
    }

    @Override
    @NonNull
    public Context getViewContext()
    {
        // This is read from the holder's item view on each call rather than stored.
        return mHolder.itemView.getContext();
    }

    @Override
    @NonNull
    public Lifecycle getLifecycle()
    {
        return mFragment.getLifecycle();
    }
}
