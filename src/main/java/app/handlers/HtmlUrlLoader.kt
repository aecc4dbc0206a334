/*
 * Loads each string it is called with as a URL in the component's web view.
 */
package app.handlers

import com.syrino.android.ui.components.HtmlComponent

class HtmlUrlLoader(val component: HtmlComponent, val mode: Int) : (String) -> Unit {
    override fun invoke(it: String) = when (mode) {
        0 -> component.webView.loadUrl(it)
        else -> component.webView.loadUrl(it)
    }
}
