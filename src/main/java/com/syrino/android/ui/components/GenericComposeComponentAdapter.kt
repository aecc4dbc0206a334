package com.syrino.android.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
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
        setRender(composableLambdaInstance(-188188341, true, ComposeLambda2(content, 4)))
    }

    /**
     * Replaces what the component draws; redrawn at once when it shows. A composable lambda of one
     * parameter, taken as such: it is a function of every arity, and a cast to one would fail.
     */
    @JvmName("setUnitRender")
    fun setRender(render: ComposableLambda) {
        this.render = { _, composer, changed -> render(Unit, composer, changed) }
        if (hasRootView()) onComponentViewAttached()
    }
}
