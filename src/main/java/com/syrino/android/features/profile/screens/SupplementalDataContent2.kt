/*
 * Returns a ColumnScope lambda that lays out a person's supplemental profile sections in a fixed
 * order: custom fields, introduction, roles, location and personal links. Introduction appears
 * only when non-blank, while roles and location depend on the caller's flags. After introduction,
 * location and links, showScrollTarget is given the same scroll state, toolbar state and the
 * person state's scrollTargetState, so a pending target can bring that section into view. Roles
 * get no scroll target.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.data.models.Person
import com.syrino.android.features.profile.constants.ProfileScrollTarget
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutState
import kotlinx.coroutines.CoroutineScope

fun SupplementalDataContent2(
    scope: MNUserScope,
    personState: PersonState.Success,
    person: Person,
    scrollState: ScrollState,
    toolbarState: CollapsingToolbarLayoutState,
    coroutineScope: CoroutineScope,
    showRole: Boolean,
    showLocation: Boolean
): @Composable ColumnScope.() -> Unit = {
    showCustomFields(scope, personState)
    if (person.introduction.isNotBlank()) {
        // The semantics lambda is remembered without keys and forwards its receiver to
        // ProfileScreenCallback with code 9.
        HeaderText(
            MNString.fromStringRes(R.string.profile_introduction),
            Modifier.semantics(properties = remember { { ProfileScreenCallback(9)(this) } })
        ) {
            // SupplementalDataContent returns a composable, which is invoked directly here with
            // the current composer and 0; code 0 is used for the introduction.
            SupplementalDataContent(person, 0).invoke(currentComposer, 0)
        }
        // Registered right after its section, so the target follows the section it refers to.
        showScrollTarget(scrollState, toolbarState, ProfileScrollTarget.INTRODUCTION, personState.scrollTargetState, coroutineScope)
    }
    if (showRole) {
        HeaderText(
            MNString.fromStringRes(R.string.profile_network_roles),
            Modifier.testTag("Role Section")
        ) {
            // The same content builder is used with code 1 for the roles section, which carries a
            // test tag and no scroll target.
            SupplementalDataContent(person, 1).invoke(currentComposer, 0)
        }
    }
    if (showLocation) {
        HeaderText(MNString.fromStringRes(R.string.label_location)) {
            PersonLocationContent(person, personState)()
        }
        // Like the introduction, this target is registered only when its section is shown, unlike
        // the links target below.
        showScrollTarget(scrollState, toolbarState, ProfileScrollTarget.LOCATION, personState.scrollTargetState, coroutineScope)
    }
    showPersonalLinks(person)
    showScrollTarget(scrollState, toolbarState, ProfileScrollTarget.LINKS, personState.scrollTargetState, coroutineScope)
}
