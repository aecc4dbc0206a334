package com.syrino.android.features.live.components

import android.view.View
import app.live.broadcast.GlobalLiveItemClickListener
import app.live.broadcast.LiveItemBinder
import app.live.broadcast.ViewInitializer
import callbacks.CallbackDispatcher
import com.syrino.android.R
import com.syrino.android.databinding.ComponentGlobalLiveItemBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A live room's card in the gallery of rooms on air: collapsed to its name, audience count and
 * viewers, or expanded to its title and host. Tapping the card opens the broadcast; the arrows
 * collapse and expand it.
 */
class GlobalLiveItemComponent(
    model: GlobalLiveItemModel,
) : BaseComponent<GlobalLiveItemComponent, GlobalLiveItemModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_global_live_item

    @get:JvmName("bindingLazy")
    private val binding by AutoComponentViewBinding(this) {
        ViewInitializer(this, 1).invoke() as ComponentGlobalLiveItemBinding
    }

    fun getBinding(): ComponentGlobalLiveItemBinding = binding

    override fun onInitializeLayout(view: View) {
        val openBroadcast = CallbackDispatcher(this, 17)
        view.setOnClickListener { openBroadcast.accept(model) }
        binding.expandButton.setOnClickListener(GlobalLiveItemClickListener(this, 0))
        binding.collapseButton.setOnClickListener(GlobalLiveItemClickListener(this, 1))
    }

    override fun onPopulateView() {
        if (model.isCollapsed) {
            binding.expandedLive.gone()
            binding.collapsedLive.visible()
            LiveItemBinder(this, 0).invoke(binding.collapsedLive)
        } else {
            binding.collapsedLive.gone()
            binding.expandedLive.visible()
            LiveItemBinder(this, 1).invoke(binding.expandedLive)
            LiveItemBinder(this, 2).invoke(binding.expandedTitleContainer)
        }
    }

    override fun onRenderLayout() = Unit

    /**
     * Shows the room's audience count again, after it changed.
     */
    fun updateMemberCount() {
        populateView()
    }

    companion object
}
