package com.syrino.android.features.carousel.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.MultiCallback
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.carousel.adapters.DiscoveryAdapter
import com.syrino.android.features.search.constants.SearchSortOrderType
import com.syrino.android.features.search.constants.SearchSortType
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * The discovery tab of a space: its galleries (discovery groups of members or cards), one row
 * each, as the space's search answers them. A progress row shows until they arrive.
 */
class DiscoveryFragment : MBFragment(), SpaceContext {

    private val space: OwnableSpace by lazy { getArgumentSafe<OwnableSpace>(ARGUMENT_SPACE, Network.current()) }

    override val primarySpaceContext: OwnableSpace
        get() = space

    private val adapter: DiscoveryAdapter by lazy { DiscoveryAdapter(this, space) }

    /** The space live activities started from this screen belong to. */
    fun getActivityContext(): OwnableSpace = space

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutManager = LinearLayoutManager(inflater.context, LinearLayoutManager.VERTICAL, false)
            adapter = this@DiscoveryFragment.adapter
        }
        // A space's tab shows under the space's title; the network's own tab has its title, with
        // the go-live icon for a member who can go live.
        if (space !is Network) return list
        val title = TitleModel.createFor(this).setTitle(space.discoveryFeature.name)
        if (space.canCurrentUserGoLive) {
            title.setSecondaryRightIcon(R.drawable.live_stream_share_icon, MNConsumer { MultiCallback(this, 19).invoke(it) })
        }
        val titleContainer = FrameLayout(inflater.context)
        TitleComponent(title).attachToFragment(this, titleContainer)
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleContainer)
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadGalleries()
    }

    /** Asks the space's search for its first page and keeps the galleries among the results. */
    private fun loadGalleries() {
        adapter.setLoading(true)
        adapter.notifyDataSetChanged()
        NetworkPresenter.search(
            this,
            space.id,
            1,
            AppConfig.getSearchPageSize(),
            "",
            LongArray(0),
            emptyList(),
            SearchSortType.RELEVANCE,
            SearchSortOrderType.DESCENDING,
            false,
            { results ->
                adapter.setResultList(results.items.filter { it.isGallery }.map { it.gallery })
                adapter.setLoading(false)
                adapter.notifyDataSetChanged()
            },
            { error ->
                adapter.setLoading(false)
                adapter.notifyDataSetChanged()
                DialogUtil.showError(error)
            }
        )
    }

    companion object {
        private const val ARGUMENT_SPACE = "space"

        /** The discovery tab of [space]. */
        @JvmStatic
        fun forSpace(space: OwnableSpace): DiscoveryFragment =
            DiscoveryFragment().apply {
                arguments = Bundle().apply { putSerializable(ARGUMENT_SPACE, space) }
            }
    }
}
