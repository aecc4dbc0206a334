/*
 * Shows a large "see all" chip that opens a person's groups screen, but only once a list is long
 * enough.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.Person
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.chip.ChipSize

/**
 * Only the list's size is read, never its elements, so a list of any element type is accepted.
 */
@Composable
private fun SupplementalDataOverflowChip(list: List<*>, person: Person) {
    // The "see all" chip is only shown once the list reaches 51 entries
    if (list.size >= 51) {
        // Resolved during composition because stringResource is composable and cannot be called
        // inside the onClick lambda.
        val screenTitle = stringResource(R.string.groups)

        ChipComponent(
            ChipModel(
                size = ChipSize.Large,
                title = MNString.fromStringRes(R.string.discover_see_all)
            ),
            onClick = { openPersonGroups(person, screenTitle) },
        )
    }
}
