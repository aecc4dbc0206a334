/*
 * Lists the user's web3 wallets in a popup where they can be added or unlinked. onSetupComponents
 * sets up the title and a WalletsListComposite whose model gets the intro text, the wallet list,
 * the add and unlink handlers and their click actions. The body itself does not scroll; scroll
 * queries ask the list first and fall back to the base fragment. A view event goes to analytics
 * each time the view is created.
 */
package com.syrino.android.features.web3.screens

import android.os.Bundle
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import android.view.View

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import app.billing.CheckboxSelectionCallback
import app.dispatch.SwitchBiConsumer
import app.wallet.actions.SettingsAction

class WalletManagementFragment : FullComponentFragment(), DisableSpaceContext {

    private val titleComponent = TitleComponent(TitleModel.createFor(this))

    private val walletsComposite = WalletsListComposite(WalletsListModel())

    override fun isPopupNavigation() = true

    /**
     * Body scrolling is off so the wallet list does its own scrolling.
     */
    override fun canBodyScroll(): Boolean = false

    /**
     * Reports true when either the list or the base fragment can still move down; canScrollUp
     * below does the same upward.
     */
    override fun canScrollDown(): Boolean {
        return walletsComposite.canScrollDown() || super.canScrollDown()
    }

    override fun canScrollUp(): Boolean {
        return walletsComposite.canScrollUp() || super.canScrollUp()
    }

    /**
     * Covers the two casts of the handler objects to generic MNBiConsumer types, which cannot be
     * checked at run time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onSetupComponents() {
        titleComponent.model?.apply {
            setTitle(R.string.settings_account_management_web3_wallets_title)
            colorStyle = TitleColorStyle.DEFAULT
            toggleBottomDivider(false)
        }
        titleComponent.attachToFragment(this)

        setBackgroundColorRes(R.color.background_color)

        walletsComposite.model?.apply {
            introText = MNString.fromStringRes(R.string.add_wallet_info)
            // The list's data comes from Wallets.create(); the fragment keeps no other reference
            // to it.
            walletsList = Wallets.create()
            // A signed body is linked by CheckboxSelectionCallback 16 and an unlink goes to
            // SwitchBiConsumer's unlink branch; the two clicks are only logged.
            onAddWalletHandler = CheckboxSelectionCallback(this@WalletManagementFragment, this, 16) as MNBiConsumer<CreateWalletBody, MNAction>
            onAddWalletClicked = SettingsAction(0)
            onUnlinkWalletHandler = SwitchBiConsumer(this@WalletManagementFragment, UNLINK_WALLET) as MNBiConsumer<Wallet, MNAction>
            onUnlinkWalletClicked = SettingsAction(1)
        }

        addBodyComponent(walletsComposite)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the base view setup, once per view creation, so a recreated view logs the
        // event again.
        LegacyAnalytics.sendEvent(
            "viewed your-setting web3 wallet",
            "view",
            "modal",
            "settings-user-web3-wallets"
        )
    }

    companion object {
        /** SwitchBiConsumer's variant past its last numbered one: the unlink branch. */
        private const val UNLINK_WALLET = 29
    }
}
