package features.settings.privateresponses

import androidx.compose.runtime.MutableState
import com.syrino.android.features.customfields.models.CustomField

/**
 * Read-more button of a custom field's answer on a profile (kind 1): flips whether the answer of
 * [field] is shown expanded.
 */
class CustomFieldToggleAction(
    private val field: CustomField,
    private val expanded: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> expanded.value = !expanded.value
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
