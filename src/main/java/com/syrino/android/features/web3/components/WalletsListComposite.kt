package com.syrino.android.features.web3.components

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.ButtonSecondaryStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import timber.log.Timber

/**
 * The member's linked wallets: an intro text, one row per wallet (tapping a row picks it) and a
 * button to add a wallet. Wallets are loaded page by page when the list is shown.
 */
class WalletsListComposite(model: WalletsListModel) :
    BaseCompositeComponent<WalletsListComposite, WalletsListModel>(model) {

    /** The intro text above the wallets. */
    val header = TextComponent(TextModel())

    private val rows = ContainerComponent.create()

    /** The add-wallet button; it shows as busy while a wallet is being added. */
    val busyComponent = ButtonComponent(ButtonModel(buttonText = MNString.fromStringRes(R.string.add_wallet_button)))

    override fun onRenderLayout() {}

    override fun onSetupComponents() {
        addComponent(header)
        addComponent(rows)
        busyComponent.model.apply {
            componentStyle = ButtonSecondaryStyle(ButtonSize.LARGE)
            setOnClickHandler { MNCallback.safeInvoke(this@WalletsListComposite.model.onAddWalletClicked) }
        }
        addComponent(busyComponent)
    }

    override fun onPopulateView() {
        header.model.apply {
            text = model.introText
            color = model.style.computeIntroTextColor(themeContext)
            markDirty()
        }
        populateRows()
        if (model.walletsList.hasNext) {
            model.walletsList.fetchNext(
                subscriptionContext,
                MNConsumer { populateRows() },
                MNConsumer<CommandError> { Timber.e(it, "Could not load wallets") }
            )
        }
    }

    private fun populateRows() {
        rows.clearChildren()
        for (wallet in model.walletsList) {
            val item = WalletListItemModel(wallet)
            rows.addChild(
                TextComponent(TextModel().apply {
                    text = MNString.fromString(wallet.address)
                    color = model.style.getWalletListItemStyle(themeContext).computeAddressTextColor(themeContext)
                    setOnClickHandler { onItemClickedHandler(item, wallet) }
                })
            )
        }
        rows.renderAndPopulate()
    }

    /** A wallet row was tapped: the wallet becomes the picked one. */
    fun onItemClickedHandler(item: WalletListItemModel, wallet: Wallet) {
        item.markBusy()
        MNCallback.safeInvoke(model.onSelectWalletHandler, wallet)
        item.markIdle()
    }

    /** The list is laid out in full inside its screen, so it never scrolls on its own. */
    fun canScrollUp(): Boolean = false

    fun canScrollDown(): Boolean = false
}
