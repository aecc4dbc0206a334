/*
 * Draws the signed-in user's own profile as a Compose screen driven by the view model's
 * personState. An empty state starts a fetch, loading draws nothing, and an error shows a reload
 * button that runs the state's onRetry. Success shows a scrolling column with the header, two post
 * buttons, the introduction, the supplemental sections and the game center. Custom fields, links
 * and points wait until supplementalDataState is also Success. When the profile tab is selected
 * again with a loaded person, the current user is refreshed. A fragment result that matches the
 * view model's profile-edit request id also ends in onUserUpdated.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.User
import com.syrino.android.features.gamification.screens.GameCenterScreen
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.features.profile.models.YourProfileFragmentModel
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer100
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import kotlinx.coroutines.launch
import java.io.Serializable

/**
 * The current user's own profile tab: their header, their supplemental sections and their game
 * center.
 */
class YourProfileFragment : BaseComposeFragment<YourProfileFragmentModel>() {

    /**
     * The view model is built by its Factory and scoped to this fragment by viewModels, so
     * personState survives recomposition and configuration changes.
     */
    override val viewModel: YourProfileFragmentModel by viewModels { YourProfileFragmentModel.Factory() }

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?) {
        MNTheme {
            // Inside this block `this` is the user scope, kept as userScope for PersonHeader and
            // showCustomFields, and `user` (whose id keys the fetch) is read from it.
            MNUserScope(User.current()) {
                val userScope = this
                // The value bound as state gives the Error branch its onRetry and the Success
                // branch its person.
                when (val state = viewModel.personState) {
                    // Keyed on user.id, the effect runs once per id while the state is Empty.
                    PersonState.Empty -> LaunchedEffect(user.id) {
                        // The fetch is launched on the fragment's lifecycleScope, not the effect's
                        // scope, so leaving composition does not cancel it.
                        lifecycleScope.launch(block = FetchPersonSuspendLambda(this@YourProfileFragment, user.id))
                    }
                    // Nothing is drawn while loading, but the tab-shown effect below still runs.
                    PersonState.Loading -> Unit
                    is PersonState.Error -> SimpleButtonComponent(
                        model = SimpleButtonModel(
                            text = stringResource(R.string.profile_content_reload),
                            onClick = { lifecycleScope.launch { state.onRetry() } }
                        ),
                        style = SimplePrimaryButtonStyle(SimpleButtonSize.Medium),
                    )
                    is PersonState.Success -> Column(
                        Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .padding(MNTheme.spaces.spacing200)
                    ) {
                        // Tapping one's own header opens the editor.
                        val onEdit = remember(state) { ProfileCallbackAction(state, 10) }
                        // The clickable modifier spans the full width, so the whole header row is
                        // the tap target, not just its text.
                        PersonHeader(userScope, true, state.person, Modifier.fillMaxWidth().clickable(onClick = onEdit))
                        VerticalSpacer100()
                        // The member's own posts (their member feed).
                        SimpleButtonComponent(
                            SimpleButtonModel(text = stringResource(R.string.create_section_posts), onClick = { ProfileScreenActions(12)() }),
                            SimpleSecondaryButtonStyle(SimpleButtonSize.Medium),
                            Modifier.fillMaxWidth(),
                        )
                        VerticalSpacer100()
                        // The posts the member saved.
                        SimpleButtonComponent(
                            SimpleButtonModel(text = stringResource(R.string.profile_saved_posts), onClick = { ProfileScreenActions(13)() }),
                            SimpleSecondaryButtonStyle(SimpleButtonSize.Medium),
                            Modifier.fillMaxWidth(),
                        )
                        VerticalSpacer100()
                        // A blank introduction, including one of only spaces, drops the whole
                        // section together with its trailing spacer.
                        if (state.person.introduction.isNotBlank()) {
                            HeaderText(MNString.fromStringRes(R.string.profile_introduction)) {
                                // The composable lambda object is called directly with the current
                                // composer.
                                SupplementalDataContent(state.person, 0).invoke(currentComposer, 0)
                            }
                            VerticalSpacer100()
                        }
                        // While supplemental data is loading or has failed, neither the custom
                        // fields nor the links show.
                        if (viewModel.supplementalDataState is SupplementalDataState.Success) {
                            showCustomFields(userScope, state)
                            showPersonalLinks(state.person)
                        }
                        // The member's game center: points, streaks, the network's gifts and their own.
                        val points = state.person.gamificationSummary.points.takeIf { viewModel.supplementalDataState is SupplementalDataState.Success }
                        // For example, a person with 120 points passes 120 only after the
                        // supplemental data succeeds, and null before that.
                        GameCenterScreen(viewModel.screenModel, points)
                    }
                }
                // The tab shown again: the member is fetched anew (whom they follow, their answers may have changed),
                // and shown as fetched.
                val tabShown = FragmentNavigator.getMainFragment()?.viewModel?.profileTab?.isSelected == true
                // Keyed on tabShown, the effect reruns on every change of selection. It acts only
                // when the value turns true and the person is loaded, so deselecting, or showing
                // the tab before the first load, does nothing.
                LaunchedEffect(tabShown) {
                    if (tabShown && viewModel.personState is PersonState.Success) {
                        // This reads User.current() at the time the effect runs, not the user the
                        // scope was built with.
                        User.current().refresh(FragmentNavigator.subscriptionHandler) { viewModel.onUserUpdated() }
                    }
                }
            }
        }
    }

    /** Coming back from the profile editor shows the user as saved. */
    override fun onFragmentResult(requestId: String, result: Serializable?) {
        // The base class handles the result before the profile-edit check.
        super.onFragmentResult(requestId, result)
        // The isNotBlank test stops a blank request id from matching a blank profileEditRequestId;
        // any other request id is ignored here.
        if (requestId.isNotBlank() && requestId == viewModel.profileEditRequestId) viewModel.onUserUpdated()
    }

    /** Java code reaches the fragment's statics through this object. */
    companion object
}
