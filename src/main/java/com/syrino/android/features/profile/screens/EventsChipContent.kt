/*
 * Shows a large "see all" chip for a person's events only when the list holds more than three
 * entries; otherwise nothing is drawn.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.Person
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.chip.ChipSize

@Composable
internal fun EventsChipContent(person: Person) {
    // Four or more events show the chip, while exactly three shows none.
    if (person.eventsList.size > 3) {
        val model =
            ChipModel(
                title = MNString.fromStringRes(R.string.action_see_all),
                size = ChipSize.Large
            )

        // remember(person) keeps one click handler until person changes.
        ChipComponent(
            model = model,
            onClick = remember(person) { ProfileMemberActions(person, 3) },
        )
    }
}
