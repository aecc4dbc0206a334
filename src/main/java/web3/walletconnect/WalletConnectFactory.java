/*
 * Builds one of two WalletConnect repositories on demand as a Kotlin Function0. The constructor
 * that is used sets kind: Context first gives kind 0 and a SessionRepository, and
 * WalletConnectConfig first gives kind 1 and a WalletRepository. Each call to invoke constructs a
 * new repository object.
 */
package web3.walletconnect;

import android.content.Context;

import com.syrino.android.features.web3.connection.walletconnect.session.SessionRepository;
import com.syrino.android.features.web3.connection.walletconnect.session.WalletConnectConfig;
import com.syrino.android.features.web3.connection.walletconnect.session.WalletConnectModule;
import com.syrino.android.features.web3.connection.walletconnect.session.WalletRepository;

import dev.pinkroom.walletconnectkit.common.Dispatchers;

import kotlin.jvm.functions.Function0;

public final class WalletConnectFactory implements Function0 {
    // 0: builds a SessionRepository, otherwise a WalletRepository
    public final int kind;
    public final Context context;
    public final WalletConnectModule module;
    public final WalletConnectConfig config;

    /**
     * Only the parameter order tells the two constructors apart, so swapping the first and last
     * arguments changes what invoke builds.
     */
    public WalletConnectFactory(Context context, WalletConnectModule walletConnectModule, WalletConnectConfig walletConnectConfig) {
        this.kind = 0;
        this.context = context;
        this.module = walletConnectModule;
        this.config = walletConnectConfig;
    }

    public WalletConnectFactory(WalletConnectConfig walletConnectConfig, WalletConnectModule walletConnectModule, Context context) {
        this.kind = 1;
        this.config = walletConnectConfig;
        this.module = walletConnectModule;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                WalletConnectModule.Companion companion = WalletConnectModule.Companion;
                // The module's payload adapter, session store and transport builder lazies are
                // resolved here, at invoke time, not when the factory is created.
                return new SessionRepository(this.context, this.module.payloadAdapterLazy.getValue(), this.module.sessionStoreLazy.getValue(), this.module.transportBuilderLazy.getValue(), this.config);
            default:
                WalletConnectModule.Companion companion2 = WalletConnectModule.Companion;
                // The session repository comes from module.getSessionRepository() rather than from
                // a kind 0 factory, and the dispatchers come from the module's lazy.
                SessionRepository sessionRepository = this.module.getSessionRepository();
                Dispatchers dispatchers = this.module.dispatchersLazy.getValue();
                return new WalletRepository(this.config, sessionRepository, dispatchers, this.context);
        }
    }
}
