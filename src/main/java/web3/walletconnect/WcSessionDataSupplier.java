/*
 * Reads one piece of WalletConnect session data out of a raw map each time it is invoked: the
 * account list for kind 0, or the peer data for any other kind.
 */
package web3.walletconnect;

import com.syrino.android.features.web3.connection.walletconnect.session.WcSession;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;

import org.walletconnect.types.TypeMapConversionKt;

public final class WcSessionDataSupplier implements Function0 {
    // 0: reads the account list, otherwise the peer data
    public final int kind;
    public final Map map;

    public WcSessionDataSupplier(Map map, int kind) {
        this.kind = kind;
        this.map = map;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        List accounts;
        Map map = this.map;
        switch (this.kind) {
            case 0:
                WcSession.Companion companion = WcSession.Companion;
                // Returns null when the accounts key is absent, maps to null or holds anything
                // other than a List; otherwise the list goes through toStringList.
                Object accountsValue = map.get("accounts");
                if (accountsValue instanceof List) {
                    accounts = (List) accountsValue;
                } else {
                    accounts = null;
                }
                return accounts != null ? TypeMapConversionKt.toStringList(accounts) : null;
            default:
                WcSession.Companion companion2 = WcSession.Companion;
                // The whole map, not a single entry, is handed to extractPeerData.
                return TypeMapConversionKt.extractPeerData(map);
        }
    }
}
