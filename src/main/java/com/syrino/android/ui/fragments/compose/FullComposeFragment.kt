package com.syrino.android.ui.fragments.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable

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
     * The title is part of the scaffold, so the base class does not draw it again.
     */
    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?,
    ): android.view.View = androidx.compose.ui.platform.ComposeView(inflater.context).apply {
        setContent { Screen(null) }
    }
}
