/*
 * Renders the profile screen in its person-error state for a preview, inside a user scope built
 * from previewUser. Every other section is given an empty or not-following state, and each
 * callback is an empty lambda, so triggering any of them does nothing.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.features.profile.models.CurrentUserGamificationSummaryState
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.SimilaritiesState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.ui.compose.components.collapsingtoolbar.rememberCollapsingToolbarLayoutState

@Composable
private fun ProfileScreenPreview2() {
    // MNUserScope wraps the whole screen so previewUser is supplied to everything composed inside
    // it.
    MNUserScope(previewUser) {
        // The toolbar state and the scroll state are both created here and handed to the screen,
        // so scrolling starts from the top.
        val toolbarState =
            rememberCollapsingToolbarLayoutState()

        // id 1 and a bad-application-state error are fixed sample inputs. The follow
        // button shows the not-following state.
        ProfileScreen(
            id = 1L,
            toolbarState = toolbarState,
            personState = PersonState.Error(CommandError.badApplicationState()) {},
            supplementalDataState = SupplementalDataState.Empty {},
            similaritiesState = SimilaritiesState.Empty {},
            followButtonState = FollowButtonState.NotFollowing {},
            currentUserGamificationSummaryState = CurrentUserGamificationSummaryState.Empty(),
            scrollState = rememberScrollState(),
            onLoadPerson = {}
        )
    }
}
