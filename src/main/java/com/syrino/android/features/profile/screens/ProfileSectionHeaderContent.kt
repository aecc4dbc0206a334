/*
 * Places an about header in a column and fills its body from a shared composable lambda built from
 * the person and the user scope.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.data.models.Person

import app.compose.lambdas.SwitchLambda

@Composable
private fun ColumnScope.ProfileSectionHeaderContent(
    person: Person,
    userScope: MNUserScope,
) {
    // The lambda is invoked directly with the current composer, so its content becomes part of
    // this composition under the header.
    HeaderText(MNString.fromStringRes(R.string.profile_header_about)) {
        // Header content comes from the shared composable lambda, case 9
        SwitchLambda(person, userScope, 9).invoke(currentComposer, 0)
    }
}
