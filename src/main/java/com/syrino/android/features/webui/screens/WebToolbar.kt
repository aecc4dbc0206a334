package com.syrino.android.features.webui.screens

import androidx.compose.runtime.Composable
import com.syrino.android.features.webui.compose.BottomWebNavBar
import com.syrino.android.features.webui.compose.BottomWebNavBarModel

/**
 * The footer of [WebFragment] for outside pages: the bottom navigation bar built from the page's
 * settings and the WebView's history.
 */
@Composable
internal fun WebToolbar(
    enableGoBack: Boolean,
    enableGoForward: Boolean,
    canGoBack: Boolean,
    canGoForward: Boolean,
    onBack: () -> Unit,
    onForward: () -> Unit,
    onClose: () -> Unit,
    onReload: () -> Unit,
) {
    BottomWebNavBar(
        BottomWebNavBarModel(enableGoBack, enableGoForward, canGoBack, canGoForward, onBack, onForward, onClose, onReload)
    )
}
