package com.syrino.android.features.web3.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.web3.components.styles.BaseConfirmWalletStyle
import com.syrino.android.features.web3.components.styles.InternalOnboardingConfirmWalletStyle
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * What the wallet confirmation card shows: the bundle and plan being bought with the picked
 * wallet, and what confirming or choosing another way to buy does.
 */
class ConfirmWalletModel : BaseComponentModel<ConfirmWalletModel>() {
    var plan: PlanData = PlanData()
    var bundle: BundleData = BundleData()
    var wallet: Wallet = Wallet()
    var style: BaseConfirmWalletStyle = InternalOnboardingConfirmWalletStyle()
    var shouldShowSignedInAs: Boolean = false
    var onConfirmClickHandler: MNAction? = null
    var onSeeOtherBuyingOptionsClickHandler: MNAction? = null
}
