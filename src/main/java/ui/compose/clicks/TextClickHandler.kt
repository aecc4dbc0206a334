package ui.compose.clicks

import android.content.Context
import android.widget.Toast

/**
 * Click handlers of the text component preview, chosen by [kind]: 3 reports a click and 4 a long
 * click in a short toast, so the preview shows which gesture the text received.
 */
class TextClickHandler(private val context: Context, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val message = when (kind) {
            3 -> "Text clicked"
            4 -> "Text long clicked"
            else -> throw IllegalStateException("Unknown kind $kind")
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
