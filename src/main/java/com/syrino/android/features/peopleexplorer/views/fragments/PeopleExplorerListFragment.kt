package com.syrino.android.features.peopleexplorer.views.fragments

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch.DeferredFactory
import app.dispatch2.CallbackDispatcher
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.peopleexplorer.components.PeopleExplorerComponentModel
import com.syrino.android.features.peopleexplorer.components.PeopleExplorerComposite
import com.syrino.android.features.peopleexplorer.models.PeopleExplorerLoader
import com.syrino.android.features.search.components.SearchResultMemberComponent
import com.syrino.android.features.search.models.SearchResultMemberModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.PaginationResult
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * The explore tab of a space's members: the people explorer over the list of the space's
 * members, a page at a time. Pulling down reloads both.
 */
class PeopleExplorerListFragment : FullComponentFragment() {

    /** The members adapter, made on first use from the "space_id" argument. */
    val adapter: Lazy<Any?> = lazy(DeferredFactory(this, 1))

    override fun canBodyScroll(): Boolean = false

    @Suppress("UNCHECKED_CAST")
    override fun onSetupComponents() {
        val spaceId = getArgumentSafe("space_id", Network.current().id)
        val explorerModel = PeopleExplorerComponentModel(Spaces[spaceId] as? OwnableSpace ?: Network.current())
        val explorer = PeopleExplorerComposite(explorerModel)
        addHeaderComponent(explorer)

        val memberAdapter = adapter.value as ComponentAdapter<MemberData>
        // A view made again (back from a profile) keeps the adapter, which fetches nothing more: the members it holds
        // fill the new explorer, as the post-fetch handler below does.
        explorerModel.peopleList.addAll((memberAdapter.source as PeopleExplorerLoader).items)
        explorerModel.markDirty()
        explorer.populateView()
        memberAdapter.registerComponentBinder(object : ComponentBinder<MemberData, SearchResultMemberComponent> {
            override fun canBind(data: MemberData): Boolean = true

            override fun createComponent(): SearchResultMemberComponent =
                SearchResultMemberComponent(SearchResultMemberModel(MemberData()))

            override fun populateComponent(component: SearchResultMemberComponent, data: MemberData) {
                component.model.memberData = data
                component.model.markDirty()
            }
        })
        // Every loaded page also feeds the explorer, so it picks among all members loaded so far.
        memberAdapter.setPostFetchEventHandlers(
            MNConsumer<PaginationResult> {
                val loader = memberAdapter.source as PeopleExplorerLoader
                explorerModel.peopleList.clear()
                explorerModel.peopleList.addAll(loader.items)
                explorerModel.markDirty()
                // The shared model's dirty handler is the inner explorer's, so the count above it is refreshed here.
                explorer.populateView()
            },
            MNConsumer<CommandError> { DialogUtil.showError(it) }
        )

        val recyclerModel = RecyclerModel()
            .setAdapter(memberAdapter)
            .setLayoutManager(LinearLayoutManager(requireContext()))
            .setSwipeToRefreshEnabled(true)
            .setMatchParentHeight()
        val recycler = RecyclerComponent(recyclerModel)
        recyclerModel.setOnRefreshListener(CallbackDispatcher(recycler, this, 3))
        addBodyComponent(recycler)
    }

    companion object {
        /** The explore tab for the members of the space [spaceId]. */
        @JvmStatic
        fun newInstance(spaceId: Long): PeopleExplorerListFragment = PeopleExplorerListFragment().apply {
            arguments = Bundle().apply { putLong("space_id", spaceId) }
        }
    }
}
