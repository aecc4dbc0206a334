/*
 * Runs the onboarding step where the user adds or removes a profile photo. Tapping the avatar or
 * the add button opens the single-image picker. The chosen Uri is resolved to a file path and
 * decoded to a bitmap. The bitmap is stored on ExternalOnboarding.userCredentials and, when
 * canUseCurrentUser holds, saved to the current user. The delete branch clears both and commits at
 * once. After each change, usePickedPhoto and onProfilePhotoDeleted redraw the avatar and the
 * add/delete button, then switch the shared footer's Next button between Next and Skip, so these
 * three models stay in step.
 */
package com.syrino.android.features.onboarding.external.screens.user.profile

import com.syrino.android.app.callbacks.MNConsumer
import android.graphics.BitmapFactory
import android.net.Uri
import com.syrino.android.app.managers.App
import androidx.compose.runtime.internal.StabilityInferred
import app.compose.util.textModelWithStyle
import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.ButtonSecondaryStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.StackedAvatarSize
import com.syrino.android.data.models.User
import com.syrino.android.data.models.avatar.AvatarDrawableResItem
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsOnboardingStyle
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalNetworkCreationPrimeStrategy
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextModel

@StabilityInferred(parameters = 0)
class ExternalProfilePhotoFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.PROFILE_PHOTO

    /**
     * Built once from the base footer and returned as footerModel, so these settings persist.
     * The Next button reads "Next" when the user already has an avatar and "Skip" when they do
     * not.
     */
    override val footerModel: ExternalOnboardingFooterModel? = super.footerModel?.apply {
        if (ExternalOnboarding.isUserAvatarPresent(strategy.currentStrategyType)) {
            setNextButtonAsNext()
        } else {
            setNextButtonAsSkip()
        }

        isNextButtonVisible = true
        // Back is offered only for the CREATE_NETWORK strategy, and onFooterBackClicked checks the
        // same condition, so the button and its handler agree.
        isBackButtonVisible = primeStrategyType == ExternalOnboardingStrategy.CREATE_NETWORK
        // Next and Skip run the same handler, so skipping moves on exactly like confirming, just
        // without a photo.
        onNextClickHandler = MNConsumer { onNextButtonClicked() }
    }

    /**
     * The avatar is a second way into the picker. It starts with the placeholder and is then
     * redrawn by refreshAvatar when the button model below is built.
     */
    val avatarModel: StackedAvatarModel =
        StackedAvatarModel().apply {
            setSize(StackedAvatarSize.HUGE)
            setOnClickHandler {
                // A cancelled pick gives a null Uri and returns without touching any state. A Uri
                // whose absolute path resolves to null is dropped in the same way.
                App.instance.pickSingleImage { uri: Uri? ->
                    if (uri == null) return@pickSingleImage

                    UriCache.getAbsoluteUri(uri) { absolutePath: String? ->
                        absolutePath?.let { path: String ->
                            onAvatarUriPicked(this, path)
                        }
                    }
                }
            }
            // The placeholder is set first, so the avatar has an image even if refreshAvatar
            // leaves it as is.
            applyLeadingAvatar(this)
        }

    val welcomeNameModel: TextModel =
        textModelWithStyle(R.style.MNTextAppearance_Headline05).apply {
            setColor(MNColor.textPrimaryColor)
            setHorizontalAnchor(HorizontalAlignment.CENTER)
            // userFirstName is filled into the title's placeholder once, at construction, so the
            // text does not follow later name changes.
            val name = MNString.fromStringRes(R.string.external_onboarding_init_title_with_placeholder, userFirstName)
            setText(name)
        }

    val secondaryExplanationModel: TextModel =
        TextModel().apply {
            setStyleResourceId(R.style.MNTextAppearance_Headline05)
            setColor(MNColor.textPrimaryColor)
            setHorizontalAnchor(HorizontalAlignment.CENTER)
            setText(MNString.fromStringRes(R.string.external_onboarding_profile_photo_secondary_explanation))
        }

    /**
     * The button's starting label comes from isDefaultAvatar at construction. The pick and delete
     * handlers update it afterwards.
     */
    val addDeleteProfilePhotoButtonModel =
        ButtonModel().apply {
            setWrapContentWidth()
            setHorizontalAnchor(HorizontalAlignment.CENTER)
            setComponentStyle(ButtonSecondaryStyle(ButtonSize.SMALL))
            updateAddDeleteProfilePhotoButtonText(this, User.current().isDefaultAvatar)
            setOnClickHandler {
                // The bitmap check covers a photo that usePickedPhoto kept only in the credentials
                // because canUseCurrentUser was false. In that case the user still has the default
                // avatar, yet the button must delete.
                if (User.current().isDefaultAvatar && ExternalOnboarding.userCredentials.avatarBitmap == null) {
                    App.instance.pickSingleImage { uri: Uri? ->
                        if (uri == null) return@pickSingleImage

                        UriCache.getAbsoluteUri(uri) { absolutePath: String? ->
                            absolutePath?.let { path: String -> onProfilePhotoPicked(this, path) }
                        }
                    }
                } else {
                    // A non-default avatar or a picked photo means the button deletes rather than picks.
                    onProfilePhotoDeleted(this)
                }
            }

            markEnabled(true)
            // avatarModel is declared above this property, so it is already initialized here.
            // Moving this property above it would pass an uninitialized value.
            refreshAvatar(avatarModel, this)
        }

    val signedInAsModel: ExternalSignedInAsModel =
        ExternalSignedInAsModel().apply {
            setComponentStyle(ExternalSignedInAsOnboardingStyle())
            setEmail(User.current().email)

            setOnClickHandler { onCancelClicked() }

            // The signed-in-as row is hidden only when the strategy is an
            // ExternalNetworkCreationPrimeStrategy. Its email and click handler are still set.
            if (strategy is ExternalNetworkCreationPrimeStrategy) {
                gone()
            }
        }

    /**
     * Network creation returns Network.EMPTY. Every other strategy uses the inherited
     * (ExternalOnboardingFragmentModel) contextual network.
     */
    override val contextualNetwork: Network get() {
        return when (primeStrategyType) {
            ExternalOnboardingStrategy.CREATE_NETWORK -> Network.EMPTY
            else -> super.contextualNetwork
        }
    }


    /** A photo picked by tapping the avatar becomes the user's avatar. */
    private fun onAvatarUriPicked(avatarModel: StackedAvatarModel, path: String) {
        usePickedPhoto(path)
    }

    /** A photo picked through the add-photo button becomes the user's avatar. */
    private fun onProfilePhotoPicked(button: ButtonModel, path: String) {
        usePickedPhoto(path)
    }

    /**
     * The picture at [path] is kept with the sign-up credentials and, for a user who already has
     * an account, saved as their avatar. The avatar and button then show it, and Next replaces
     * Skip.
     */
    private fun usePickedPhoto(path: String) {
        // A file that cannot be decoded gives null, and the pick is then ignored without changing
        // any state.
        val bitmap = BitmapFactory.decodeFile(path) ?: return
        ExternalOnboarding.userCredentials.avatarBitmap = bitmap
        // Without a usable current user, only the credentials hold the bitmap, and nothing is
        // committed.
        if (canUseCurrentUser) {
            User.current().setNewAvatar(bitmap)
            // This commit gets no callbacks, so unlike the delete path the button never shows a
            // busy state.
            User.current().commitChanges(handler)
        }
        // refreshAvatar receives both the avatar and the button, as in the button's construction,
        // so they are updated together.
        refreshAvatar(avatarModel, addDeleteProfilePhotoButtonModel)
        footerModel?.setNextButtonAsNext()
        // markDirty follows the label change so the footer redraws with Next.
        footerModel?.markDirty()
    }

    /**
     * Deleting the photo clears the picked picture and the user's avatar (committed at once, the
     * button busy meanwhile); the placeholder comes back and Skip replaces Next.
     */
    private fun onProfilePhotoDeleted(button: ButtonModel) {
        ExternalOnboarding.userCredentials.avatarBitmap = null
        val user = User.current()
        user.clearAvatar()
        button.markBusy()
        // The button stays busy until commitChanges calls back. Success and failure both clear it,
        // so a failed commit cannot leave it spinning. The UI below resets at once without waiting
        // for the commit.
        user.commitChanges(handler, { button.markIdle() }, { button.markIdle() })
        applyLeadingAvatar(avatarModel)
        // true selects the add label, since the avatar has just been cleared.
        updateAddDeleteProfilePhotoButtonText(button, true)
        footerModel?.setNextButtonAsSkip()
        footerModel?.markDirty()
    }

    /**
     * Back events from other strategies are ignored, matching the isBackButtonVisible rule set on
     * the footer.
     */
    override fun onFooterBackClicked() {
        // Back is only offered during network creation
        if (primeStrategyType == ExternalOnboardingStrategy.CREATE_NETWORK) {
            super.onFooterBackClicked()
        }
    }

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)

        // The subtitle is set after super so it replaces whatever the base setup put there.
        model.setSubTitle(MNString.fromStringRes(R.string.external_onboarding_profile_photo_explanation))
    }

    companion object {
        /**
         * Resets any StackedAvatarModel to the placeholder drawable, tinted with the icon emphasis
         * color. markDirty makes the change redraw. It is used both at construction and after a
         * delete.
         */
        internal fun applyLeadingAvatar(model: StackedAvatarModel) {
            val iconTintColor = MNColor.iconEmphasisColor
            model.setLeadingAvatar(AvatarDrawableResItem(R.drawable.mn_placeholder_avatar, iconTintColor))
            model.markDirty()
        }
    }


}
