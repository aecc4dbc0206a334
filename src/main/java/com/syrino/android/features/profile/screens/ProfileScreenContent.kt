/*
 * Chooses what the profile body shows from the current PersonState: an empty box that starts a
 * refresh, a centered reload button on error, an empty box while loading, or the full Profile once
 * data has arrived. All inputs come through the constructor. The Empty branch uses userId,
 * coroutineScope and onRefresh, and the Error branch uses coroutineScope. The remaining inputs go
 * only to Profile. The body runs with a CollapsingToolbarLayoutScope receiver, and the error
 * button is centered with Modifier.align.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.syrino.android.R
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.features.profile.models.CurrentUserGamificationSummaryState
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.SimilaritiesState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutScope
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ProfileScreenContent(
  private val state: PersonState,
  private val userId: Long,
  private val coroutineScope: CoroutineScope,
  private val onRefresh: () -> Unit,
  private val userScope: MNUserScope,
  private val scrollState: ScrollState,
  private val supplementalData: SupplementalDataState,
  private val similarities: SimilaritiesState,
  private val followButton: FollowButtonState,
  private val gamificationSummary: CurrentUserGamificationSummaryState,
  private val toolbarState: CollapsingToolbarLayoutState,
  private val isEditable: Boolean,
  private val onFollowClick: () -> Unit,
  private val onTabSelected: (tabIndex: Int) -> Unit
) {

  @Composable
  operator fun CollapsingToolbarLayoutScope.invoke() {
    when (state) {
      PersonState.Empty -> {
        Box(Modifier)
        // Nothing loaded yet: trigger a refresh for this user
        LaunchedEffect(key1 = userId) {
          // The effect is keyed on userId, so it restarts when the user changes. It is cancelled
          // once the state leaves Empty and this branch drops out of composition.
          refreshProfileCoroutine(coroutineScope = coroutineScope, onRefresh = onRefresh)
        }
      }

      is PersonState.Error -> {
        // The click launches a coroutine in the screen's scope because PersonErrorRetryAction
        // suspends. The state it receives is the Error instance matched by this branch, so the
        // cast inside it succeeds.
        SimpleButtonComponent(
          model = SimpleButtonModel(
            text = stringResource(id = R.string.profile_content_reload),
            onClick = { coroutineScope.launch { PersonErrorRetryAction(state) } }
          ),
          style = SimplePrimaryButtonStyle(size = SimpleButtonSize.Medium),
          modifier = Modifier.align(Alignment.Center)
        )
      }

      // Loading renders only an empty Box and starts no work here.
      PersonState.Loading -> {
        Box(Modifier)
      }

      is PersonState.Success -> {
        // Only Success reaches Profile, which receives the loaded state together with the
        // supplemental, similarity, follow and gamification states and the callbacks.
        Profile(
          userScope = userScope,
          scrollState = scrollState,
          personState = state,
          supplementalData = supplementalData,
          similarities = similarities,
          followButton = followButton,
          gamificationSummary = gamificationSummary,
          toolbarState = toolbarState,
          isEditable = isEditable,
          onFollowClick = onFollowClick,
          onTabSelected = onTabSelected
        )
      }
    }
  }
}
