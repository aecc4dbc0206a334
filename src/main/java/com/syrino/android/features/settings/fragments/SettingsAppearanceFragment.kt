package com.syrino.android.features.settings.fragments

import app.actions5.SettingsActionConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.theme.AppContrastMode
import com.syrino.android.data.models.User
import com.syrino.android.features.settings.components.SettingsSwitchComponent
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel

/**
 * Appearance settings: GIF autoplay, plus three radio options for the app contrast mode.
 */
class SettingsAppearanceFragment : BaseSettingsFragment<SettingsAppearanceFragment>() {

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

        setTitle(2131888201)

        addBodyComponent(
            SettingsSwitchComponent(
                SettingsSwitchModel().setTitle(2131886252)
                    .setToggled(User.current().isGifAutoplayEnabled)
                    .setShowDivider(false)
                    // The switch's new state is saved on the user (SettingsActionConsumer 24).
                    .setOnClickHandler(SettingsActionConsumer(this))
            )
        )

        addSmallSpacer()

        addText(2131886378)

        addSmallSpacer()

        // Each option gets its own checkbox field. This call order sets the on-screen order:
        // follow system, dark, light.
        addContrastModeOption(followSystemCheckBox, AppContrastMode.FOLLOW_SYSTEM)
        addContrastModeOption(darkModeCheckBox, AppContrastMode.DARK)
        addContrastModeOption(lightModeCheckBox, AppContrastMode.LIGHT)
    }

    // Adds a radio option for the given contrast mode, checked when it is the current one.
    private fun addContrastModeOption(component: CheckBoxComponent, contrastMode: AppContrastMode) {
        component.withDefaultHorizontalMargins()

        // This `when` is an expression over the enum, so adding an AppContrastMode fails to
        // compile until it has a text here.
        val textId = when (contrastMode) {
            AppContrastMode.FOLLOW_SYSTEM -> 2131886566
            AppContrastMode.LIGHT -> 2131887449
            AppContrastMode.DARK -> 2131886518
        }

        component.model.apply {
            setStyle(CheckBoxModel.Style.RADIO)
            setText(textId)
            // Only the option matching the current mode starts checked.
            if (App.getAppContrastMode() == contrastMode) {
                setChecked()
            }

            // Unchecks are ignored, so the mode is set only by the option being selected.
            setOnCheckChangedListener { isChecked ->
                if (isChecked) {
                    App.setAppContrastMode(contrastMode)
                }
            }
        }

        addBodyComponent(component)
    }
}
