/*
 * Builds the drawer page that lists the user's saved networks and lets them switch networks or add
 * one. onSetupComponents lays out the fixed frame once: a heading, an empty list container, an
 * optional plus button and a bottom spacer. onUpdateFragmentView then empties that container and
 * adds one menu row per saved network, with an unread badge, a selected state for the current
 * network, and click handlers. refreshPage reruns that update on whichever switcher sits in the
 * drawer container, and requestCloseDrawer is the shared way to dismiss the drawer.
 */
package com.syrino.android.features.drawer.pages

import android.content.Intent
import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.extensions.simpleName
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.IconGroupComponent
import com.syrino.android.ui.components.IconGroupModel
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.MenuItemModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import drawer.compose.NetworkActionHandler
import timber.log.Timber

class SwitcherPageFragment : FullComponentFragment(), DisableSpaceContext {
    internal var networkListContainer: ContainerComponent = ContainerComponent.create()
    internal var drawerClosePending: Boolean = false

    /** True from the tap on another network until the switch to it has finished. */
    var isSwitching: Boolean = false

    override fun onSetupComponents() {
        Timber.d("Setting Up Network Switcher Page...")

        setBackgroundColorRes(R.color.palette_ui_13)

        addBodyComponent(DividerComponent.spaceDivider40dp())

        addBodyComponent(TextComponent(TextModel().apply {
            text = MNString.fromStringRes(R.string.your_networks)
            styleResourceId = R.style.Text16
            color = MNColor.textPrimaryColor
            isAllCaps = true
            transparency = 0.6f
        }).withLeftMarginRes(R.dimen.spacing_20dp)
            .withBottomMarginRes(R.dimen.spacing_07dp))

        // Replaces the container made by the field initializer, so the container that
        // onUpdateFragmentView fills is the one attached to the body here.
        networkListContainer = ContainerComponent.create()
        addBodyComponent(networkListContainer)

        // The plus button is added only while the saved network limit is not reached, so a full
        // list shows no way to add another network.
        if (!AppConfig.isSavedNetworkLimitReached) {
            addFooterComponent(
                IconGroupComponent(IconGroupModel().addIconResId(R.drawable.ic_plus_20dp))
                    .setSize(IconGroupComponent.Size.SIZE_32)
                    .setColor(IconGroupComponent.Color.DEFAULT)
                    .setIconClickListener { _ ->
                        // Choosing another network to join is the onboarding's chooser.
                        ExternalOnboarding.navigator.beginChooser()
                        // The drawer is closed right after the chooser is started, so the chooser
                        // is not left behind the open drawer.
                        requestCloseDrawer()
                    }
            )
        }

        addFooterComponent(
            DividerComponent.spaceDivider40dp()
        )

        // Only the top margin is set for body and footer; the other sides are passed as null.
        withBodyMarginsRes(R.dimen.switcher_body_margin, null, null, null)
        withFooterMarginsRes(R.dimen.spacing_55dp, null, null, null)
    }

    override fun onUpdateFragmentView(intent: Intent) {
        super.onUpdateFragmentView(intent)

        Timber.d("Refreshing Switcher Menu")

        // Removes the rows from the previous refresh first, because each call adds every network
        // again and would otherwise duplicate the list.
        networkListContainer.clearChildren()

        for (network in AppConfig.getSavedNetworksList()) {

            // A badge count is computed only when switcher indicators are enabled and the network
            // is not the current one. Messages and notifications are summed, so 3 unread messages
            // and 2 notifications give 5. A sum of 0, or no indicator entry for this network id,
            // gives null, and then no badge is set.
            val unreadCount = if (AppConfig.getAreNetworkSwitcherIndicatorsEnabled() && !network.isCurrent()) {
                val indicators = IndicatorsRepository.getNetworkSwitcherIndicators()
                    .firstOrNull { it.networkId == network.id }

                indicators?.let { indicator ->
                    (indicator.unreadMessageCount + indicator.unreadNotificationCount)
                        .takeIf { it > 0 }
                }
            } else null

            networkListContainer.addChild(MenuItemComponent(MenuItemModel().apply {
                title = network.name
                leftAvatar = network.avatarUrl.get(this@SwitcherPageFragment)

                // The count is shortened by StringUtil.minifyNumber before it becomes the badge
                // text, and the badge uses the tiny size.
                unreadCount?.let { count ->
                    rightBadge = BadgeModel.createSimpleBadge(
                        StringUtil.minifyNumber(count).toMNString(),
                        MNColor.fillInvertedColor,
                        MNColor.textInvertedColor,
                        size = BadgeSize.TINY
                    )
                }

                // Selection compares ids with Network.current(). The badge check above uses
                // network.isCurrent() instead.
                toggleSelected(Network.current().id == network.id)

                onClickHandler = NetworkActionHandler(this@SwitcherPageFragment, network)
                longClickListener = NetworkActionHandler(network, this@SwitcherPageFragment)
                // Tags the row with the network id, so a row can be matched back to its network.
                dataTag = network.id
            }))
        }

        // Renders only after every row has been added, so the whole list is drawn in one pass.
        renderAndPopulate()
    }

    /**
     * Returning false keeps the drawer's selection when this page pauses.
     */
    override fun shouldUnselectDrawerOnPause(): Boolean = false

    override fun getStatusBarColor() = MNColor.EMPTY

    override fun toString(): String = simpleName()

    companion object {
        /** Rebuilds the network list of the switcher shown in the drawer, if one is shown. */
        fun refreshPage() {
            // Looks only at the fragment in the drawer container. If that is missing or is another
            // fragment type, the refresh does nothing.
            val page = MBApplication.mainActivity.supportFragmentManager
                .findFragmentById(R.id.main_drawer_container) as? SwitcherPageFragment ?: return
            // Passes an empty Intent, so the refresh simply rebuilds the list from AppConfig.
            page.onUpdateFragmentView(Intent())
        }

        fun requestCloseDrawer() {
            Timber.d("Close Drawer Requested")
            MBApplication.mainActivity.closeDrawer(true)
            // Slides the main container back in after asking the drawer to close.
            MBApplication.mainActivity.slideInContainer()
        }
    }
}
