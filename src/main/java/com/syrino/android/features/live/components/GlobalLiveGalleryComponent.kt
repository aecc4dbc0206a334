/*
 * Shows the network's live spaces in a horizontal RecyclerView whose adapter reads from the
 * GlobalLiveSpaces list taken from Network.current(). onInitializeLayout builds the adapter and
 * binds each space to a card that copies the gallery's collapsed state. It also adds add and
 * remove handlers to that list, and onDestroy removes them through the reference kept in
 * liveSpaces, so they are taken off the same list object. onPopulateView rebinds every card, which
 * is how a new collapsed state reaches cards already shown.
 */
package com.syrino.android.features.live.components

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.billing.CheckboxSelectionCallback
import app.dispatch.SwitchBiConsumer
import app.live.broadcast.ViewInitializer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.databinding.ComponentGlobalLiveGalleryBinding
import com.syrino.android.features.live.models.GlobalLiveSpaces
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A horizontal row of the network's live rooms on air, one card each. Rooms going on and off air
 * are added and removed as they happen while the gallery is shown.
 */
class GlobalLiveGalleryComponent(
    model: GlobalLiveGalleryModel,
) : BaseComponent<GlobalLiveGalleryComponent, GlobalLiveGalleryModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_global_live_gallery

    /**
     * Created lazily; the result of ViewInitializer is cast to the generated binding class, so any
     * other result type throws ClassCastException on first use.
     */
    private val binding by AutoComponentViewBinding(this) {
        ViewInitializer(this, 0).invoke() as ComponentGlobalLiveGalleryBinding
    }

    lateinit var componentAdapter: LegacyComponentAdapter<LiveSpace>
        private set

    /** The part whose height follows the collapsed state: the gallery itself. */
    val containerView: BaseComponent<*, *> get() = this

    /**
     * These handlers are kept in fields so that the same instances go to add and to remove; a new
     * lambda at removal would not match the one registered. Each MNBiConsumer passes the index and
     * space on to its callback.
     */
    private val onItemAdded = CheckboxSelectionCallback(this, model, 10)
    private val onItemRemoved = SwitchBiConsumer(this, 18)
    private val onItemAddedHandler = MNBiConsumer<Int, LiveSpace> { index, space -> onItemAdded.accept(index, space) }
    private val onItemRemovedHandler = MNBiConsumer<Int, LiveSpace> { index, space -> onItemRemoved.accept(index, space) }
    /** The list the handlers were added to; onDestroy removes them from it. */
    private var liveSpaces: GlobalLiveSpaces? = null

    override fun onInitializeLayout(view: View) {
        // also stores the list in the field before the adapter is built, so onDestroy detaches the
        // handlers from this exact list.
        val liveSpaces = Network.current().onlineLiveSpaces.also { this.liveSpaces = it }
        componentAdapter = LegacyComponentAdapter.create(this, liveSpaces).apply {
            registerComponentBinder(object : ComponentBinder<LiveSpace, GlobalLiveItemComponent> {
                override fun canBind(data: LiveSpace): Boolean = true

                override fun createComponent(): GlobalLiveItemComponent = GlobalLiveItemComponent(GlobalLiveItemModel())

                override fun populateComponent(component: GlobalLiveItemComponent, data: LiveSpace) {
                    component.model.setLiveSpace(data)
                    // Each card takes the gallery's current collapsed state when it is bound;
                    // toggleCollapsed returns without marking dirty when the state already
                    // matches.
                    component.model.toggleCollapsed(model.isCollapsed)
                }
            })
        }
        binding.galleryRecycler.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        binding.galleryRecycler.adapter = componentAdapter
        liveSpaces.addOnItemAddedHandler(onItemAddedHandler)
        liveSpaces.addOnItemRemovedHandler(onItemRemovedHandler)
    }

    override fun onPopulateView() {
        componentAdapter.notifyDataSetChanged()
    }

    override fun onRenderLayout() = Unit

    override fun onDestroy() {
        // If the layout was never initialised, liveSpaces is null and both calls are skipped. The
        // handlers are removed before super.onDestroy runs.
        liveSpaces?.removeOnItemAddedHandler(onItemAddedHandler)
        liveSpaces?.removeOnItemRemovedHandler(onItemRemovedHandler)
        super.onDestroy()
    }
}
