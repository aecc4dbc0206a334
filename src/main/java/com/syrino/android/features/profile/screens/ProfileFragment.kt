/*
 * Hosts the compose profile screen in a fragment. The view model supplies every state and the
 * scroll position, the arguments supply the member id and the target to scroll to, and
 * ProfileScreen starts the load through onLoadPerson. A result from the profile editor, matched
 * against the request id the view model holds, makes the view model refresh the user.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.data.models.User
import com.syrino.android.features.peopleexplorer.services.MembersServiceImpl
import com.syrino.android.features.profile.constants.ProfileScrollTarget
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import kotlinx.coroutines.launch
import java.io.Serializable

/**
 * A member's profile. The member and the section to scroll to come from the arguments that
 * [createForUser] writes.
 */
class ProfileFragment : BaseComposeFragment<ProfileFragmentModel>() {

    /**
     * viewModels creates the model lazily, through a factory given a new MembersServiceImpl, and
     * reuses it for as long as the fragment's store lives.
     */
    override val viewModel: ProfileFragmentModel by viewModels {
        ProfileFragmentModel.Factory(MembersServiceImpl())
    }

    /**
     * Read from the arguments on every access; it is 0 when none was written.
     */
    private val memberId: Long
        get() = getArgumentSafe(ARGUMENT_MEMBER_ID, 0L)

    /**
     * NONE when no target was passed.
     */
    private val scrollTarget: ProfileScrollTarget
        get() = getArgumentSafe(ARGUMENT_SCROLL_TARGET, ProfileScrollTarget.NONE)

    /**
     * Both scroll checks answer from the view model's scroll state, the one handed to
     * ProfileScreen.
     */
    override fun canScrollDown() = viewModel.scrollState.canScrollForward

    override fun canScrollUp() = viewModel.scrollState.canScrollBackward

    /**
     * The profile fills the screen over the theme's background: shown over the live room, its own
     * activity's screen would otherwise show through it.
     */
    @Composable
    override fun Screen(content: (@Composable () -> Unit)?) {
        ProfileScreenDecorator().Decoration {
            // The screen runs in a user scope of the current user, whichever member is shown.
            MNUserScope(User.current()) {
                // isEditable and onFollowClick both read viewModel.person, so before the person
                // loads the profile is not editable and a follow click does nothing.
                ProfileScreen(
                    id = memberId,
                    toolbarState = viewModel.collapsingToolbarState,
                    personState = viewModel.personState,
                    supplementalDataState = viewModel.supplementalDataState,
                    similaritiesState = viewModel.similaritiesState,
                    followButtonState = viewModel.followButtonState,
                    currentUserGamificationSummaryState = viewModel.currentUserGamificationSummaryState,
                    scrollState = viewModel.scrollState,
                    onLoadPerson = {
                        lifecycleScope.launch(block = ProfileScrollTask(this@ProfileFragment, memberId, scrollTarget))
                    },
                    isEditable = viewModel.person?.isCurrentUser == true,
                    onFollowClick = { viewModel.person?.let { viewModel.toggleFollow(it) } },
                )
            }
        }
    }

    /**
     * Coming back from the profile editor refreshes the shown person from the current user.
     */
    override fun onFragmentResult(requestId: String, result: Serializable?) {
        super.onFragmentResult(requestId, result)
        // A blank id never matches, so an unset request id cannot trigger a refresh from some
        // other result.
        if (requestId.isNotBlank() && requestId == viewModel.profileEditRequestId) {
            viewModel.onUserUpdated()
        }
    }

    companion object {
        const val ARGUMENT_MEMBER_ID = "member_id"
        const val ARGUMENT_SCROLL_TARGET = "scroll_target"

        /**
         * JvmOverloads gives Java callers a one-argument overload that uses NONE.
         */
        @JvmStatic
        @JvmOverloads
        fun createForUser(
            memberId: Long,
            scrollTarget: ProfileScrollTarget = ProfileScrollTarget.NONE
        ): ProfileFragment = ProfileFragment().apply {
            // Any arguments already present are kept, and the two keys are added over earlier
            // values.
            arguments = (arguments ?: android.os.Bundle()).apply {
                putSerializable(ARGUMENT_MEMBER_ID, memberId)
                putSerializable(ARGUMENT_SCROLL_TARGET, scrollTarget)
            }
        }
    }
}
