/*
 * Handles long clicks for several component types, picking the behaviour by index and casting
 * targetClass to the type that index expects, so a mismatched target throws ClassCastException.
 * Branches that consume the click return true. The comment and base-component branches fall
 * through to false when their condition fails, leaving the click unhandled.
 */
package comment

import android.view.View
import androidx.core.view.DragStartHelper
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.chat.component.detail.message.ChatEmojiComponent
import com.syrino.android.features.chat.component.detail.message.ChatTextComponent
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.ui.components.todo.base.BaseComponent

class CommentLongClickListener(private val targetClass: Any, val index: Int) : View.OnLongClickListener {
    /**
     * Called when a view has been clicked and held.
     *
     * @param v The view that was clicked and held.
     *
     * @return true if the callback consumed the long click, false otherwise.
     */
    override fun onLongClick(v: View): Boolean {
        when (index) {
            0 -> {
                val _targetComponent = targetClass as CommentComponent
                // While the comment's video is processing, the options signal is skipped and false
                // is returned.
                if (!_targetComponent.getModel().comment.isVideoProcessing()) {
                    _targetComponent.getModel().signalOptionsClick()
                    return true
                }
            }
            1 -> {
                val _targetComponent = targetClass as ChatEmojiComponent
                // Copies the message text to the clipboard; the text-chat branch below does the
                // same for a different component type.
                AppUtil.setClipboardText(_targetComponent.binding.messageText.text.toString(), null, true )
                return true
            }
            2 -> {
                val _targetComponent = targetClass as ChatTextComponent
                AppUtil.setClipboardText(_targetComponent.binding.messageText.text.toString(), null, true )
                return true
            }
            3 -> {
                val _targetComponent = targetClass as BaseComponent<*, *>
                if (_targetComponent.getModel().hasLongClickHandler()) {
                    _targetComponent.invokeLongClickListener(false)
                    return true
                }
            }
            4 -> {
                // Delegates entirely, returning whatever DragStartHelper reports.
                return (targetClass as DragStartHelper).onLongClick(v)
            }
            else -> {
                // Any other index treats the target as a plain callback and always consumes the
                // click.
                val longClickHandler = targetClass as () -> Unit
                longClickHandler.invoke()
                return true
            }
        }
        return false
    }
}
