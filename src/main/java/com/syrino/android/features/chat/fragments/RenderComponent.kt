package com.syrino.android.features.chat.fragments

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import com.syrino.android.ui.compose.components.wrappers.ViewComponentWrapper
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Shows a view [component] inside a Compose list, filled from [model] each time it is laid out.
 * The component outlives the composition (the screen keeps it), so leaving it does not destroy it.
 */
@Composable
fun RenderComponent(component: BaseComponent<*, *>, model: BaseComponentModel<*>) {
    key(model) {
        ViewComponentWrapper(
            component = component,
            update = { it.populateView() },
            release = null,
        )
    }
}
