/*
 * Pages a member's events into a list of event cards, ten per request. fetchMoreItems asks the
 * network layer for the next page and passes two callbacks: one turns the reply into Events, the
 * other reports the failure. onFetchSuccess hands the page to the base adapter and then updates
 * the empty-list text. Each row is a frame built by onCreateViewHolder and filled with its event
 * on bind.
 */
package com.syrino.android.features.profile.screens;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNDebouncer;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.models.Event;
import com.syrino.android.presenters.utils.HackUtil;
import com.syrino.android.ui.adapters.PaginatedRecyclerViewAdapter;
import com.syrino.android.ui.utils.ViewHelper;

import java.util.List;

public final class MemberEventsAdapter extends PaginatedRecyclerViewAdapter
{
    private static final int MEMBER_EVENTS_PER_PAGE = 10;

    public final MemberEventsListFragment fragment;

    public MemberEventsAdapter(MemberEventsListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final int getNumberPerPageForFetch()
    {
        return MEMBER_EVENTS_PER_PAGE;
    }

    /**
     * While no events are loaded, the cursor argument is null, so the first request carries no
     * position. After that, it is the current instance index of the last loaded event. Callback 0
     * receives the result list and callback 1 the error.
     */
    @Override
    public final void fetchMoreItems()
    {
        // Continue after the instance index of the last loaded event
        NetworkPresenter.getMemberEventInstances(
                this.fragment,
                Network.current().getId(),
                fragment.member.getId(),
                mItems.size() > 0 ? ((Event) HackUtil.last(mItems)).getCurrentInstance().index : null,
                MEMBER_EVENTS_PER_PAGE,
                new MemberEventsFetchCallback(this, 0),
                new MemberEventsFetchCallback(this, 1)
        );
    }

    /**
     * Puts the event at position on the row's card with fixed horizontal and vertical margins.
     * Clicks pass through a new debouncer created on each bind, so repeated taps are debounced
     * before reaching the profile action handler.
     */
    @Override
    public final void onBindPaginatedViewHolder(PaginatedRecyclerViewAdapter.ViewHolder holder, int position)
    {
        // The cast holds because onCreateViewHolder always returns an EventCardViewHolder.
        EventCardViewHolder eventHolder = (EventCardViewHolder) holder;
        Event event = (Event) mItems.get(position);
        eventHolder.eventCard
                .withHorizontalMarginsRes(R.dimen.margin_24)
                .withVerticalMarginRes(R.dimen.spacing_12)
                .getModel()
                .setEvent(event)
                .setOnClickHandler(new MNDebouncer().debouncedConsumer(new ProfileActionHandler(event, 2)))
                .markDirty();
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Each row spans the parent's width and is as tall as its content.
        FrameLayout frameLayout = new FrameLayout(parent.getContext());
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        return new EventCardViewHolder(frameLayout);
    }

    @Override
    public final void onFetchSuccess(List items)
    {
        // The base adapter takes the new page first, so the emptiness check below already sees it.
        // The empty-list text is then toggled by whether the fragment adapter's items are still
        // empty.
        super.onFetchSuccess(items);
        ViewHelper.toggleViews(fragment.adapter.getItems().isEmpty(), fragment.mEmptyListText);
    }
}
