package com.syrino.android.features.settings.fragments

import app.actions5.SettingsActionConsumer
import app.actions5.SettingsClickConsumer
import app.billing.ActionHandler
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel

class SettingsInfoFragment : BaseSettingsFragment<SettingsInfoFragment>() {

    override fun onSetupComponents() {
        super.onSetupComponents()

        setTitle(R.string.st_settings_subtitle_feedback_and_info_title)
        addHeaderText(R.string.st_settings_info_feedback_and_info_support_section)
                .withTopMarginRes(R.dimen.settings_header_top_margin)
                .withBottomMarginRes(R.dimen.settings_header_bottom_margin)

        // The same returned object supplies the button title and is passed whole into
        // ActionHandler, so the title and the action come from one lookup.
        IntercomUtil.getSupportActionAndTitle(this).let {
            addButton(it.title, onClick = ActionHandler(4, it)).apply {
                model.showChevron = false
            }
        }

        addHeaderText(R.string.st_settings_info_feedback_and_info_legal_section)
                .withTopMarginRes(R.dimen.last_spacing_large)
                .withBottomMarginRes(R.dimen.settings_header_bottom_margin)

        val network = Network.current()
        // The external terms link exists only for networks that report external terms; its label
        // is the network's own externalTermsName rather than a string resource.
        if (network.hasExternalTerms()) {
            val externalTermsButton = addButton(
                    MNString.fromString(network.externalTermsName),
                    onClick = SettingsActionConsumer(28)
            )

            externalTermsButton.model.apply {
                // Lets a long network-supplied terms name wrap over up to four lines.
                titleMaxLines = 4
                showChevron = false
            }
        }

        // Chevrons are hidden on every button on this screen.
        addButton(MNString.fromStringRes(R.string.term_of_service_label),
                onClick = SettingsActionConsumer(29))
                .apply { model.showChevron = false }

        addButton(MNString.fromStringRes(R.string.privacy_policy_label),
                onClick = SettingsClickConsumer(0))
                .apply { model.showChevron = false }

        val versionInfoText = AppUtil.getFullVersionInfo()

        val splitModel = HorizontalSplitContainerModel().apply {
            columnWidth = 311
        }

        // A two-column row: the left side is the tappable licenses label, the right side the
        // version string from AppUtil.getFullVersionInfo, and each side has its own click code.
        val versionSplitComponent = HorizontalSplitContainerComponent(splitModel).apply {
            verticalAlignment = 1
            withHorizontalPaddingRes(R.dimen.last_spacing_medium)
            withVerticalPaddingRes(R.dimen.corner_radius)
        }

        versionSplitComponent.leftComponent = TextComponent(TextModel().apply {
            text = MNString.fromStringRes(R.string.open_source_licenses_label)
            horizontalAnchor = HorizontalAlignment.CENTER
            color = MNColor.textPrimaryColor
            styleResourceId = R.style.mn_caption_bold_large
            onClickHandler = SettingsClickConsumer(1)
        })

        versionSplitComponent.rightComponent = TextComponent(TextModel().apply {
            text = versionInfoText.toMNString()
            horizontalAnchor = HorizontalAlignment.CENTER
            color = MNColor.textSecondaryColor
            styleResourceId = R.style.mn_caption_small
            onClickHandler = SettingsClickConsumer(2)
        })

        addBodyComponent(versionSplitComponent)
        addDivider()

        addBodyComponent(DividerComponent.spaceDivider(R.dimen.space_medium))
        addBodyComponent(
            ContainerComponent(
                ContainerModel().setSecondaryFillColor(false).apply {
                    setCornerRadius(R.dimen.corner_radius)
                }
            ).apply {
                style = ContainerComponent.Style.CUSTOM
                withPaddingRes(R.dimen.corner_radius)
                setAsWrapContent()
                horizontalAnchor = 1
                addChild(
                    TextComponent(
                        TextModel().apply {
                            setText(AppUtil.buildCopyright())
                            htmlText = true
                            styleResourceId = R.style.mn_detail_small
                            color = MNColor.textPrimaryColor
                            horizontalAnchor = HorizontalAlignment.CENTER
                        }
                    )
                )
            }
        )

        LegacyAnalytics.sendGAScreen("Settings Feedback and Info")
    }
}
