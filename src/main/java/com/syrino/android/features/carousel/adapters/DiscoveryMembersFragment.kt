package com.syrino.android.features.carousel.adapters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.features.carousel.data.DiscoveryGroup
import com.syrino.android.ui.fragments.MBFragment

/**
 * Every member of a discovery group (given under [BUNDLE_GROUP]) in a grid, for the "more" button
 * of a members row. A tap on a member shows its name, as in the row.
 */
class DiscoveryMembersFragment : MBFragment() {

    private val adapter = DiscoveryMembersAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutManager = GridLayoutManager(inflater.context, COLUMNS)
            adapter = this@DiscoveryMembersFragment.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val group = arguments?.getSerializable(BUNDLE_GROUP) as? DiscoveryGroup
        // A group of the members alone has no "more" link, so the grid ends without the button.
        val members = group?.getItems().orEmpty().filter { it.isMember }.map { it.user }
        adapter.updateModels(DiscoveryGroup(members))
        adapter.notifyDataSetChanged()
    }

    companion object {
        const val BUNDLE_GROUP = "discovery_group"
        private const val COLUMNS = 4
    }
}
