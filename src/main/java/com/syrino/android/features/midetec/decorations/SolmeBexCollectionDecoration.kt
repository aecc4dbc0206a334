/*
 * Gives each data row of the collection list a bottom offset, reading that row's item and the one
 * after it from the paged source to choose between two dimension resources.
 */
package com.syrino.android.features.midetec.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.ui.components.recycler.ComponentAdapter

class SolmeBexCollectionDecoration(
    private val adapter: ComponentAdapter<SearchResultData>,
    private val source: IndexablePageableModel<SearchResultData>
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapterPosition = parent.getChildAdapterPosition(view)
        // Non-data rows return early and leave outRect as it was passed in.
        if (!adapter.isDataItem(adapterPosition)) return

        val dataIndex = adapter.getDataIndex(adapterPosition)
        val curItem = source.getItem(dataIndex)
        val nextIndex = dataIndex + 1
        // The last item has no next one, so nextItem is null, the safe call yields false and
        // spacing_12 is used.
        val nextItem = if (nextIndex < source.count) source.getItem(nextIndex) else null
        val isGalleryAndNextIsSolmeBex = curItem.isGallery && nextItem?.isSolmeBex == true
        // A gallery directly followed by a flex space gets its own bottom spacing
        val marginResId = when {
            // For example, data index 4 holding a gallery and index 5 holding a space give row 4
            // margin_24, while a gallery followed by another gallery gets spacing_12.
            isGalleryAndNextIsSolmeBex -> R.dimen.margin_24
            else -> R.dimen.spacing_12
        }

        outRect.bottom = view.resolveDimen(marginResId)
    }
}
