/*
 * Builds a single-list screen. The view model's pageable highlighted-hashtag list feeds a
 * component adapter, whose one binder turns every item into a hashtag row, and the adapter sits in
 * a recycler added as the body. Rows take their theme from the view model's space, so the view
 * model is read while rows are created.
 */
package com.syrino.android.features.hashtags.fragments

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch4.LazyVarFactory
import app.dispatch5.SwitchConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.hashtags.components.HashtagListItemComponent
import com.syrino.android.features.hashtags.components.HashtagListItemModel
import com.syrino.android.features.hashtags.models.HashtabModel
import com.syrino.android.features.search.data.HighlightedHashtagData
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The hashtags tab of a space: its highlighted hashtags, a page at a time. Tapping a hashtag
 * searches the space for it.
 */
class HashtabFragment : FullComponentFragment() {

    /**
     * Created on first read and kept in the fragment's ViewModelStore across configuration
     * changes. The cast throws ClassCastException if the produced object is not a
     * ViewModelProvider.Factory.
     */
    private val viewModel: HashtabModel by viewModels(factoryProducer = { LazyVarFactory(this, 14)() as ViewModelProvider.Factory })

    fun hashtagModel(): HashtabModel = viewModel

    /**
     * The body does not scroll itself; the match-parent recycler below scrolls its own content.
     */
    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents() {
        // Work the adapter launches in lifecycleScope is cancelled when the fragment's lifecycle
        // is destroyed.
        val adapter = ComponentAdapter.create(lifecycleScope, viewModel.highlightedHashtags, requireContext()).apply {
            registerComponentBinder(object : ComponentBinder<HighlightedHashtagData, HashtagListItemComponent> {
                // Accepts every item, so this binder serves the whole list.
                override fun canBind(data: HighlightedHashtagData): Boolean = true

                // Theme and click handler are set once per new row here, while populateComponent
                // changes only the per-item fields.
                override fun createComponent(): HashtagListItemComponent = HashtagListItemComponent(
                    HashtagListItemModel().apply {
                        setThemeContext(viewModel.space.theme)
                        // Each tap builds a new SwitchConsumer for this fragment and hands it the
                        // tag.
                        onHashtagListItemClickedHandler = MNConsumer { hashtag -> SwitchConsumer(this@HashtabFragment, 15).accept(hashtag) }
                    }
                )

                override fun populateComponent(component: HashtagListItemComponent, data: HighlightedHashtagData) {
                    component.model.hashtagText = data.text
                    // The space's highlighted hashtags are its trending ones.
                    component.model.isTrending = true
                    // Marked dirty after both fields change, so the row redraws with the new
                    // item's values.
                    component.model.markDirty()
                }
            })
        }
        addBodyComponent(
            RecyclerComponent(
                RecyclerModel()
                    .setAdapter(adapter)
                    .setLayoutManager(LinearLayoutManager(requireContext()))
                    .setSwipeToRefreshEnabled(false)
                    .setMatchParentHeight()
            )
        )
    }

    companion object {
        /** The hashtags tab of [space]. */
        @JvmStatic
        fun create(space: OwnableSpace): HashtabFragment = HashtabFragment().apply {
            // The space travels as a Serializable under the "space" key, so it is kept with the
            // fragment's arguments when the fragment is recreated.
            arguments = Bundle().apply { putSerializable("space", space) }
        }
    }
}
