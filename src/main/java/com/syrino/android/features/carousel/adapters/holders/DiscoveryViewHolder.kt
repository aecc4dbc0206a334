/*
 * Builds the holder for one discovery row that carries two horizontal strips, one for members and
 * one for cards, each with a label, a see-more text and its own RecyclerView. All views are looked
 * up once at construction and exposed as JVM fields, so binding code reads them directly. The
 * constructor arguments feed the wiring: the item decoration goes only to the members list, the
 * space goes to the card adapter, and the touch callback is wrapped in a nested-scroll listener on
 * both lists.
 */
package com.syrino.android.features.carousel.adapters.holders

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.carousel.adapters.DiscoveryMembersAdapter
import com.syrino.android.ui.listeners.HorizontalRecyclerViewNestedScrollListener
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.SpinnerView
import com.syrino.android.ui.views.recycler.AnimatedRecyclerView
import com.syrino.android.ui.views.recycler.MNRecyclerView

class DiscoveryViewHolder(
    view: View,
    spacesItemDecoration: RecyclerView.ItemDecoration,
    space: OwnableSpace,
    private val onTouchChangedListener: MNConsumer<Boolean>?
) : RecyclerView.ViewHolder(view) {

    /**
     * Every lookup here uses !!, so a layout missing any of these ids throws a
     * NullPointerException as soon as the holder is built.
     */
    @JvmField
    val progressBar: SpinnerView = view.findViewById<SpinnerView>(R.id.progress_bar)!!

    @JvmField
    val membersLayout: RelativeLayout = view.findViewById<RelativeLayout>(R.id.members_layout)!!
    @JvmField
    val membersTextLayout: LinearLayout = view.findViewById<LinearLayout>(R.id.members_text_layout)!!
    @JvmField
    val membersLabelTextView: CustomTextView = view.findViewById<CustomTextView>(R.id.members_label_text_view)!!
    @JvmField
    val membersSeeMoreTextView: CustomTextView = view.findViewById<CustomTextView>(R.id.members_see_more_text_view)!!
    @JvmField
    val membersAdapter = DiscoveryMembersAdapter()
    @JvmField
    val membersRecyclerView: AnimatedRecyclerView = view.findViewById<AnimatedRecyclerView>(R.id.members_recycler_view)!!.apply {
        // Only the members list gets the shared decoration; the cards list below adds none.
        addItemDecoration(spacesItemDecoration)
        layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
        isNestedScrollingEnabled = true
        adapter = membersAdapter
        // Each list wraps the same onTouchChangedListener, which may be null, in its own listener
        // instance.
        addOnItemTouchListener(HorizontalRecyclerViewNestedScrollListener(onTouchChangedListener))
    }

    @JvmField
    val cardsLayout: RelativeLayout = view.findViewById<RelativeLayout>(R.id.cards_layout)!!
    @JvmField
    val cardsTextLayout: LinearLayout = view.findViewById<LinearLayout>(R.id.cards_text_layout)!!
    @JvmField
    val cardsLabelTextView: CustomTextView = view.findViewById<CustomTextView>(R.id.cards_label_text_view)!!
    @JvmField
    val cardsSeeMoreTextView: CustomTextView = view.findViewById<CustomTextView>(R.id.cards_see_more_text_view)!!
    @JvmField
    val cardsAdapter: DiscoveryCardAdapter = DiscoveryCardAdapter(space)
    @JvmField
    val cardsRecyclerView: MNRecyclerView = view.findViewById<MNRecyclerView>(R.id.cards_recycler_view)!!.apply {
        layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
        isNestedScrollingEnabled = true
        adapter = cardsAdapter
        addOnItemTouchListener(HorizontalRecyclerViewNestedScrollListener(onTouchChangedListener))

    }
}
