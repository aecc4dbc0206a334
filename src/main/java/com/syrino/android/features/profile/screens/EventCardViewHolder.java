/*
 * Builds a list row that stacks a loading spinner and an event card in one FrameLayout. The
 * paginated adapter gets the card as the content view and the spinner as the loading view. The
 * card starts with an empty event and receives its real one when the adapter binds the row.
 */
package com.syrino.android.features.profile.screens;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.syrino.android.data.constants.IconSize;
import com.syrino.android.data.json.EventData;
import com.syrino.android.data.models.Event;
import com.syrino.android.extensions.ViewGroupKt;
import com.syrino.android.features.content.shared.MiniEventCardComponent;
import com.syrino.android.ui.adapters.PaginatedRecyclerViewAdapter;
import com.syrino.android.ui.views.SpinnerView;

public final class EventCardViewHolder extends PaginatedRecyclerViewAdapter.ViewHolder
{
    public final MiniEventCardComponent eventCard;
    public final SpinnerView spinner;

    public EventCardViewHolder(@NonNull FrameLayout parentView)
    {
        super(parentView);

        this.spinner = new SpinnerView(parentView.getContext())
                .setColor(SpinnerView.Color.DEFAULT)
                .setSize(IconSize.SIZE_48);

        // Placeholder event until the holder is bound
        this.eventCard = MiniEventCardComponent.create(new Event(new EventData()));
        this.eventCard.createView(ViewGroupKt.getInflater(parentView), parentView);

        // The spinner is added first, so the card, added after it, is drawn above it in the frame.
        parentView.addView(this.spinner);
        parentView.addView(this.eventCard.getRootView());
        ((FrameLayout.LayoutParams) spinner.getLayoutParams()).gravity = Gravity.CENTER;
    }

    @Override
    public final View getContentView()
    {
        return this.eventCard.getRootView();
    }

    @Override
    public final View getLoadingView()
    {
        return this.spinner;
    }
}
