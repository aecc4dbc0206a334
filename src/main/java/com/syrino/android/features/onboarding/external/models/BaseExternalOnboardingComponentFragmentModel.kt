/*
 * Shared base for the view-based external onboarding screen models. It builds the header and
 * footer once at construction and offers factories for themed edit fields, action buttons and
 * social sign-in buttons. Header, footer and dialog actions are routed into the onboarding
 * strategy. performUserAuthorization picks sign-in or sign-up from the prime strategy and hands
 * the shared user credentials to AppSession. refreshAvatar keeps the avatar and the add/delete
 * photo button in step, and a realtime invite-request event can be started and stopped, with
 * acceptance forwarded to ExternalOnboarding.onInviteRequestAccepted.
 */
package com.syrino.android.features.onboarding.external.models

import androidx.annotation.CallSuper
import app.actions2.DialogResultConsumer
import app.actions2.OnboardingFlowConsumer
import com.syrino.android.R
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.edit.EditComponentInputStyle
import com.syrino.android.app.component.edit.EditComponentRightIconBehavior
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.app.realtime.events.InviteRequestUpdateEvent
import com.syrino.android.data.constants.StackedAvatarBorderStyle
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.data.models.avatar.AvatarBitmapItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentFocusedStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentOnboardingStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentWarningStyle
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import timber.log.Timber

