/*
 * Builds the appearance settings screen: a switch for GIF autoplay, a description, then three
 * radio options for the app contrast mode. Each option is a CheckBoxComponent held in a field and
 * set up by addContrastModeOption. That method checks the option matching App.getAppContrastMode()
 * and writes its mode back through App.setAppContrastMode when the user checks it.
 */
package com.syrino.android.features.settings.fragments

import app.actions5.SettingsActionConsumer
import com.syrino.android.R
import com.syrino.android.app.managers.App
import com.syrino.android.app.theme.AppContrastMode
import com.syrino.android.data.models.User
import com.syrino.android.features.settings.components.SettingsSwitchComponent
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel

class SettingsAppearanceFragment : BaseSettingsFragment<SettingsAppearanceFragment>() {

    /**
     * There is one component per contrast mode, and each is configured and added by
     * addContrastModeOption during onSetupComponents.
     */
    internal val followSystemCheckBox = CheckBoxComponent(
        CheckBoxModel()
    )

    internal val darkModeCheckBox = CheckBoxComponent(
        CheckBoxModel()
    )

    internal val lightModeCheckBox = CheckBoxComponent(
        CheckBoxModel()
    )

    override fun onSetupComponents() {
        super.onSetupComponents()

        setTitle(R.string.settings_appearance_title)

        addBodyComponent(
            SettingsSwitchComponent(
                SettingsSwitchModel().setTitle(R.string.settings_appearance_gif_autoplay)
                    .setToggled(User.current().isGifAutoplayEnabled)
                    .setShowDivider(false)
                    // The switch's new state is saved on the user (SettingsActionConsumer 24).
                    .setOnClickHandler(SettingsActionConsumer(this))
            )
        )

        addSmallSpacer()

        addText(R.string.settings_appearance_description)

        addSmallSpacer()

        addContrastModeOption(followSystemCheckBox, AppContrastMode.FOLLOW_SYSTEM)
        addContrastModeOption(darkModeCheckBox, AppContrastMode.DARK)
        addContrastModeOption(lightModeCheckBox, AppContrastMode.LIGHT)
    }

    // Adds a radio option for the given contrast mode, checked when it is the current one.
    private fun addContrastModeOption(component: CheckBoxComponent, contrastMode: AppContrastMode) {
        component.withDefaultHorizontalMargins()

        // The when is used as an expression with no else branch, so these three cases cover every
        // AppContrastMode value and pick the label. For example, DARK gives
        // R.string.appearance_dark.
        val textId = when (contrastMode) {
            AppContrastMode.FOLLOW_SYSTEM -> R.string.appearance_follow_system
            AppContrastMode.LIGHT -> R.string.appearance_light
            AppContrastMode.DARK -> R.string.appearance_dark
        }

        component.model.apply {
            setStyle(CheckBoxModel.Style.RADIO)
            setText(textId)
            // Only the option matching the stored mode starts checked, and the others keep the
            // model's default state.
            if (App.getAppContrastMode() == contrastMode) {
                setChecked()
            }

            // Unchecking does nothing, and only a newly checked option writes its mode. For
            // example, checking the LIGHT option calls
            // App.setAppContrastMode(AppContrastMode.LIGHT).
            setOnCheckChangedListener { isChecked ->
                if (isChecked) {
                    App.setAppContrastMode(contrastMode)
                }
            }
        }

        addBodyComponent(component)
    }
}
