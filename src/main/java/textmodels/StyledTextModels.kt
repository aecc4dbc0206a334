package textmodels

import androidx.annotation.StyleRes
import com.syrino.android.ui.components.text.TextModel

/**
 * A new text model drawn with the text appearance [styleResourceId].
 */
fun createStyledTextModel(@StyleRes styleResourceId: Int): TextModel =
    TextModel().apply { this.styleResourceId = styleResourceId }
