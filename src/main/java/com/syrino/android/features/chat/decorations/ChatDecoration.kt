package com.syrino.android.features.chat.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.components.recycler.ComponentAdapter

/**
 * Spaces the rows of the legacy chat list: a message from a different author than the one above
 * it gets a gap on top, while consecutive messages of one author stay close together.
 */
class ChatDecoration(
    private val adapter: ComponentAdapter<Conversation>,
    private val conversation: Conversation,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || !adapter.isDataItem(position)) return
        val index = adapter.getDataIndex(position)
        if (index <= 0 || index >= conversation.count) return
        val author = conversation.getItem(index).messageData.user.id
        val previousAuthor = conversation.getItem(index - 1).messageData.user.id
        if (author != previousAuthor) {
            outRect.top = view.resources.getDimensionPixelSize(R.dimen.default_margin)
        }
    }
}
