package features.settings.privateresponses

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.settings.screens.privateResponseItem

/**
 * The lazy-list item of one private custom field: the field's row (a tap edits it), on the
 * highlight background when it is the field the screen scrolled to.
 */
fun CustomFieldItemContent(
    highlighted: Boolean,
    field: CustomField,
    onEdit: (CustomField) -> Unit,
): @Composable LazyItemScope.() -> Unit = {
    Column(
        modifier = if (highlighted) Modifier.background(MNTheme.colors.fillSecondary) else Modifier
    ) {
        privateResponseItem(field, onEdit)
    }
}
