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
 * Preview of the profile screen after loading the person failed. Every callback, including retry,
 * does nothing, and the other sections are empty.
 */
@Composable
private fun ProfileScreenPreview2() {
    MNUserScope {
        val toolbarState =
            rememberCollapsingToolbarLayoutState()

        // spaceId 1 and a bare Throwable are fixed sample inputs. Messaging is off and the follow
        // button shows the not-following state.
        ProfileScreen(
            spaceId = 1,
            toolbarState = toolbarState,
            personState = PersonState.Error(
                error = Throwable(),
                retry = {}
            ),
            supplementalDataState = SupplementalDataState.Empty {},
            similaritiesState = SimilaritiesState.Empty {},
            followButtonState = FollowButtonState.NotFollowing {},
            currentUserGamificationSummaryState = CurrentUserGamificationSummaryState.Empty(),
            isMessageEligible = false,
            scrollState = rememberScrollState(),
            supplementalEmptyOnboardingLambda = {}
        )
    }
}
