package app.reactions

import androidx.core.util.Consumer
import androidx.emoji2.emojipicker.EmojiViewItem
import com.syrino.android.features.reactions.screens.DefaultEmojiPicker

/**
 * Listener of the platform emoji picker's view (kind 0): records the picked emoji as recent when
 * the picker has a recent-emoji provider, then hands it to the picker model's onEmojiSelected.
 */
class EmojiPickedListener(
    private val picker: DefaultEmojiPicker,
    private val kind: Int,
) : Consumer<EmojiViewItem> {

    override fun accept(item: EmojiViewItem) {
        when (kind) {
            0 -> {
                picker.getRecentEmojiProvider()?.recordSelection(item.emoji)
                picker.getModel().onEmojiSelected(item.emoji)
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
