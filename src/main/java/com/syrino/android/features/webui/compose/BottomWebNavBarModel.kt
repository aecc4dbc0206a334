package com.syrino.android.features.webui.compose

/**
 * What the bottom bar of an outside web page shows: back and forward (each only when the page
 * allows it, and enabled while the WebView has history that way), reload and close, and what each
 * button does.
 */
data class BottomWebNavBarModel(
    val enableGoBack: Boolean,
    val enableGoForward: Boolean,
    val canGoBack: Boolean,
    val canGoForward: Boolean,
    val onBack: () -> Unit,
    val onForward: () -> Unit,
    val onClose: () -> Unit,
    val onReload: () -> Unit,
)
