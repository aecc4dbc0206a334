package com.syrino.android.extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Adds Compose [content] to the fragment's body, after the components already there.
 */
fun FullComponentFragment.addBodyComponent(content: @Composable () -> Unit) {
    addBodyComponent(composeComponent(content))
}

/**
 * Adds Compose [content] to the fragment's footer, after the components already there.
 */
fun FullComponentFragment.addFooterComponent(content: @Composable () -> Unit) {
    addFooterComponent(composeComponent(content))
}

private fun FullComponentFragment.composeComponent(content: @Composable () -> Unit): ViewComponent<ComposeView> =
    ViewComponent(ComposeView(requireContext()).apply { setContent(content) })
