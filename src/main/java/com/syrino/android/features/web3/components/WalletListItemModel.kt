package com.syrino.android.features.web3.components

import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One row of a wallets list: the wallet it shows.
 */
class WalletListItemModel(val wallet: Wallet) : BaseComponentModel<WalletListItemModel>()
