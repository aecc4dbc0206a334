/*
 * Renders a popup's body with Compose: onCreateView wraps the subclass's Content() in a
 * ComposeView, and each subclass supplies a view model of the bound type.
 */
package com.syrino.android.ui.dialogs.compose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.syrino.android.ui.dialogs.MBDialog

abstract class BaseComposePopup<T : BaseComposePopupModel> : MBDialog() {

    abstract val viewModel: T

    val viewCompositionStrategy: ViewCompositionStrategy = ViewCompositionStrategy.Default

    @Composable
    abstract fun Content()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // requireContext throws IllegalStateException if the fragment is not attached to a context
        // when the view is created.
        val context = requireContext()

        return ComposeView(context).apply {
            setViewCompositionStrategy(viewCompositionStrategy)
            setContent { this@BaseComposePopup.Content() }
        }
    }
}
