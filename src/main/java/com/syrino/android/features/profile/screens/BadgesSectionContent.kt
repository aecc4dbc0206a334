/*
 * Renders the badges section of a profile as a header titled with the badges string resource. The
 * header's body is a BadgeBarContent built from the same badge bar model, coroutine scope, person
 * and user scope.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.data.models.Person
import com.syrino.android.ui.compose.components.badgebar.BadgeBarModel
import kotlinx.coroutines.CoroutineScope

/**
 * Card content of the badges section of a profile.
 */
class BadgesSectionContent(private val badgeBarModel: BadgeBarModel, private val scope: CoroutineScope, private val person: Person, private val userScope: MNUserScope) {
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        val headerStr = MNString.fromStringRes(R.string.profile_badges_header)
        // A new BadgeBarContent is created each time the header's content lambda runs, and it is
        // invoked at once.
        HeaderText(headerStr) { BadgeBarContent(badgeBarModel, scope, person, userScope)() }
    }
}
