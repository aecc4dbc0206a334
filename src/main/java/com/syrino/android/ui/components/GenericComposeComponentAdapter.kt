package com.syrino.android.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import app.compose.lambdas.ComposeLambda2
import app.handlers.GenericComposeLambda
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A compose component with no model of its own: it draws whatever composable was last set with
 * [setRender] (the given content, by default nothing, until then), as list rows whose content is
 * built per item. Its renders take Unit in place of a model.
 */
class GenericComposeComponentAdapter(
    content: @Composable () -> Unit = composableLambdaInstance(1559451937, false, GenericComposeLambda.INSTANCE) as @Composable () -> Unit,
) : ComposeComponentAdapter<BaseComponentModel<*>>(BaseComponentModel<Any>(), { _, _, _ -> }) {

    init {
        @Suppress("UNCHECKED_CAST")
        setRender(composableLambdaInstance(-188188341, true, ComposeLambda2(content, 4)) as (Unit, Composer, Int) -> Unit)
    }

    /** Replaces what the component draws; redrawn at once when it shows. */
    @JvmName("setUnitRender")
    fun setRender(render: (Unit, Composer, Int) -> Unit) {
        this.render = { _, composer, changed -> render(Unit, composer, changed) }
        if (hasRootView()) onComponentViewAttached()
    }
}
