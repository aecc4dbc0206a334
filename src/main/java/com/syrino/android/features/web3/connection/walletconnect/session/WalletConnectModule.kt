package com.syrino.android.features.web3.connection.walletconnect.session

import android.content.Context
import android.net.Uri
import app.dispatch8.MultiActionThunk
import com.syrino.android.R
import com.syrino.android.app.managers.Config
import com.syrino.android.features.web3.connection.walletconnect.WalletConnectConnector
import dev.pinkroom.walletconnectkit.WalletConnectKit
import kotlinx.coroutines.CoroutineScope
import org.walletconnect.Session
import com.squareup.moshi.Moshi
import dev.pinkroom.walletconnectkit.common.Dispatchers
import location.compose.LocationDrilldownProviders
import org.walletconnect.impls.FileWCSessionStore
import org.walletconnect.impls.MoshiPayloadAdapter
import org.walletconnect.impls.OkHttpTransport
import web3.walletconnect.WalletConnectDependencyFactory
import web3.walletconnect.WalletConnectFactory
import java.io.File

/**
 * Builds the WalletConnect parts once per app: the JSON adapter, the session store file, the bridge
 * transport, and the session and wallet repositories made from them.
 */
class WalletConnectModule(private val context: Context, private val config: WalletConnectConfig) {

    val moshi: Moshi by lazy { LocationDrilldownProviders(3).invoke() as Moshi }

    /** Where the sessions are kept between app starts. */
    val file: File
        get() = File(context.filesDir, "wallet_connect_sessions.json")

    @JvmField
    val payloadAdapterLazy: Lazy<MoshiPayloadAdapter> =
        lazy { WalletConnectDependencyFactory(this, 0).invoke() as MoshiPayloadAdapter }

    @JvmField
    val sessionStoreLazy: Lazy<FileWCSessionStore> =
        lazy { WalletConnectDependencyFactory(this, 1).invoke() as FileWCSessionStore }

    @JvmField
    val transportBuilderLazy: Lazy<OkHttpTransport.Builder> =
        lazy { WalletConnectDependencyFactory(this, 2).invoke() as OkHttpTransport.Builder }

    @JvmField
    val dispatchersLazy: Lazy<Dispatchers> = lazy { LocationDrilldownProviders(2).invoke() as Dispatchers }

    val sessionRepository: SessionRepository by lazy {
        WalletConnectFactory(context, this, config).invoke() as SessionRepository
    }

    val walletRepository: WalletRepository by lazy {
        WalletConnectFactory(config, this, context).invoke() as WalletRepository
    }

    /** Starts and ends the app's sessions on the config's bridge, described to wallets as this app. */
    val walletConnectKit: WalletConnectKit by lazy {
        WalletConnectKit(sessionStoreLazy.value, config.bridgeUrl, MultiActionThunk(config, 5).invoke() as Session.PeerMeta)
    }

    /** Has the connected wallet sign for the site of the config's url. */
    val connector: WalletConnectConnector by lazy {
        WalletConnectConnector(walletRepository, CoroutineScope(dispatchersLazy.value.main), Uri.parse(config.url).host ?: config.url)
    }

    companion object {
        private var instance: WalletConnectModule? = null

        /** The app's module, made on first use: the bridge the settings name, this app as the peer. */
        @JvmStatic
        @Synchronized
        fun get(context: Context): WalletConnectModule = instance ?: WalletConnectModule(
            context.applicationContext,
            WalletConnectConfig(Config.getWalletConnectBridgeUrl(), Config.getServerUrl(), context.getString(R.string.app_name), ""),
        ).also { instance = it }
    }
}
