/*
 * Shows one space's name and avatar from its model's TagData. The click listener sits on the root
 * view, so a tap anywhere on the row reaches the model's click handler.
 */
package com.syrino.android.features.content.posts.moving.components

import android.view.View
import app.ui.bindings2.ComponentBindingSupplier
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSpaceListItemBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A row naming a space, with its avatar; the whole row is tappable.
 */
class SpaceListItemComponent(model: SpaceListItemModel) :
    BaseComponent<SpaceListItemComponent, SpaceListItemModel>(model) {

    private val binding by lazy(ComponentBindingSupplier(this, 0))

    /**
     * Casts the lazily made binding on each access to the row's generated binding type.
     */
    private val rowBinding: ComponentSpaceListItemBinding
        get() = binding as ComponentSpaceListItemBinding

    override fun getLayoutResource(): Int = R.layout.component_space_list_item

    override fun onInitializeLayout(view: View) {
        attachViewClickListener(view)
    }

    override fun onPopulateView() {
        rowBinding.spaceName.text = model.space.name
        rowBinding.spaceAvatar.load(model.space.avatarUrl)
    }

    override fun onRenderLayout() {}
}
