/*
 * Renders the profile screen for a preview with previewPerson loaded successfully and the
 * supplemental data still loading, inside a user scope built from previewUser. Every lambda passed
 * in is empty, so any callback the screen fires does nothing.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.features.profile.models.CurrentUserGamificationSummaryState
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.SimilaritiesState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.ui.compose.components.collapsingtoolbar.rememberCollapsingToolbarLayoutState

@Composable
private fun ProfileScreenSuccessPreview() {
    // The setup matches the error preview, and the two previews differ only in the person and
    // supplemental data states.
    MNUserScope(previewUser) {
        // The toolbar state is created fresh for this preview and shared with the screen alongside
        // a new scroll state.
        val toolbarState =
            rememberCollapsingToolbarLayoutState()

        // Similarities and gamification are empty, the follow button shows not-following and
        // only the success and loading states have content.
        ProfileScreen(
            id = 1L,
            toolbarState = toolbarState,
            personState = PersonState.Success(
                previewPerson,
                {}
            ),
            supplementalDataState = SupplementalDataState.Loading,
            similaritiesState = SimilaritiesState.Empty {},
            followButtonState = FollowButtonState.NotFollowing {},
            currentUserGamificationSummaryState = CurrentUserGamificationSummaryState.Empty(),
            scrollState = rememberScrollState(),
            onLoadPerson = {}
        )
    }
}
