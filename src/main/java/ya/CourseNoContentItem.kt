/*
 * Renders a course's empty-content state as a lazy list item, drawing CourseNoContentComponent
 * with the given model and vertical padding taken from the theme's spacing200.
 */
package ya

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.course.compose.components.CourseNoContentComponent
import com.syrino.android.features.course.compose.models.CourseNoContentModel

class CourseNoContentItem(private val model: CourseNoContentModel) {
    @Composable
    fun LazyItemScope.Content() =
        CourseNoContentComponent(
            model,
            Modifier.padding(vertical = MNTheme.spaces.spacing200)
        )
}
