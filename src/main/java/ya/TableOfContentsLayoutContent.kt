package ya

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.course.compose.models.TableOfContentsScreenModel
import com.syrino.android.features.course.compose.screens.TableOfContentsGridView
import com.syrino.android.features.course.compose.screens.TableOfContentsListView

class TableOfContentsLayoutContent(
    private val isGridView: Boolean,
    private val model: TableOfContentsScreenModel,
    private val items: List<TableOfContentsItemModel>,
    private val headerHeight: Float,
    private val backgroundColor: Long,
) {
    @Composable
    fun BoxScope.Content() {
        // The header height and background colour are held unboxed (dp value and packed colour).
        // Both views get identical arguments. isGridView alone decides which layout renders, so
        // the same items, header height and background apply to either.
        if (isGridView) {
            TableOfContentsGridView(model, items, Dp(headerHeight), Color(backgroundColor.toULong()))
        } else {
            TableOfContentsListView(model, items, Dp(headerHeight), Color(backgroundColor.toULong()))
        }
    }
}
