/*
 * Drives a web page screen's busy indicator and file picking through WebInterface, while
 * permission requests come from MNWebChromeClient. Progress updates toggle the title's busy state,
 * and at completion they attach the JS hooks. File chooser requests are routed by accepted MIME
 * types to a media dialog, an image dialog or the interface's own chooser. The page's callback is
 * stored on the interface first, so the dialogs can answer it and then clear it.
 */
package com.syrino.android.features.webui

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.syrino.android.data.constants.MimeType
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.extensions.isNotNull
import com.syrino.android.ui.utils.DialogUtil

class WebFragmentChromeClient(
    private val ui: WebInterface
) : MNWebChromeClient() {
    override fun onProgressChanged(view: WebView?, progress: Int) {
        if (progress < PROGRESS_COMPLETE) {
            ui.primaryTitle.model.togglePrimaryLeftBusy(true)
        } else {
            ui.primaryTitle.model.togglePrimaryLeftBusy(false)
            // This runs on every call with progress 100 or more, not just the first one.
            ui.attachJsHooks()
        }
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        val multiple = fileChooserParams != null &&
            fileChooserParams.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE
        val acceptTypes = fileChooserParams?.acceptTypes
        val type = acceptTypes?.firstOrNull()?.takeIf { it.isNotBlankOrNull() } ?: "*/*"
        val types = acceptTypes?.filter { it.isNotBlankOrNull() }?.toTypedArray() ?: arrayOf(type)
        val allowImages = acceptTypes?.any { MimeType.isImageType(it) } ?: (type == "*/*")
        val allowVideos = acceptTypes?.any { MimeType.isVideoType(it) } ?: (type == "*/*")

        // The callback is stored before any chooser opens, so the dialog results below and
        // showFileChooser can reach it.
        ui.setFileCallback(filePathCallback)

        if (type == "*/*" || (allowImages && allowVideos)) {
            DialogUtil.showMediaChooserDialog(types) { file ->
                file.value?.let {
                    if (it.uri.isNotNull()) {
                        it.uri?.let { uri ->
                            ui.invokeFileCallback(arrayOf(uri))
                        }
                    } else {
                        ui.invokeFileCallback()
                    }
                }

                // The callback is cleared after every dialog result, including a null value, so
                // the stored one is not reused.
                ui.setFileCallback()
            }
        } else if (allowImages) {
            DialogUtil.showImageChooserDialog { file ->
                file.value?.let {
                    // A non-image pick is answered without a uri instead of being passed through.
                    if (it.isImage()) {
                        it.uri?.let { uri ->
                            ui.invokeFileCallback(arrayOf(uri))
                        }
                    } else {
                        ui.invokeFileCallback()
                    }
                }

                ui.setFileCallback()
            }
        } else {
            ui.showFileChooser(multiple, type)
        }
        // Returning true tells WebView the chooser is handled, so filePathCallback must be
        // answered later through the interface.
        return true
    }

    companion object {
        private const val PROGRESS_COMPLETE = 100
    }
}
