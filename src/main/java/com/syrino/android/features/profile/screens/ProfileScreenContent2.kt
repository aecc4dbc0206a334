/*
 * Builds a fixed profile screen inside a user scope. Remembered dispatchers are wired into the
 * empty states, and everything is handed to Profile with editing off and no-op follow and tab
 * callbacks.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.features.profile.models.CurrentUserGamificationSummaryState
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.SimilaritiesState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.ui.compose.components.collapsingtoolbar.rememberCollapsingToolbarLayoutState

import app.actions4.SwitchFunction
import com.syrino.android.features.onboarding.external.OnboardingLambdaDispatcher

/**
 * Fills the profile with previewPerson and empty supplemental, similarities and gamification
 * states. The person is shown as not followed.
 */
@Composable
private fun MNUserScope.ProfileScreenContent2() {
    // Scrolling starts at the top. Both this state and the toolbar state are remembered, so they
    // survive recomposition.
    val scrollValue = rememberScrollState(0)
    val collapsingToolbar = rememberCollapsingToolbarLayoutState()
    val person = previewPerson
    // Remembered so each recomposition reuses one instance; the edit click forwards its argument
    // to it.
    val action = remember { SwitchFunction(20) }
    val success = PersonState.Success(person = person, onEditClick = { action(it) })
    // Each dispatcher is remembered once and called from a state's lambda. The states can be
    // rebuilt on each recomposition, yet their calls still reach the same dispatcher instance.
    val onSupplementalDataFetch = remember { OnboardingLambdaDispatcher(6) }
    val supplementalDataState = SupplementalDataState.Empty { onSupplementalDataFetch() }
    val onSimilaritiesFetch = remember { OnboardingLambdaDispatcher(7) }
    val similaritiesState = SimilaritiesState.Empty { onSimilaritiesFetch() }
    val onFollowButtonClick = remember { OnboardingLambdaDispatcher(8) }
    // A click on the follow button goes to its dispatcher, while onFollowClick stays an empty
    // lambda.
    Profile(
        userScope = this,
        scrollState = scrollValue,
        personState = success,
        supplementalData = supplementalDataState,
        similarities = similaritiesState,
        followButton = FollowButtonState.NotFollowing { onFollowButtonClick() },
        gamificationSummary = CurrentUserGamificationSummaryState.Empty(),
        toolbarState = collapsingToolbar,
        isEditable = false,
        onFollowClick = {},
        onTabSelected = {},
    )
}
