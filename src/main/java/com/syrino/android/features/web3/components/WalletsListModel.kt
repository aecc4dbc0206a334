package com.syrino.android.features.web3.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.styles.BaseWalletsListStyle
import com.syrino.android.features.web3.components.styles.InternalWalletsListStyle
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * What a wallets list shows: an intro text, the member's wallets, and what happens when a wallet
 * is picked, added or unlinked (unlinking only where [canUserUnlink]).
 */
@Suppress("DEPRECATION")
class WalletsListModel : BaseComponentModel<WalletsListModel>() {
    var introText: MNString = MNString.EMPTY
    var walletsList: LegacyIndexablePageableModel<Wallet> = Wallets.create()
    var canUserUnlink: Boolean = true
    var style: BaseWalletsListStyle = InternalWalletsListStyle()

    /** Told the wallet the member picked. */
    var onSelectWalletHandler: MNConsumer<Wallet>? = null

    /** Links the wallet of a signed body; the action runs once that is done, linked or not. */
    var onAddWalletHandler: MNBiConsumer<CreateWalletBody, MNAction>? = null

    /** Runs when the member starts adding a wallet. */
    var onAddWalletClicked: MNAction? = null

    /** Unlinks the wallet; the action runs once that is done, unlinked or not. */
    var onUnlinkWalletHandler: MNBiConsumer<Wallet, MNAction>? = null

    /** Runs when the member starts unlinking a wallet. */
    var onUnlinkWalletClicked: MNAction? = null
}
