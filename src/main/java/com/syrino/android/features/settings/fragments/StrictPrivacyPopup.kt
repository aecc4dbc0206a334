/*
 * Shows a consent popup in which the user accepts the terms and opts in to activity and commercial
 * emails. create stores an integer type, ONBOARDING or SESSION, in the arguments, and the lazy
 * type property reads it back. The type decides several things: whether navigation is allowed,
 * whether the title keeps its left item, which theme the agree button uses and whether a cancel
 * button appears. onSetupComponents builds three checkboxes and ties the terms box to the agree
 * button. When the terms are accepted, a tap on that button passes all three boxes to
 * PrivacyManager.flagUserConsent.
 */
package com.syrino.android.features.settings.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.ButtonPrimaryStyle
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.buildActivityEmailConsentText
import com.syrino.android.extensions.buildCommercialEmailConsentText
import com.syrino.android.extensions.buildStrictTermsText
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable
import java.util.LinkedHashMap
import timber.log.Timber

@SuppressLint("WrongConstant")
class StrictPrivacyPopup : FullComponentFragment(), DisableSpaceContext {

    companion object {
        @JvmStatic
        fun create(type: Int): StrictPrivacyPopup {
            // The keyboard is hidden when the popup object is built, not later when its view is
            // created.
            AppUtil.hideKeyboard()

            val popup = StrictPrivacyPopup()
            val arguments = popup.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any>()
            map["type"] = type
            for ((key, value) in map) {
                arguments.putSerializable(key, value as Serializable)
            }
            popup.arguments = arguments
            return popup
        }
    }

