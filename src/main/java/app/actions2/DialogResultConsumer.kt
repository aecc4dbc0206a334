/*
 * Handles the result of a dialog or an asynchronous step, with the type code choosing which branch
 * runs and how param and result are cast. Each branch assumes exact types for both, and a mismatch
 * throws ClassCastException out of acceptThrows. The decision flag means something different in
 * each branch: camera mode, a switch's reset value, whether to open a link or show a menu entry,
 * or whether to skip an action.
 */
package app.actions2

import androidx.lifecycle.lifecycleScope
import app.auth.SocialAuthCallback
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ConversationAction
import com.syrino.android.features.chat.fragments.ConversationFilterAction
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.chat.fragments.FragmentActionDispatcher
import com.syrino.android.features.content.shared.LegacyPresenceBarComponent
import com.syrino.android.features.onboarding.external.screens.authentication.social.BaseExternalSocialAuthFragmentModel
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.SwitchModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.navigateToMembersDirectory
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable

class DialogResultConsumer(
    val param   : Any,
    val decision: Boolean,
    val type    : Int
) : MNConsumer<Any>, Serializable {

    /**
     * This overload only reorders the arguments into the primary constructor, so callers can pass
     * decision first.
     */
    constructor(decision: Boolean, param: Any, type: Int) : this(param, decision, type)

    override fun acceptThrows(result: Any) {
        when (type) {
            0 -> {
                val listener = param as OnDialogDismissListener
                // A false result ends this branch without opening anything.
                result as Boolean
                if (result) {
                    // If decision is true, the camera opens for an existing user; if false, it
                    // opens for network creation.
                    val cameraFragment = if (decision) {
                        CameraFragment.createForExistingUser(true)
                    } else {
                        CameraFragment.createForNetworkCreation()
                    }
                    // The original listener is wrapped with code 0, so DialogDismissListener
                    // forwards the camera's dismissal straight to it.
                    FragmentNavigator.showFragment(
                        cameraFragment,
                        dismissListener = DialogDismissListener(param = listener, from = 0)
                    )
                }
            }
            1 -> {
                val model = param as BaseExternalSocialAuthFragmentModel
                result as AppSessionResult
                // On success, membership is refreshed with a ConversationAction carrying the model
                // and decision. On failure, the error is shown and the model navigates back.
                if (result.isSuccess()) {
                    AppSession.membershipStatus.refreshMembershipStatus(model.handler,
                        ConversationAction(model, decision, 3),
                        SocialAuthCallback(model, 0))
                } else {
                    DialogUtil.showError(result.originalError)
                    model.goBack()
                }
                // This flag is cleared on both the success and the failure path.
                model.authorizationPending = false
            }
            2 -> {
                val theModel = param as SwitchModel
                result as CommandError
                Timber.w(result)
                DialogUtil.showError(result)
                // After a failed command, the switch goes back to idle and takes the opposite of
                // decision; for example, decision true leaves isToggled false.
                theModel.markIdle()
                theModel.isToggled = !decision
            }
            3 -> {
                val fragment = param as BaseConversationDetailFragment
                result as Conversation
                // openConversation runs in the fragment's lifecycleScope, so the coroutine is
                // cancelled when that lifecycle is destroyed.
                fragment.lifecycleScope.launch {
                    fragment.openConversation(result, decision)
                }
            }
            5 -> {
                val fragment = param as BaseAboutFragment<*>
                // The LinkModel is only type-checked; whether navigation happens depends on
                // decision alone.
                result as LinkModel

                if (decision) {
                    fragment.lifecycleScope.launch { fragment.navigateToMembersDirectory() }
                }
            }
            4 -> {
                val fragment = param as ConversationListFragment
                result as IconGutterModel

                // Each filter entry offers the action matching its current state, so muted on and
                // off give different entries, and the same holds for private-only. The chat
                // management entry is added only when decision is true.
                val smallDialogBuilder = SmallDialogBuilder(LegacySmallDialog())

                if (fragment.showMutedState.value) {
                    smallDialogBuilder.addAction(ActionWithTitle(R.string.conversations_muted_action, ConversationFilterAction(fragment, 0)))
                } else {
                    smallDialogBuilder.addAction(ActionWithTitle(R.string.confirm_types_muted, ConversationFilterAction(fragment, 1)))
                }

                if (fragment.showOnlyPrivateState.value) {
                    smallDialogBuilder.addAction(ActionWithTitle(R.string.conversations_private_action, ConversationFilterAction(fragment, 2)))
                } else {
                    smallDialogBuilder.addAction(ActionWithTitle(R.string.toggle_conversations_only_private_action, ConversationFilterAction(fragment, 3)))
                }

                if (decision) {
                    smallDialogBuilder.addAction(ActionWithTitle(R.string.chat_manage, FragmentActionDispatcher(2)))
                }

                smallDialogBuilder.withCancelIfGutterEmpty(true)
                smallDialogBuilder.show()
            }
            6 -> {
                val action = param as MNAction
                result as LegacyPresenceBarComponent
                // The presence bar result is only cast, and the action runs only when decision is
                // false.
                if (!decision) {
                    action.run()
                }
            }
            else -> {
                // Every code not listed above, including values above 6, lands here and expects a
                // plan fragment; decision true opens the space's company URL in the browser.
                val fragment = param as BaseAboutPlanFragment<*>
                result as LinkModel
                if (decision) {
                    Timber.d("Opening Link: %s", fragment.space.companyUrl)
                    AppUtil.launchBrowser(fragment.space.companyUrl)
                }
            }
        }
    }
}
