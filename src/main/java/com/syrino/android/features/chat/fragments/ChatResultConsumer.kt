/*
 * Routes the result handed to an MNConsumer callback to one of many fixed reactions, chosen by the
 * variant number given at construction. Most variants take a CommandError and report it through an
 * error dialog, a toast or the log. The rest open a space's about screen or a fragment, show a
 * host-approval dialog, resolve a typed link, open the camera or re-render a component. Each
 * branch casts first, so a result of the wrong type throws before any reaction runs.
 */
package com.syrino.android.features.chat.fragments

import androidx.core.util.PatternsCompat
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.feed.cards.post.StoryModel
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.screens.LinkEditConsumer
import com.syrino.android.features.profile.screens.LinkResolveCallback
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.screens.PlaceholderFragment
import com.syrino.android.ui.utils.DialogUtil
import app.billing.CheckboxSelectionCallback
import app.dialogs.ErrorDialogAction
import app.dispatch2.DialogDismissAction
import java.io.Serializable
import timber.log.Timber

/**
 * Each variant expects its own runtime type for r (CommandError, SolmeBex, a fragment, a
 * component, Boolean...). Passing anything else makes the cast throw ClassCastException. The only
 * state that serializes with the consumer is the variant number and nothing else.
 */
class ChatResultConsumer(val variant: Int) : MNConsumer<Any?>, Serializable {
    /**
     * Variants with no branch of their own, including negative ones, fall through to the Boolean
     * case at the end.
     */
    override fun acceptThrows(r: Any?) {
        when (variant) {
            0 -> {
                val e = r as CommandError
                DialogUtil.showError(e, ErrorDialogAction(6))
            }
            // Variants 1 and 3 behave the same: the result is a SolmeBex whose about screen is
            // created and shown.
            1 -> {
                val space = r as SolmeBex
                AboutSolmeBexFragment.create(space).show()
            }
            2 -> {
                val error = r as CommandError
                return
            }
            3 -> {
                val space = r as SolmeBex
                AboutSolmeBexFragment.create(space).show()
            }
            4 -> {
                val e = r as CommandError
            }
            5 -> {
                val error = r as CommandError
                DialogUtil.showError(error)
            }
            6 -> {
                val error = r as CommandError
                return
            }
            7 -> {
                val error = r as CommandError
                return
            }
            8 -> {
                val fragment = r as PairConversationDetailFragment
                fragment.show()
            }
            9 -> {
                val e = r as CommandError
                ToastUtil.showError(e)
            }
            10 -> {
                val error = r as CommandError
                return
            }
            11 -> {
                val e = r as CommandError
                DialogUtil.showError(e)
            }
            12 -> {
                val e = r as CommandError
                DialogUtil.showError(e)
            }
            13 -> {
                val e = r as CommandError
                DialogUtil.showError(e)
            }
            14 -> {
                val error: CommandError = r as CommandError
                DialogUtil.showError(error)
            }
            15 -> {
                val error = r as CommandError
                // Logs the message with a fixed delete-comment prefix, then shows the same error
                // to the user.
                Timber.e("Failed to delete comment: " + error.message)
                DialogUtil.showError(error)
            }
            16 -> {
                val error = r as CommandError
                // Closing the loading dialog first takes the progress indicator down before the
                // error dialog opens.
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            17 -> {
                // Same as variant 16, but the error is also logged as a warning.
                val e = r as CommandError
                LoadingDialog.close()
                Timber.w(e)
                DialogUtil.showError(e)
            }
            18 -> run {
                // Only a paid host approval gets the dialog; any other update data is logged as an
                // error and then passed to App.beginTerminalFailure.
                val data = r as InviteRequestUpdateData
                if (data.isPaidHostApproval) {
                    val dialog = LegacySmallDialog()
                    dialog.addOnDismissListener(DialogDismissAction(3))
                    SmallDialogBuilder(dialog).apply {
                        // Taps outside do not dismiss this dialog; whatever does dismiss it
                        // triggers the DialogDismissAction listener added above.
                        withAutoDismissOnOutsideClick(false)
                        // The title is the host-invite string formatted with the name of the
                        // bundle in InternalOnboarding's payment info.
                        withTitle(MNString.fromStringRes(
                            R.string.host_invite_for_profile,
                            InternalOnboarding.paymentInfo.bundle.name
                        ))
                        withGutter(ActionWithTitle(R.string.host_invite_for_profile_description))
                    }.show()
                } else {
                    Timber.e(
                        InternalOnboarding::class.simpleName +
                            " needs to provide a valid callback to respond to Pusher event for Host Approval."
                    )
                    App.beginTerminalFailure()
                }
            }
            19 -> {
                val e = r as CommandError
                // Variants 19 and 20 both log the error at error level before showing it.
                Timber.e(e)
                DialogUtil.showError(e)
            }
            20 -> {
                val e = r as CommandError
                Timber.e(e)
                DialogUtil.showError(e)
            }
            21 -> run {
                val component = r as LinkEditComponent
                // All four checks must pass: a link already resolved, in error, in flight or left
                // blank is ignored, which also keeps a second resolve from starting while one is
                // busy.
                if (!component.model.hasResolvedLink &&
                    !component.model.hasError &&
                    !component.model.isBusy &&
                    !component.inputText.isBlank()) {

                    // One consumer serves both outcomes that do not end in a resolved link.
                    val callback: MNConsumer<Any?> = LinkEditConsumer(component, 1)

                    // Only text that looks like a web URL is resolved over the network
                    if (PatternsCompat.WEB_URL.matcher(component.inputText).matches()) {
                        // matches() needs the whole input to fit the web URL pattern, so text with
                        // a space such as "my site" goes to the else branch; marking busy before
                        // the request makes the guard above reject repeats.
                        component.model.markBusy()
                        NetworkPresenter.resolveEmbeddedLink(
                            component,
                            component.inputText,
                            "personal_link",
                            LinkResolveCallback(component),
                            // A failed resolve hands the component on as the not-a-URL case does.
                            MNConsumer { error -> CheckboxSelectionCallback(callback, component, 13).accept(error, null) }
                        )
                    } else {
                        callback.accept(component)
                    }
                }
            }
            22 -> run {
                // Only a true result opens the camera for an existing user; false leaves the
                // screen as it is.
                val isAuthenticated = r as Boolean
                if (isAuthenticated) {
                    FragmentNavigator.showFragment(CameraFragment.createForExistingUser(false))
                }
            }
            23 -> {
                val component: BaseComponent<*, *> = r as BaseComponent<*, *>
                // The result is a component to redraw from its current model.
                component.renderAndPopulate()
            }
            24 -> {
                val e = r as CommandError
                DialogUtil.showError(e)
            }
            25 -> {
                val error = r as CommandError
                Timber.d(error)
            }
            26 -> {
                val fragment = r as PlaceholderFragment
            }
            27 -> {
                val model = r as StoryModel
            }
            28 -> {
                val e = r as CommandError
                DialogUtil.showError(e)
            }
            else -> {
                // A false result shows the user-not-found error; true does nothing.
                val result = r as Boolean
                if (!result) {
                    DialogUtil.showError(R.string.user_not_found)
                }
            }
        }
    }
}
