package com.syrino.android.features.settings.fragments

import callbacks.CallbackDispatcher
import androidx.core.net.toUri
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.ButtonPrimaryStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.data.models.User
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Popup asking the user to confirm a migration. The button stays disabled until the checkbox is
 * checked; pressing it sends the verification email or finalizes the imported subscriptions.
 */
class MigrationAuthorizationPopup : FullComponentFragment(),
    DisableSpaceContext {

    /**
     * Whether the member must verify their email before the imported subscriptions move over
     * (the network's email-verification flag). The agree button's action reads the same value.
     */
    internal val lazyNeedsVerification: Lazy<Boolean> = lazy {
        Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PAYMENT_MIGRATIONS_EMAIL_VERIFICATION)
    }

    // Declared first: the button text below reads it while the popup is constructed.
    private val useAlternateText by lazyNeedsVerification

    private val titleComponent = TitleComponent(
        TitleModel.createFor(this).also {
            it.colorStyle = TitleColorStyle.DEFAULT
            it.toggleBottomDivider(false)
        }
    )

    private val checkBoxComponent = CheckBoxComponent(
        CheckBoxModel().also {
            it.setText(R.string.migration_authorize_check)
            it.setStyle(CheckBoxModel.Style.CHECK)
                .setColorStyle(CheckBoxModel.ColorStyle.INTERMEDIATE)
            it.setTextColorStyle(CheckBoxModel.TextColorStyle.PRIMARY_TEXT)
            // buttonComponent is declared below, but this lambda runs only when the user toggles
            // the box, after construction has finished. Keep this call inside the listener.
            it.setOnCheckChangedListener { isChecked ->
                buttonComponent.model.markEnabled(isChecked)
            }
        }
    )

    private val buttonComponent = ButtonComponent(
        ButtonModel().also {
            // The lazy value is computed once, here during construction. Its text does not change
            // if the network's verification flag changes later.
            it.buttonText = if (useAlternateText) {
                MNString.fromStringRes(R.string.migration_agree_and_verify)
            } else {
                MNString.fromStringRes(R.string.migration_agree)
            }
            it.setComponentStyle(ButtonPrimaryStyle(ButtonSize.LARGE))
            it.setThemeContext(Network.current().theme)
            // Starts disabled, so the user cannot leave through this button without checking the
            // box.
            it.markEnabled(false)
            // Sends the verification email, or finalizes the imported subscriptions (callbacks.CallbackDispatcher 3).
            it.setOnClickHandler(CallbackDispatcher(this, 3))
        }
    )

    override fun onSetupComponents() {
        withBodyMarginsRes(R.dimen.margin_24, R.dimen.margin_24, R.dimen.margin_8, R.dimen.margin_8)

        titleComponent.attachToFragment(this)

        addBodyComponent(
            TextComponent(
                TextModel().also {
                    it.text = MNString.fromStringRes(R.string.migration_authorization_title)
                    it.styleResourceId = R.style.text_body_regular
                    it.setColor(MNColor.textPrimaryColor)
                }
            ).withTopMargin(resolveDimen(R.dimen.spacing_16))
        )

        addBodyComponent(
            TextComponent(
                TextModel().also {
                    // Uses the same cached flag as the button text, so the two always agree within
                    // one popup.
                    it.text = MNString.fromStringRes(if (useAlternateText) {
                        R.string.migration_authorization_note_alt
                    } else {
                        R.string.migration_authorization_note
                    })
                    it.setColor(MNColor.textSecondaryColor)
                    it.styleResourceId = R.style.text_body_large
                    // Tapping the description opens the URI from a string resource.
                    it.setOnClickHandler {
                        openURI(resolveString(R.string.migration_learn_more_url).toUri())
                    }
                }
            ).withTopMargin(resolveDimen(R.dimen.spacing_16))
        )
        addBodyComponent(
            checkBoxComponent.withTopMargin(resolveDimen(R.dimen.spacing_16))
        )

        addBodyComponent(
            buttonComponent.withTopMargin(resolveDimen(R.dimen.size_40))
                .withBottomMargin(resolveDimen(R.dimen.spacing_20))
        )
    }

    override fun isPopupNavigation(): Boolean = true

    companion object {
        @JvmStatic
        fun create(): MigrationAuthorizationPopup {
            // Takes no arguments. All of its content comes from Network.current() when the popup
            // is built.
            return MigrationAuthorizationPopup()
        }
    }
}
