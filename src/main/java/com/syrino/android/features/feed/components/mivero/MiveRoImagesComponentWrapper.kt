package com.syrino.android.features.feed.components.mivero

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComposeViewLayoutBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Hosts MiveRoImagesContent in a ComposeView inside the component tree.
 */
class MiveRoImagesComponentWrapper(model: MiveRoImagesWrapperModel) : BaseComponent<MiveRoImagesComponentWrapper, MiveRoImagesWrapperModel>(model) {

    // MARK: Properties

    private val b by AutoComponentViewBinding(this) { ComposeViewLayoutBinding.bind(rootView) }

    // MARK: Abstract Component Methods

    override fun getLayoutResource(): Int = R.layout.compose_view_layout

    /**
     * Nothing to populate; the content is set once the layout is rendered.
     */
    override fun onPopulateView() = Unit

    override fun onRenderLayout() {
        // The model is read here, so card must be set before rendering. A null card throws
        // NullPointerException through !!.
        b.composeView.setContent {
            MiveRoImagesContent(
                card = model.card!!,
                style = model.galleryStyle,
                showMoreIndicator = model.showMoreIndicator
            )
        }
    }

    override fun onInitializeLayout(view: View) = Unit
}
