/*
 * Builds the account-management screen from the models held by its view model and ties the view
 * model's invite-request monitoring to the screen's lifecycle. The body is assembled in a fixed
 * order: first and last name side by side, the email field, the avatar beside the add/delete photo
 * button, then the delete-account text. The footer holds the save and sign-out buttons. The
 * components read their state from the view model's models, so enabling, busy and text changes
 * made there show up without this class doing anything more.
 */
package com.syrino.android.features.onboarding.external.screens.user.profile

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.text.TextComponent

class ExternalAccountManagementFragment : BaseExternalOnboardingComponentFragment<ExternalAccountManagementFragmentModel>() {
    /**
     * These lateinit fields are assigned only in onSetupComponents, so reading one before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var addDeleteProfilePhotoButton: ButtonComponent
    private lateinit var firstNameInput: EditComponent
    private lateinit var lastNameInput: EditComponent
    private lateinit var avatarComponent: StackedAvatarComponent

    /**
     * The cast throws ClassCastException if the strategy returns another model type for
     * ACCOUNT_MANAGEMENT.
     */
    override fun onSetupViewModel(): ExternalAccountManagementFragmentModel =
            strategy.createViewModel(this, ExternalOnboardingScreen.ACCOUNT_MANAGEMENT) as ExternalAccountManagementFragmentModel

    override fun onResume() {
        super.onResume()
        // Monitoring starts on every resume and is stopped in onStop, so it runs only while the
        // screen is in front.
        viewModel.startInviteRequestUpdateMonitoring()
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        // The two name fields get margins on their facing sides, which leaves a gap between them
        // inside the split container.
        firstNameInput = EditComponent(viewModel.firstName).apply {
            withRightMarginRes(R.dimen.mn_spacing_large)
        }

        lastNameInput = EditComponent(viewModel.lastName).apply {
            withLeftMarginRes(R.dimen.mn_spacing_large)
        }

        val nameModel = HorizontalSplitContainerModel().apply {
            columnWidth = 0
        }
        val nameComponent = HorizontalSplitContainerComponent(nameModel).apply {
            leftComponent = firstNameInput
            rightComponent = lastNameInput
            withBottomMarginRes(R.dimen.mn_spacing_large)
        }

        addBodyComponent(nameComponent)

        addBodyComponent(EditComponent(viewModel.emailModel).apply {
            withBottomMarginRes(R.dimen.mn_spacing_huge)
        })

        avatarComponent = StackedAvatarComponent(viewModel.avatarModel).apply {
            setHorizontalAlignment(0)
            withRightMarginRes(R.dimen.mn_spacing_huge)
        }
        addDeleteProfilePhotoButton = ButtonComponent(viewModel.addDeleteProfilePhotoButtonModel).apply {
            // Sets a first label from whether the current user has the default avatar.
            // refreshAvatar at the end of setup sets it again from the strategy's view of the
            // avatar.
            viewModel.updateAddDeleteProfilePhotoButtonText(viewModel.addDeleteProfilePhotoButtonModel, User.current().isDefaultAvatar)
        }

        val avatarModel = HorizontalSplitContainerModel().apply {
            columnWidth = 4
        }
        val avatarContainer = HorizontalSplitContainerComponent(avatarModel).apply {
            leftComponent = avatarComponent
            rightComponent = addDeleteProfilePhotoButton
            withBottomMarginRes(R.dimen.mn_spacing_huge)
        }

        addBodyComponent(avatarContainer)

        addBodyComponent(TextComponent(viewModel.deleteAccountTextModel).apply {
            withBottomMarginRes(R.dimen.mn_spacing_basePlus)
        })

        // This runs last, after the avatar component and photo button exist, so the avatar is
        // shown or hidden and the button label is settled before the screen appears.
        viewModel.refreshAvatar()
    }

    override fun onSetupFooterComponents() {
        super.onSetupFooterComponents()

        // The footer buttons wrap the view model's save and sign-out models, so the enabled and
        // busy state set by the view model reaches them directly.
        addFooterComponent(ButtonComponent(viewModel.saveButtonModel).apply {
            withHorizontalMarginsRes(R.dimen.mn_spacing_base)
        })
        addFooterComponent(ButtonComponent(viewModel.signOutButtonModel).apply {
            withHorizontalMarginsRes(R.dimen.mn_spacing_base)
            withVerticalMarginRes(R.dimen.mn_spacing_base)
        })
    }

    override fun onStop() {
        super.onStop()
        viewModel.stopInviteRequestUpdateMonitoring()
    }
}
