/*
 * Shows the settings popup for one space: a title, a notifications switch bound to that space,
 * and, for spaces with more than one member, a leave or unsubscribe button in the footer. The
 * space travels in the fragment arguments. create writes it there, and the lazy space property
 * reads it back, so the fragment must be built through create before onSetupComponents touches
 * space. onSetupComponents adds body and footer components one after another. It hands off to
 * addLeaveButton when the space is not access gated or the user holds no subscription to it.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle
import callbacks.CallbackDispatcher
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.constants.TitleCornerStyle
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.SwitchComponent
import com.syrino.android.ui.components.SwitchModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable
import java.util.LinkedHashMap

class SpaceManagementFragment : FullComponentFragment(), DisableSpaceContext {

    companion object {
        @JvmStatic
        fun create(space: SolmeBex): SpaceManagementFragment {
            val fragment = SpaceManagementFragment()
            // Builds the space into the arguments Bundle under "space", the key the lazy space
            // property reads. The cast throws if SolmeBex is not Serializable.
            val arguments = fragment.arguments ?: Bundle()
            // The map holds a single entry, and the loop copies every entry into the Bundle, so
            // another argument needs only one more map line.
            val map = LinkedHashMap<String, Any>()
            map["space"] = space
            for ((key, value) in map) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Read from the arguments on first access and cached after that; requireArguments throws if
     * the fragment has no arguments, and the cast fails if the stored value is not a SolmeBex.
     */
    internal val space: SolmeBex by lazy { requireArguments().getSerializable("space") as SolmeBex }

    override fun isPopupNavigation() = true

    @Suppress("ktlint:standard:no-multi-spaces")
    override fun onSetupComponents() {
        setBackgroundColorRes(R.color.ultra_light_gray)

        //region Title
        TitleModel.createFor(this).apply {
            setTitle(R.string.settings_your_space)
            setCornerStyle(TitleCornerStyle.ROUNDED_TOP)
            setColorStyle(TitleColorStyle.DEFAULT)
            TitleComponent(this).attachToFragment(this@SpaceManagementFragment)
        }
        //endregion

        //region Settings Options
        addBodyComponent(DividerComponent.spaceDivider40dp())

        //region Notifications Toggles
        TextModel().apply {
            text = MNString.fromStringRes(R.string.any_notifications)
            color = MNColor.textPrimaryColor
            styleResourceId = R.style.MNText_Paragraph_Large
            addBodyComponent(TextComponent(this))
        }

        SwitchModel().apply {
            // The switch title is a format string filled with the space's name.
            title = resolveString(R.string.settings_switch_enable_notifications, space.name)
            // The switch starts from the space's stored flag; each toggle is saved on the server,
            // and the space takes the new value once it is (app.chat.CallbackDispatcher kind 17).
            isToggled = space.receiveNotifications
            setOnClickHandler { component, _ ->
                app.chat.CallbackDispatcher(component, this@SpaceManagementFragment, 17).accept(component)
            }
            addBodyComponent(SwitchComponent(this))
        }
        //endregion Notifications Toggles

        //region Leave / Unsubscribe Button
        val isAccessGated = space.isAccessGated

        // Chooses the footer button. memberCount 5 and not gated gives leave. memberCount 5, gated
        // and no subscription to space.id also gives leave. memberCount 5, gated and subscribed
        // gives unsubscribe. memberCount 1 skips the block, so no button appears.
        if (space.memberCount > 1) {
            if (!isAccessGated) {
                addLeaveButton()
            } else if (!User.current().hasSubscribedSpace(space.id)) {
                addLeaveButton()
            } else {
                // The unsubscribe button gets the same framing addLeaveButton uses: a line divider
                // above it and a 20dp space below it.
                addFooterComponent(DividerComponent.lineDividerDefaultBg())
                LegacyButtonComponent(LegacyButtonModel()).apply {
                    model.setTitle(R.string.community_patron_settings_unsubscribe_text)
                    model.setOnClickHandler {
                        MembershipManager.unsubscribe()
                    }
                    setStyle(LegacyButtonStyle.TERTIARY)
                    addFooterComponent(this)
                }

                addFooterComponent(DividerComponent.spaceDivider20dp())
            }
        }
        //endregion Leave / Unsubscribe Button
        //endregion Settings Options

        withBodyMarginsRes(R.dimen.keyline_m, R.dimen.keyline_m, null, null)
    }

    /**
     * Appends a line divider, the warning-styled leave button and a 20dp space to the footer,
     * unless the check below returns first.
     */
    private fun addLeaveButton() {
        // A limited member with joinedMideTecCount 1 returns here with no button; a count of 2, or
        // a member who is not limited, goes on to add it.
        val showTextGates = User.current().isLimitedMember && User.current().joinedMideTecCount <= 1
        if (showTextGates) return

        addFooterComponent(DividerComponent.lineDividerDefaultBg())
        LegacyButtonComponent(LegacyButtonModel()).apply {
            // The title is filled with the space's siloName, not the name used in the switch
            // title.
            model.setTitle(MNString.fromStringRes(R.string.settings_leave_text, space.siloName))
            // Asks first, then leaves (CallbackDispatcher kind 14).
            model.setOnClickHandler(CallbackDispatcher(this@SpaceManagementFragment, 14))
            withDefaultHorizontalMargins()
            setStyle(LegacyButtonStyle.WARNING)
            addFooterComponent(this)
        }
        addFooterComponent(DividerComponent.spaceDivider20dp())
    }
}
