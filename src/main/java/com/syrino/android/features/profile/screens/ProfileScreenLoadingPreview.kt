/*
 * Preview that renders ProfileScreen while it is still loading. The supplemental data,
 * similarities and gamification summary are all empty, the follow button is in its not-following
 * state, and every callback does nothing.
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

/**
 * Declared on MNUserScope, so it can only be called where a user scope is the receiver. The scroll
 * state starts at offset 0, so the preview opens at the top.
 */
@Composable
fun MNUserScope.ProfileScreenLoadingPreview() {
    // Goes through ProfileScreen with a Loading person and id 1. onLoadPerson is a no-op, so the
    // preview stays in the loading state.
    ProfileScreen(
        id = 1L,
        toolbarState = rememberCollapsingToolbarLayoutState(),
        personState = PersonState.Loading,
        supplementalDataState = SupplementalDataState.Empty {},
        similaritiesState = SimilaritiesState.Empty {},
        followButtonState = FollowButtonState.NotFollowing {},
        currentUserGamificationSummaryState = CurrentUserGamificationSummaryState.Empty(),
        scrollState = rememberScrollState(0),
        onLoadPerson = {},
    )
}
