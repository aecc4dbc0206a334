/*
 * Preview that renders Profile for a loaded previewPerson. The supplemental data, similarities and
 * gamification summary are empty, the follow button shows not-following, editing is off, and the
 * follow and tab callbacks do nothing.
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
 * The MNUserScope receiver is passed on explicitly as Profile's userScope argument.
 */
@Composable
fun MNUserScope.ProfileScreenPreview() {
    // Offset 0 opens the preview scrolled to the top.
    val scrollState = rememberScrollState(0)
    // Remembered here and handed to Profile, so the toolbar state survives recompositions of the
    // preview.
    val collapsingToolbarState = rememberCollapsingToolbarLayoutState()

    // Calls Profile directly, so no loading step is involved.
    Profile(
        userScope = this,
        scrollState = scrollState,
        personState = PersonState.Success(previewPerson, {}),
        supplementalData = SupplementalDataState.Empty {},
        similarities = SimilaritiesState.Empty {},
        followButton = FollowButtonState.NotFollowing {},
        gamificationSummary = CurrentUserGamificationSummaryState.Empty(),
        toolbarState = collapsingToolbarState,
        isEditable = false,
        onFollowClick = {},
        onTabSelected = {},
    )
}
