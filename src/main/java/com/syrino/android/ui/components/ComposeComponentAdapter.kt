package com.syrino.android.ui.components

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import app.compose.lambdas.ComposeLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComposeViewLayoutBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A component that draws its model with Compose: once its view is attached, the compose view in
 * its layout shows [render] of the model.
 */
open class ComposeComponentAdapter<M : BaseComponentModel<*>>(
    model: M,
    /** Called as a composable with the model; (model, composer, changed flags). */
    var render: (M, Composer, Int) -> Unit,
) : BaseComponent<ComposeComponentAdapter<M>, M>(model) {

    internal val binding by AutoComponentViewBinding(this) { ComposeViewLayoutBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.compose_view_layout

    override fun onInitializeLayout(view: View) = Unit

    override fun onComponentViewAttached() {
        super.onComponentViewAttached()
        @Suppress("UNCHECKED_CAST")
        binding.composeView.setContent(
            composableLambdaInstance(-1924997961, true, ComposeLambda(this, 10)) as @Composable () -> Unit
        )
    }

    override fun onPopulateView() = Unit

    override fun onRenderLayout() = Unit
}
