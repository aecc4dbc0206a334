package com.syrino.android.features.webui

import android.net.Uri
import android.webkit.ValueCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.headers.TitleComponent

/**
 * What a web UI screen offers the page's JavaScript hooks and the WebView clients: its title
 * bars, running script in the page, leaving the screen (back, or forward to a link), locking
 * swipe-to-dismiss, and the file chooser the page asked for (its pending callback is answered with
 * the picked files, or with none).
 */
interface WebInterface {
    val primaryTitle: TitleComponent
    val secondaryTitle: TitleComponent

    /**
     * Binds the JavaScript hooks to the page (again after each load).
     */
    fun attachJsHooks()

    fun executeJavaScript(code: String, result: MNConsumer<String>?)

    /**
     * Leaves the screen backwards, handing [json] back to whoever opened it (empty for none).
     */
    fun exitBack(json: String = "")

    /**
     * Leaves the screen and opens [link].
     */
    fun exitForward(link: String)

    /**
     * Drops a back action the page deferred.
     */
    fun clearDeferredBackAction()

    fun toggleSwipeLock(lock: Boolean)

    /**
     * Keeps the page's pending file chooser callback; null clears it.
     */
    fun setFileCallback(callback: ValueCallback<Array<Uri>>? = null)

    /**
     * Answers the pending file chooser callback with [uris] (null: nothing picked).
     */
    fun invokeFileCallback(uris: Array<Uri>? = null)

    fun showFileChooser(allowMultiple: Boolean, acceptedMimeType: String)

    fun showFileChooser(allowMultiple: Boolean, acceptedMimeTypes: Array<String>)
}
