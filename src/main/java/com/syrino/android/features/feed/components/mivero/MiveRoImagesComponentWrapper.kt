package com.syrino.android.features.feed.components.mivero

import app.mivero.callbacks.MiveRoImagesContent
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.Composable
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
        // The content (MiveRoImagesContent, kind 1: the images in the app theme) reads the model
        // on every composition, so the images follow the model's current card and draft.
        @Suppress("UNCHECKED_CAST")
        b.composeView.setContent(
            composableLambdaInstance(-1547897374, true, MiveRoImagesContent(this, 1)) as @Composable () -> Unit
        )
    }

    override fun onInitializeLayout(view: View) = Unit
}
