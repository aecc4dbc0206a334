package com.syrino.android.ui.fragments.compose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

/**
 * A full Compose screen: the title on top, the footer at the bottom and the body between them,
 * given the padding that keeps it clear of both.
 */
abstract class FullComposeFragment<VM : BaseComposeFragmentModel<VM>> : BaseComposeFragment<VM>() {

    @Composable
    abstract fun Body(contentPadding: PaddingValues)

    /**
     * The bar below the body; none unless a screen draws one.
     */
    @Composable
    open fun Footer() {
    }

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?) {
        Scaffold(
            topBar = { TitleComponentSlot() },
            bottomBar = { Footer() },
        ) { padding -> Body(padding) }
    }

    /**
     * The scaffold places the title itself, so only Screen is drawn here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { Screen(null) }
        }
}