    /**
     * SOURCE retention keeps this annotation out of the compiled classes; at runtime type is a
     * plain Int, so values other than 1 and 2 can reach the popup unchecked.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type {
        companion object {
            const val ONBOARDING = 1
            const val SESSION = 2

            /**
             * Gives the label logged in onCreateView; any value other than 1 or 2, for example 3,
             * gives "Invalid".
             */
            fun toDebugString(type: Int): String = when (type) {
                ONBOARDING -> "Onboarding"
                SESSION    -> "Session"
                else       -> "Invalid"
            }
        }
    }

    /**
     * Cached on first read; requireArguments throws if the popup has no arguments, and the cast to
     * Int fails if no "type" entry was stored.
     */
    internal val type: Int by lazy { requireArguments().getSerializable("type") as Int }
    var flagged = false

    /** Set while signing out from the popup, so a second tap starts no second sign-out. */
    var isSigningOut = false

    /**
     * Built at construction, before any view exists, and attached to the fragment later in
     * onSetupComponents.
     */
    private val titleComponent = TitleComponent(TitleModel.createFor(this))

    override fun isPopupNavigation() = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("Popup Launched As Type: " + Type.toDebugString(type))
        // Only ONBOARDING may navigate; SESSION and unknown types may not. This is set before
        // super.onCreateView builds the view.
        setCanNavigate(type == Type.ONBOARDING)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * True in three cases: the onboarding strategy is CREATE_NETWORK, the popup is SESSION and the
     * current user is host or moderator, or the popup is ONBOARDING and the invited user's
     * credentials mark a host or moderator. Each email checkbox calls it separately during setup.
     */
    internal fun requiresEmailConsent() =
        ExternalOnboarding.navigator.currentPrimeStrategyType == ExternalOnboardingStrategy.CREATE_NETWORK ||
                (type == Type.SESSION && User.current().isHostOrModerator()) ||
                (type == Type.ONBOARDING && ExternalOnboarding.userCredentials.isInvitedUserHostOrModerator)

    @Suppress("ktlint:standard:no-multi-spaces")
    override fun onSetupComponents() {
        val network = Network.intermediate(type == Type.SESSION)
        // The first match wins. An intermediate network gives INTERMEDIATE for either type.
        // Otherwise a current network gives NETWORK, but only for SESSION. An ONBOARDING popup
        // with only a current network falls through to PRIMARY_BRAND_COLOR.
        val colorStyle = when {
            Network.hasIntermediate()                  -> CheckBoxModel.ColorStyle.INTERMEDIATE
            Network.hasCurrent() && type == Type.SESSION -> CheckBoxModel.ColorStyle.NETWORK
            else                                       -> CheckBoxModel.ColorStyle.PRIMARY_BRAND_COLOR
        }

        //region Title
        titleComponent.apply {
            model.setColorStyle(TitleColorStyle.DEFAULT).toggleBottomDivider(false)
            // Only an ONBOARDING title keeps its primary left item; a SESSION popup offers the
            // cancel button at the bottom instead.
            if (type != Type.ONBOARDING) model.removePrimaryLeftItem()
            attachToFragment(this@StrictPrivacyPopup)
        }
        //endregion Title

        //region Content
        addBodyComponent(DividerComponent.spaceDivider20dp())

        TextModel().apply {
            text = MNString.fromStringRes(R.string.strict_privacy_popup_desc)
            styleResourceId = R.style.MNText_TextSmall
            color = MNColor.textPrimaryColor
            addBodyComponent(TextComponent(this))
        }

        addBodyComponent(DividerComponent.spaceDivider20dp())

        // Only this box drives the agree button; the two email boxes are read only when consent is
        // flagged.
        val agreeTermsConditions = CheckBoxComponent(CheckBoxModel()
            .setSupportHyperlinks(true)
            .setTextAsHtml(
                network.buildStrictTermsText(),
                network.isValid
            )
            .setStyle(CheckBoxModel.Style.CHECK)
            .setColorStyle(colorStyle)
            .setTextColorStyle(CheckBoxModel.TextColorStyle.PRIMARY_TEXT)
        )
        addBodyComponent(agreeTermsConditions)
        addBodyComponent(DividerComponent.spaceDivider10dp())

        val agreeActivityEmails = CheckBoxComponent(CheckBoxModel()
            .setSupportHyperlinks(true)
            .setText(network.buildActivityEmailConsentText(
                requiresEmailConsent()
            ))
            .setStyle(CheckBoxModel.Style.CHECK)
            .setColorStyle(colorStyle)
            .setTextColorStyle(CheckBoxModel.TextColorStyle.PRIMARY_TEXT)
        )
        addBodyComponent(agreeActivityEmails)
        addBodyComponent(DividerComponent.spaceDivider10dp())

        val agreeCommercialEmails = CheckBoxComponent(CheckBoxModel()
            .setSupportHyperlinks(true)
            .setText(network.buildCommercialEmailConsentText(
                requiresEmailConsent()
            ))
            .setStyle(CheckBoxModel.Style.CHECK)
            .setColorStyle(colorStyle)
            .setTextColorStyle(CheckBoxModel.TextColorStyle.PRIMARY_TEXT)
        )
        addBodyComponent(agreeCommercialEmails)
        addBodyComponent(DividerComponent.spaceDivider40dp())

        ButtonModel().apply {
            buttonText = MNString.fromStringRes(R.string.strict_privacy_agree_button)
            componentStyle = ButtonPrimaryStyle(ButtonSize.LARGE)
            // SESSION takes the theme of the current network; any other type takes the theme of
            // the intermediate network.
            setThemeContext(
                if (type == Type.SESSION) Network.current().theme else Network.intermediate().theme,
                type == Type.SESSION
            )
            // Starts disabled because the terms box starts unchecked, and the listener below keeps
            // the two in step.
            markEnabled(false)
            setOnClickHandler {
                // Unaccepted terms close the popup instead of recording consent.
                if (agreeTermsConditions.model.isChecked) {
                    // Hands flagUserConsent all three checkboxes, this popup as bind scope, and
                    // the version that PrivacyManager.getRequestedVersion returns for this popup.
                    PrivacyManager.flagUserConsent(
                        policyVersion = PrivacyManager.getRequestedVersion(this@StrictPrivacyPopup),
                        bindScope = this@StrictPrivacyPopup,
                        checkboxComponents = listOf(
                            agreeTermsConditions,
                            agreeActivityEmails,
                            agreeCommercialEmails
                        )
                    )
                } else {
                    moveBack()
                }
            }

            // nextButton must exist before the listener below is attached, because the listener
            // enables it through its model.
            val nextButton = ButtonComponent(this)
            addBodyComponent(nextButton)
            // The continue button is only enabled once the terms are accepted
            agreeTermsConditions.model.setOnCheckChangedListener { isOn ->
                nextButton.model.markEnabled(isOn)
            }
        }

        // Only SESSION gets a cancel button; it moves back without flagging any consent.
        if (type == Type.SESSION) {
            LegacyButtonComponent.create(
                R.string.description_cancel,
                LegacyButtonStyle.TERTIARY
            ).apply {
                model.setOnClickHandler { this@StrictPrivacyPopup.moveBack() }
                addBodyComponent(this)
            }
        }
        //endregion Content

        withBodyMarginsRes(R.dimen.keyline_m, R.dimen.keyline_m, null, null)
    }

}
