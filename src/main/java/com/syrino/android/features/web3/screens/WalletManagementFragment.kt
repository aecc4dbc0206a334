package com.syrino.android.features.web3.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNAction
import android.os.Bundle
import android.view.View

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

class WalletManagementFragment : FullComponentFragment(), DisableSpaceContext {

    private val titleComponent = TitleComponent(TitleModel.createFor(this))

    private val walletsComposite = WalletsListComposite(WalletsListModel())

    override fun isPopupNavigation() = true

    /**
     * Body scrolling is off so the wallets list scrolls itself. The two overrides below ask the
     * list first and fall back to the base fragment.
     */
    override fun canBodyScroll(): Boolean = false

    override fun canScrollDown(): Boolean {
        return walletsComposite.canScrollDown() || super.canScrollDown()
    }

    override fun canScrollUp(): Boolean {
        return walletsComposite.canScrollUp() || super.canScrollUp()
    }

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
            walletsList = Wallets.create()
            // After a wallet is added or unlinked, the whole list is rebuilt from Wallets.create()
            // rather than updated in place.
            onAddWalletHandler = MNConsumer { walletsList = Wallets.create() }
            onAddWalletClicked = MNAction { }
            onUnlinkWalletHandler = MNConsumer { walletsComposite.model?.walletsList = Wallets.create() }
            onUnlinkWalletClicked = MNAction { }
        }

        addBodyComponent(walletsComposite)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Sent after super, so it fires on every view creation, including when the view is
        // recreated.
        LegacyAnalytics.sendEvent(
            "viewed your-setting web3 wallet",
            "view",
            "modal",
            "settings-user-web3-wallets"
        )
    }
}