abstract class BaseExternalOnboardingComponentFragmentModel(
    val handler: SubscriptionHandler
) : ExternalOnboardingFragmentModel {

    companion object {
        /**
         * true gives the add-photo text and false the delete-photo text; refreshAvatar passes
         * false whenever a photo is shown.
         */
        private fun getProfilePhotoButtonText(isAddProfilePhoto: Boolean) = MNString.fromStringRes(
            if (isAddProfilePhoto) R.string.add_profile_photo else R.string.delete_profile_photo
        )
    }

    open val headerModel: ExternalOnboardingHeaderModel? = ExternalOnboardingHeaderModel().apply {
        // The handler names the outer this because inside apply this is the header model.
        setOnClickHandler { this@BaseExternalOnboardingComponentFragmentModel.onHeaderClicked() }
    }
        .also { onSetupHeaderModel(it) }
        .also { it.markDirty() }

    open val footerModel: ExternalOnboardingFooterModel? = ExternalOnboardingFooterModel().apply {
        // Built right after the header, so onSetupFooterModel also runs during base construction.
        onBackClickHandler = MNConsumer { this@BaseExternalOnboardingComponentFragmentModel.onFooterBackClicked() }
    }
        .also { onSetupFooterModel(it) }

    /**
     * Non-null only while monitoring; startInviteRequestUpdateMonitoring checks it to avoid
     * registering twice.
     */
    private var inviteRequestUpdateEvent: InviteRequestUpdateEvent? = null
    /**
     * Created once, so every registered event gets the same consumer, which defers to the
     * overridable onInviteRequestAccepted.
     */
    private val inviteRequestListener = MNConsumer<InviteRequestUpdateData> { onInviteRequestAccepted(it) }

    /**
     * Only the email field gets focused and warning styles; the password field keeps the
     * onboarding style in every state.
     */
    fun createEmailEditComponentModel() : EditModel {
        return EditModel().apply {
            defaultComponentStyle = ExternalEditComponentOnboardingStyle()
            focusedComponentStyle = ExternalEditComponentFocusedStyle()
            errorComponentStyle = ExternalEditComponentWarningStyle()
            inputStyle = EditComponentInputStyle.EMAIL
            hintText = MNString.fromStringRes(R.string.email_hint_text)
            setThemeContext(contextualNetwork.theme, false)
        }
    }

    fun createPasswordEditComponentModel() : EditModel {
        return EditModel().apply {
            defaultComponentStyle = ExternalEditComponentOnboardingStyle()
            inputStyle = EditComponentInputStyle.PASSWORD
            rightIconBehavior = EditComponentRightIconBehavior.HIDE_PASSWORD
            hintText = MNString.fromStringRes(R.string.password_hint_text)
            setThemeContext(contextualNetwork.theme, false)
        }
    }

    /**
     * The primary and secondary factories build the same themed model; the caller sets
     * componentStyle, as the alert base does.
     */
    fun createPrimaryActionButtonModel(
        text: MNString = MNString.EMPTY
    ) : ButtonModel {
        return ButtonModel().apply {
            buttonText = text
            setThemeContext(contextualNetwork.theme, false)
        }
    }

    fun createSecondaryActionButtonModel(
        text: MNString = MNString.EMPTY
    ) : ButtonModel {
        return ButtonModel().apply {
            buttonText = text
            setThemeContext(contextualNetwork.theme, false)
        }
    }

    fun createFacebookButtonModel() : ExternalSocialSignInButtonModel {
        return ExternalSocialSignInButtonModel.createForFacebook()
    }

    fun createGoogleButtonModel() : ExternalSocialSignInButtonModel {
        return ExternalSocialSignInButtonModel.createForGoogle()
    }

    fun createLinkedInButtonModel() : ExternalSocialSignInButtonModel {
        return ExternalSocialSignInButtonModel.createForLinkedIn()
    }

    /**
     * Picks the first usable name in this order: the membership bundle name if not blank, then the
     * bundle chosen in the onboarding credentials, then the contextual network's name, then the
     * app name. For example, with a blank membership bundle name and a selected bundle, the
     * selected bundle's name is shown.
     */
    val fallbackHeaderSuperTitle: MNString
        get() = MNString.fromString(
            when {
                AppSession.membershipStatus.bundleName.isNotBlank() -> {
                    AppSession.membershipStatus.bundleName
                }
                ExternalOnboarding.userCredentials.isBundleSelected -> {
                    ExternalOnboarding.userCredentials.bundle.name
                }
                contextualNetwork.isValid -> {
                    contextualNetwork.name
                }
                else -> {
                    AppUtil.getAppName()
                }
            }
        )

    /**
     * Null here, so these screens send no view-screen analytics unless a subclass overrides it.
     */
    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel?
        get() = null

    open fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        // Without a valid network, the header falls back to the app name and the bundled default
        // icon; otherwise it shows the network's name and light avatar URL.
        if (contextualNetwork.isNotValid) {
            model.superTitle = MNString.fromString(AppUtil.getAppName())
            model.avatarResId = R.drawable.default_network_icon
        } else {
            model.superTitle = MNString.fromString(contextualNetwork.name)
            model.avatar = contextualNetwork.lightAvatarUrl
        }
    }

    /**
     * Marked CallSuper, so overrides must keep the base call that applies the network theme to the
     * footer.
     */
    @CallSuper
    open fun onSetupFooterModel(model: ExternalOnboardingFooterModel) {
        model.setThemeContext(contextualNetwork.theme, false)
    }

    // -- Header onClick Listeners
    open fun onHeaderClicked() = Unit

    // -- Footer onClick Listeners
    open fun onFooterBackClicked() {
        // The back button steps back through the current strategy.
        strategy.goBack()
    }

    /** The footer's next button: onboarding moves on. */
    open fun onNextButtonClicked() {
        goForward()
    }

    /** The "signed in as" row: the user manages (or switches) the account. */
    open fun onCancelClicked() {
        // Starts a different strategy instead of moving within the current one; the delete-account
        // action does the same with its own strategy.
        beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
    }

    open fun onDeleteAccountClicked() {
        beginStrategy(ExternalOnboardingStrategy.DELETE_ACCOUNT)
    }

    /** Dismissing the pending-approval notice moves on in the strategy. */
    open fun onDismissPendingApproval() {
        goForward()
    }

    fun launchProfilePhotoCamera(
        hasExistingUser: Boolean,
        dismissListener: OnDialogDismissListener
    ) {
        // Asks for camera permission; the dismiss listener and hasExistingUser travel inside the
        // consumer that receives the result.
        DevicePermissionHandler.handlePermission(
            DialogResultConsumer(dismissListener, hasExistingUser, 0),
            DevicePermissionHandler.Permission.CAMERA
        )
    }

    fun performUserAuthorization(
        bypassMembershipValidation: Boolean,
        onComplete: MNConsumer<AppSessionResult>,
        onRerouted: MNAction = MNAction { }
    ) {
        // One listener serves both sign-in and sign-up, carrying the callbacks and the
        // membership-validation bypass flag to AppSession.
        val flowListener = OnboardingFlowConsumer(
            bypassMembershipValidation,
            this,
            onComplete,
            onRerouted,
            0
        )

        // Checked first, so network creation is refused whatever the sign-in and sign-up checks
        // would say; onComplete then gets an invalid-state result at once.
        if (primeStrategyType == ExternalOnboardingStrategy.CREATE_NETWORK) {
            Timber.e("User Authorization not available for a New Network!")
            onComplete.accept(AppSessionResult.invalidState())
            return
        }

        // Sign-in is tried before sign-up, so a type matching both is signed in; each path
        // returns, so only one request is made.
        if (primeStrategyType.isSignInStrategy()) {
            Timber.d("Signing User In...")
            AppSession.intermediateSignIn(handler, ExternalOnboarding.userCredentials, flowListener)
            return
        }

        if (primeStrategyType.isSignUpStrategy()) {
            Timber.d("Signing User Up...")
            AppSession.intermediateSignUp(handler, ExternalOnboarding.userCredentials, flowListener)
            return
        }

        // Reached only when the type is neither sign-in nor sign-up; onComplete still gets a
        // result, an invalid-state one.
        Timber.e("Attempted to authorize user without a known prime authorization flow.")
        onComplete.accept(AppSessionResult.invalidState())
    }

    fun refreshAvatar(
        avatarModel: StackedAvatarModel,
        buttonModel: ButtonModel
    ) {
        // A photo picked during onboarding wins over the current user's avatar. When the current
        // user can't be used or has the default avatar, the button offers to add a photo and the
        // default leading avatar stays.
        if (ExternalOnboarding.userCredentials.hasAvatarBitmap()) {
            updateAddDeleteProfilePhotoButtonText(buttonModel, isAddProfilePhoto = false)
            ExternalOnboarding.userCredentials.avatarBitmap?.let {
                avatarModel.setLeadingAvatar(AvatarBitmapItem(it, StackedAvatarBorderStyle.NONE))
            }
        } else if (canUseCurrentUser) {
            if (User.current().isDefaultAvatar) {
                updateAddDeleteProfilePhotoButtonText(buttonModel, isAddProfilePhoto = true)
                // Leave the default leading avatar
            } else {
                updateAddDeleteProfilePhotoButtonText(buttonModel, isAddProfilePhoto = false)
                avatarModel.setLeadingAvatar(AvatarUrlItem(User.current().avatarUrl, StackedAvatarBorderStyle.NONE))
            }
        } else {
            updateAddDeleteProfilePhotoButtonText(buttonModel, isAddProfilePhoto = true)
            // Leave the default leading avatar
        }

        // Both models are marked dirty on every path, so the view redraws even when only the
        // button text changed.
        avatarModel.markDirty()
        buttonModel.markDirty()
    }

    fun updateAddDeleteProfilePhotoButtonText(
        buttonModel: ButtonModel,
        isAddProfilePhoto: Boolean
    ) {
        buttonModel.buttonText = getProfilePhotoButtonText(isAddProfilePhoto)
    }

    open fun startInviteRequestUpdateMonitoring() {
        // A second call while an event is registered does nothing.
        if (inviteRequestUpdateEvent != null) return

        Timber.d("Registering Invite Request Update Realtime Event")
        inviteRequestUpdateEvent = InviteRequestUpdateEvent(inviteRequestListener).apply {
            RealtimeSession.registerPrivateEventListener(
                User.current().channelName,
                this)
        }
    }

    fun stopInviteRequestUpdateMonitoring() {
        // The channel is read from the current user when monitoring stops.
        inviteRequestUpdateEvent?.let {
            Timber.d("Unregistering Invite Request Update Realtime Event")
            RealtimeSession.unregisterPrivateEventListener(
                User.current().channelName,
                it
            )
        }

        // The field is cleared even when nothing was registered, so monitoring can be started
        // again afterwards.
        inviteRequestUpdateEvent = null
    }

    open fun onInviteRequestAccepted(payload: InviteRequestUpdateData) {
        // Does nothing when no handler is set on ExternalOnboarding.
        ExternalOnboarding.onInviteRequestAccepted?.accept(payload)
    }

    open fun onInviteRequestRejected() {
        // The dialog's only button goes back in the strategy.
        SmallDialogBuilder().apply {
            withTitle(R.string.invite_resolved_title)
            withGutter(
                ActionWithTitle(
                    R.string.okay,
                    MNAction { strategy.goBack() }
                )
            )
        }.show()
    }
}
