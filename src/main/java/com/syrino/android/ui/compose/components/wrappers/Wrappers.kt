package com.syrino.android.ui.compose.components.wrappers

import androidx.compose.runtime.Composable
import android.view.ViewGroup
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The factory returns the component's own view instead of building one, and by default release
 * calls onDestroy on it. Pass a null release to skip that teardown.
 */
@Composable
fun ViewComponentWrapper(
    component: BaseComponent<*, *>,
    modifier: Modifier = Modifier,
    update: ((BaseComponent<*, *>) -> Unit)? = null,
    reset: ((BaseComponent<*, *>) -> Unit)? = null,
    release: ((BaseComponent<*, *>) -> Unit)? = {
        it.onDestroy()
    },
) {
    AndroidView(
        modifier = modifier,
        factory = {
            // The view may still sit where it was shown before (an earlier host of this wrapper, a
            // screen body): a view has one parent, so it moves here.
            component.view.also { (it.parent as? ViewGroup)?.removeView(it) }
        },
        update = {
            update?.invoke(component)
        },
        onReset = {
            reset?.invoke(component)
        },
        onRelease = {
            release?.invoke(component)
        },
    )
}
