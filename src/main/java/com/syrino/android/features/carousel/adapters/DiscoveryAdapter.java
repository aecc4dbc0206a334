/*
 * Lists discovery groups, each item showing either a horizontal row of members or a row of cards
 * inside a DiscoveryViewHolder. While loading is true, the count is one more than the item count
 * and each bound item shows only a progress bar. Otherwise the group's type picks which row to
 * fill and whether a "see more" control is wired. setResultList, setLoading and
 * updateFragmentAndSpace only store values and do not notify. The fragment must be set before
 * cards are bound, because card binding and the delayed refresh both use it.
 */
package com.syrino.android.features.carousel.adapters;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.data.json.DiscoveryGroupData;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.features.carousel.adapters.holders.DiscoveryViewHolder;
import com.syrino.android.features.carousel.data.DiscoveryGroup;
import com.syrino.android.features.carousel.utils.DiscoveryViewHelper;
import com.syrino.android.ui.fragments.MBFragment;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class DiscoveryAdapter extends RecyclerView.Adapter<DiscoveryViewHolder>
{
    /**
     * Raw list holding DiscoveryGroupData. setResultList stores the caller's list itself, and each
     * bind casts the entry at its position.
     */
    public List items = new ArrayList<>();
    public MBFragment fragment;
    public OwnableSpace space;
    /**
     * Starts true, so a new adapter shows a single progress item until setLoading(false).
     */
    public boolean loading = true;
    public MNConsumer touchChangeListener;

    public DiscoveryAdapter()
    {
    }

    public DiscoveryAdapter(@NonNull MBFragment fragment,
                            OwnableSpace space)
    {
        this.fragment = fragment;
        this.space = space;
    }

    public void updateFragmentAndSpace(@NonNull MBFragment fragment,
                                       OwnableSpace space)
    {
        this.fragment = fragment;
        this.space = space;
    }

    public void setResultList(@NonNull List<DiscoveryGroupData> results)
    {
        this.items = results;
    }

    public void setLoading(boolean loading)
    {
        this.loading = loading;
    }

    public void setOnTouchChangeListener(MNConsumer<Boolean> consumer)
    {
        touchChangeListener = consumer;
    }

    @NonNull
    @Override
    public DiscoveryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType)
    {
        View view = LayoutInflater.from(viewGroup.getContext())
                                  .inflate(R.layout.item_discovery_group, viewGroup, false);
        // Each holder gets its own decoration, and the space and touch listener are passed in only
        // here, so later changes to those fields don't reach holders that already exist.
        return new DiscoveryViewHolder(view, new SpacesItemDecoration(), space, touchChangeListener);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull DiscoveryViewHolder holder, int position)
    {
        // Returns before touching items. While loading, the extra last position (items.size()) has
        // no entry behind it.
        if (loading) {
            ViewKt.visible(holder.progressBar);

            ViewKt.hideWith(holder.membersLayout,
                            holder.cardsLayout);
            return;
        }
        ViewKt.hideWith(holder.progressBar,
                        holder.membersLayout,
                        holder.cardsLayout);

        // A new DiscoveryGroup wraps the raw data on every bind.
        DiscoveryGroup group = new DiscoveryGroup((DiscoveryGroupData) items.get(position));
        int type = group.getType();
        // Type 1 fills the members row and type 2 the cards row. Any other type is logged and
        // leaves every section hidden.
        switch (type) {
            case 1: // members
                ViewKt.visible(holder.membersLayout);

                holder.membersLabelTextView.setText(group.getLabel());
                holder.membersAdapter.updateModels(group);
                if (group.hasMore()) {
                    ViewKt.visible(holder.membersSeeMoreTextView);

                    DiscoveryViewHelper.addOnScrollListener(holder.membersTextLayout,
                                                            holder.membersRecyclerView,
                                                            holder.membersSeeMoreTextView);

                    DiscoveryViewHelper.addSeeMoreOnClickListener(holder.membersTextLayout, group);
                } else {
                    ViewKt.gone(holder.membersSeeMoreTextView);
                    // Clears listeners a recycled holder may still carry from an earlier group
                    // that had more items.
                    holder.membersRecyclerView.clearOnScrollListeners();
                    holder.membersTextLayout.setOnClickListener(null);
                }

                holder.membersAdapter.notifyDataSetChanged();
                return;

            case 2: // cards
                ViewKt.visible(holder.cardsLayout);

                holder.cardsLabelTextView.setText(group.getLabel());

                // Passes the current fragment to the cards adapter on every bind, since it can
                // change through updateFragmentAndSpace.
                holder.cardsAdapter.updateFragment(fragment);
                holder.cardsAdapter.updateModels(group, group.getItems());

                if (group.hasMore()) {
                    ViewKt.visible(holder.cardsSeeMoreTextView);

                    DiscoveryViewHelper.addOnScrollListener(holder.cardsTextLayout,
                                                            holder.cardsRecyclerView,
                                                            holder.cardsSeeMoreTextView);

                    DiscoveryViewHelper.addSeeMoreOnClickListener(holder.cardsTextLayout, group);
                } else {
                    ViewKt.gone(holder.cardsSeeMoreTextView);
                    holder.cardsRecyclerView.clearOnScrollListeners();
                    holder.cardsTextLayout.setOnClickListener(null);
                }

                holder.cardsAdapter.notifyDataSetChanged();

                // Refreshes the cards once more after a short delay, if the holder still shows
                // this group
                final Object boundData = items.get(position);
                // fragment must be non-null here, or this call fails.
                fragment.runWithDelay(500, () -> {
                    // NO_POSITION means the holder left the adapter. The identity check on the
                    // entry skips the refresh if the holder was rebound to another group or the
                    // list was replaced. For example, if the group bound at position 2 moved,
                    // items.get(2) is a different object and nothing runs.
                    int current = holder.getAdapterPosition();
                    if (current == RecyclerView.NO_POSITION || items == null
                            || current >= items.size() || items.get(current) != boundData) {
                        return;
                    }
                    holder.cardsAdapter.updateModels(group, group.getItems());
                    holder.cardsAdapter.notifyDataSetChanged();
                });
                return;
            default:
                Timber.d("Server provided unknown discovery card type");
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty even while loading. Otherwise, 3 groups give 4 items during
        // loading and 3 after.
        if (items == null) return 0;
        else if (loading) return items.size() + 1;
        return items.size();
    }

    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration
    {
        @Override
        public void getItemOffsets(@NonNull Rect outRect,
                                   @NonNull View view,
                                   @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state)
        {
            // Adds only a left gap of margin_12 to each child. Other sides stay at 0.
            outRect.left = ViewKt.resolveDimen(view, R.dimen.margin_12);
        }
    }
}
