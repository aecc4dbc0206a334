/*
 * Builds the move popup from components: a title, a search bar as header, and a recycler as body
 * whose adapter pages through the model's SearchResults. Each new search term is written into
 * SearchResults, whose setter clears the loaded spaces, and the adapter is then told the data
 * changed. Every row binds a TagData into a SpaceListItemComponent and hands the tapped Tag to a
 * DispatchConsumer tied to this fragment.
 */
package com.syrino.android.features.content.posts.moving.fragments

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks6.DispatchConsumer
import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.TagData
import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.posts.moving.components.SpaceListItemComponent
import com.syrino.android.features.content.posts.moving.components.SpaceListItemModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.LoadingViewHolder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Popup for moving a post to another space: a search field and the spaces the member may move it
 * to; tapping a space asks for confirmation, then moves the post.
 */
class MovePostFragment : FullComponentFragment(), DisableSpaceContext {

    /**
     * The JVM getter is renamed so it does not clash with getMovePostModel below.
     */
    @get:JvmName("movePostModelLazy")
    private val movePostModel: MovePostFragmentModel by lazy {
        // Lazy because arguments exist only after createForPost; a missing post argument makes the
        // cast of null to PostCard throw.
        MovePostFragmentModel(requireArguments().getSerializable("post") as PostCard)
    }

    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val searchBarComponent = SearchBarComponent(SearchBarModel())
    private val recyclerComponent = RecyclerComponent(RecyclerModel())
    /**
     * Assigned in onSetupComponents after the search listener is registered; the listener only
     * reads it when a term arrives.
     */
    private lateinit var adapter: LegacyComponentAdapter<TagData>

    fun getMovePostModel(): MovePostFragmentModel = movePostModel

    override fun isPopupNavigation(): Boolean = true

    override fun canBodyScroll(): Boolean = false

    /**
     * Scroll checks ask the recycler first, up as -1 and down as 1, and fall back to the base
     * class only when the list can't move that way.
     */
    override fun canScrollUp(): Boolean =
        recyclerComponent.recycler.canScrollVertically(-1) || super.canScrollUp()

    override fun canScrollDown(): Boolean =
        recyclerComponent.recycler.canScrollVertically(1) || super.canScrollDown()

    override fun onSetupComponents() {
        titleComponent.model.apply {
            setTitle(R.string.move_post)
            setColorStyle(TitleColorStyle.DEFAULT)
            markDirty()
        }
        titleComponent.attachToFragment(this)

        // A new term empties the list; the adapter then loads the first page for it.
        searchBarComponent.model.apply {
            setShowWithFocus(true)
            setSearchHint(R.string.searchTitle)
            setOnNewSearchTermListener { term ->
                movePostModel.searchResults.searchTerm = term
                adapter.notifyDataSetChanged()
            }
        }
        addHeaderComponent(searchBarComponent)

        adapter = LegacyComponentAdapter(this, movePostModel.searchResults, LoadingViewHolder(requireContext()))
        adapter.componentBinders.register(object : ComponentBinder<TagData, SpaceListItemComponent> {
            // Accepting every TagData makes this the binder for all rows.
            override fun canBind(data: TagData): Boolean = true

            override fun createComponent(): SpaceListItemComponent = SpaceListItemComponent(SpaceListItemModel())

            // Rows are reused, so each bind overwrites the space and the click handler, then marks
            // the model dirty.
            override fun populateComponent(component: SpaceListItemComponent, data: TagData) {
                val tag = Tag.create(data)
                component.model.space = data
                component.model.setOnClickHandler(DispatchConsumer(this@MovePostFragment, tag, 16))
                component.model.markDirty()
            }
        })

        recyclerComponent.model
            .setLayoutManager(LinearLayoutManager(requireContext()))
            .setSwipeToRefreshEnabled(false)
            .setAdapter(adapter)
        addBodyComponent(recyclerComponent)
    }

    override fun onDestroy() {
        // The selected posts are cleared before the base onDestroy runs.
        movePostModel.selectedPosts.clear()
        super.onDestroy()
    }

    companion object {
        /** The move popup for [post]. */
        @JvmStatic
        fun createForPost(post: PostCard): MovePostFragment = MovePostFragment().apply {
            // Keeps any arguments already set and adds the post under the key that movePostModel
            // reads.
            arguments = (arguments ?: Bundle()).apply { putSerializable("post", post) }
        }
    }
}
