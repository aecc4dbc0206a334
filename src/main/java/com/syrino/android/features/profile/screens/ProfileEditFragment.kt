/*
 * Hosts the Compose profile editor, taking its model from a factory given an about-me questions
 * source and wrapping both the screen and the title slot in MNTheme. On view creation it reads a
 * one-time scroll target and a refresh flag from the arguments and asks the model to populate the
 * user only while the user state is not Success, so a re-created view keeps the edits. Results
 * from other screens are routed by request id and result type to the model or straight to the
 * current user. Back navigation is held behind a discard-or-save dialog whenever the current user
 * reports unsaved changes.
 */
package com.syrino.android.features.profile.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.actions5.ActionDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.features.aboutmegenerator.service.AboutMeServiceImpl
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestionsImpl
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.models.CustomFieldEditResult
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import java.io.Serializable
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class ProfileEditFragment : BaseComposeFragment<ProfileEditFragmentModel>(), OnFragmentBackListener, CurrentNetworkContext {
    /**
     * The factory builds the model scoped to this fragment, with the about-me questions source.
     */
    override val viewModel: ProfileEditFragmentModel by viewModels {
        ProfileEditFragmentModel.Factory(GetAboutMeQuestionsImpl(AboutMeServiceImpl()))
    }

    /**
     * Scroll limits are read from the model's scrollState, so they reflect the composed content.
     */
    override fun canScrollDown() = viewModel.scrollState.canScrollForward

    override fun canScrollUp() = viewModel.scrollState.canScrollBackward

    override fun isPopupNavigation(): Boolean = true

    @Composable
    override fun Screen(LoadingComponent: (@Composable () -> Unit)?) {
        MNTheme {
            ProfileEdit()
        }
    }

    @Composable
    override fun TitleComponentSlot() {
        MNTheme {
            ProfileEditTitleComponent()
        }
    }

    /**
     * With no unsaved user changes, back continues at once. Otherwise a dialog is shown: its cancel
     * choice discards the edits and continues back, its save choice saves them and continues back
     * once they are saved.
     */
    override fun onBack(onContinueBack: MNAction?) {
        when {
            User.current().isDirty() -> {
                // Both dialog buttons go through this one dispatcher and differ only in the flag
                // passed: false for cancel, true for save.
                val onContinue = ActionDispatcher(this, onContinueBack, 3)

                SmallDialogBuilder().apply {
                    withTitle(R.string.discard_changes)
                    withGutters(
                        ActionWithTitle(R.string.action_cancel) { onContinue.invoke(false) },
                        ActionWithTitle(R.string.action_save) { onContinue.invoke(true) }
                    )
                    show()
                }
            }
            else -> MNCallback.safeInvoke(onContinueBack)
        }
    }

    /**
     * Retrieve any data results from other fragments
     */
    override fun onFragmentResult(requestId: String, result: Serializable?) {
        // The base class handles the result first; routing below runs after it.
        super.onFragmentResult(requestId, result)

        // A blank request id cannot match any id below, so it returns early.
        if (requestId.isBlank()) return

        // Each branch needs both the id and the result type to match; for example the about-me id
        // with an Int result is ignored because the Long check fails, and nothing reports it.
        when {
            requestId == viewModel.aboutMeQuestionsRequestId && result is Long -> {
                viewModel.onAboutMeSuggestionResult(result)
            }
            requestId == viewModel.customFieldRequestId && result is CustomFieldEditResult -> {
                // Custom field selections are applied directly to the current user, not through
                // the model.
                User.current().setSelectedSegments(result.customFieldId, result.selectedItems)
            }
            requestId == viewModel.locationRequestId && result is LocationData -> {
                viewModel.onLocationResult(result)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Falls back to None when no target was passed.
        val target = getArgumentSafe(ARGUMENT_TARGET, ProfileEditScrollTarget.None)
        // Removing the target means a later onCreateView on the same fragment reads None.
        arguments?.remove(ARGUMENT_TARGET)
        // When the argument is absent, the user is refreshed by default. The form is populated
        // once: a view made again (back from a screen pushed over the editor, such as the location
        // picker) keeps the edits, which a refresh would drop.
        val refreshUser = getArgumentSafe("refresh_user", true)
        // The target and refresh flag take effect only when populateUser is actually called here.
        if (viewModel.userState !is UserState.Success) viewModel.populateUser(refreshUser, target)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object {
        /**
         * Both this key and the "refresh_user" literal must match the keys read in onCreateView.
         */
        const val ARGUMENT_TARGET = "target"
        @JvmStatic
        @JvmOverloads
        fun create(
            target: ProfileEditScrollTarget = ProfileEditScrollTarget.None,
            refreshUser: Boolean = true
        ): ProfileEditFragment {
            val fragment = ProfileEditFragment()
            // A freshly built fragment has no arguments, so a new Bundle is used.
            val arguments = fragment.arguments ?: Bundle()
            // Values are stored with putSerializable; the cast throws ClassCastException for any
            // value that is not Serializable.
            linkedMapOf<String, Any>(ARGUMENT_TARGET to target, "refresh_user" to refreshUser).forEach { (key, value) ->
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
