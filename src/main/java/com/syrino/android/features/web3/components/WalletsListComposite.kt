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
import app.billing.CheckboxSelectionCallback
import app.dispatch9.ActionTask
import app.live.broadcast.ViewInitializer
import app.touch.ClickRouter
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.connection.walletconnect.session.WalletConnectModule
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.ActionDispatcher
import dev.pinkroom.walletconnectkit.WalletConnectButton
import org.walletconnect.Session
import java.util.UUID

/**
 * The member's linked wallets: an intro text, one row per wallet (tapping a row picks it, and where
 * the member may unlink, a disconnect button under it unlinks it) and a button to add a wallet.
 * Adding connects a wallet app over WalletConnect and has it sign the sign-in message; the signed
 * body goes to the model's add handler. Wallets are loaded page by page when the list is shown.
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
            setOnClickHandler {
                MNCallback.safeInvoke(this@WalletsListComposite.model.onAddWalletClicked)
                connectWallet()
            }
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
            if (model.canUserUnlink) {
                rows.addChild(ButtonComponent(ButtonModel(buttonText = MNString.fromStringRes(R.string.wallet_disconnect))).apply {
                    model.componentStyle = ButtonSecondaryStyle(ButtonSize.SMALL)
                    model.setOnClickHandler { onUnlinkClickedHandler(item, wallet) }
                })
            }
        }
        rows.renderAndPopulate()
    }

    /** A wallet row was tapped: the wallet becomes the picked one. */
    fun onItemClickedHandler(item: WalletListItemModel, wallet: Wallet) {
        item.markBusy()
        MNCallback.safeInvoke(model.onSelectWalletHandler, wallet)
        item.markIdle()
    }

    /**
     * Unlinks [wallet] through the model's unlink handler; once that is done, linked or not, the
     * row goes idle and the list loads again from its first page.
     */
    fun onUnlinkClickedHandler(item: WalletListItemModel, wallet: Wallet) {
        item.markBusy()
        MNCallback.safeInvoke(model.onUnlinkWalletClicked)
        model.onUnlinkWalletHandler?.accept(wallet, MNAction {
            ActionDispatcher(item, 9).run()
            model.walletsList.clear()
            (model.walletsList as? Wallets)?.hasNext = true
            model.markDirty()
        })
    }

    /**
     * Starts a new WalletConnect session from the add button (ClickRouter 15) and, once the wallet
     * app approves it, has the wallet sign the sign-in message for its address (ActionTask):
     * CheckboxSelectionCallback 14 makes the signed body that the add handler gets. A refused
     * session or signature shows an error and leaves the add button idle.
     */
    private fun connectWallet() {
        busyComponent.model.markBusy()
        val module = WalletConnectModule.get(viewContext)
        val onError = MNConsumer<Any?> { error ->
            AppUtil.runOnUiThread {
                val message = (error as? Throwable)?.message
                if (message != null) ToastUtil.showError(message) else ToastUtil.showError(R.string.wallet_request_failed)
                ActionDispatcher(this, 8).run()
            }
        }
        ClickRouter(module.walletConnectKit, WalletConnectButton(viewContext), 15).onClick(null)
        val session = module.sessionRepository.session ?: return onError.accept(null)
        session.addCallback(object : Session.Callback {
            override fun onStatus(status: Session.Status) {
                val address = module.sessionRepository.address
                session.removeCallback(this)
                if (status !is Session.Status.Approved || address == null) return onError.accept((status as? Session.Status.Error)?.throwable)
                val connector = module.connector
                connector.firstMessagePart = address
                connector.secondMessagePart = UUID.randomUUID().toString().replace("-", "")
                ViewInitializer(connector, 29).invoke()
                ActionTask(connector, address, viewContext, CheckboxSelectionCallback(connector.provider, this@WalletsListComposite, 14), onError, 2).run()
            }
        })
    }

    /** The list is laid out in full inside its screen, so it never scrolls on its own. */
    fun canScrollUp(): Boolean = false

    fun canScrollDown(): Boolean = false
}
