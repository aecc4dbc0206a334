/*
 * Draws one segment of a custom field as a large chip titled with the segment's title, and passes
 * a tap on it to the caller's onClick together with that segment.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.chip.ChipSize

/**
 * Large chip for one segment of a custom field.
 */
class CustomFieldChips(private val userScope: MNUserScope, private val onClick: (Segment) -> Unit) {
    @Composable
    operator fun invoke(segment: Segment) {
        val model = ChipModel(
            size = ChipSize.Large,
            title = segment.title.toMNString()
        )
        // Keyed on userScope, onClick and segment, so the same click lambda is kept across
        // recompositions until one of them changes; a new segment gets a new lambda that passes
        // that segment.
        val onChipClick: () -> Unit = remember(userScope, onClick, segment) { { onClick(segment) } }
        ChipComponent(model, onClick = onChipClick)
    }
}
