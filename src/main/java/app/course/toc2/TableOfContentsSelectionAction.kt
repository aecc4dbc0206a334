package app.course.toc2

import com.syrino.android.features.course.models.TableOfContentsFragmentViewModel
import java.io.Serializable

/**
 * Receives the id of a tapped table-of-contents row: kinds 0 and 2 expand or collapse that
 * section, kinds 1, 3 and any other kind open the item.
 */
class TableOfContentsSelectionAction(
    private val viewModel: TableOfContentsFragmentViewModel,
    private val kind: Int
) : (Long) -> Unit, Serializable {
    override fun invoke(id: Long) {
        when (kind) {
            0, 2 -> viewModel.handleExpandClick(id)
            else -> viewModel.handleItemClick(id)
        }
    }
}
