/*
 * Supplies one WalletConnect dependency per instance, chosen by kind: a Moshi payload adapter, a
 * file-backed session store, or an OkHttp transport builder. Every product shares the module's
 * Moshi instance, and each invoke call builds a new object.
 */
package web3.walletconnect

import com.syrino.android.features.web3.connection.walletconnect.session.WalletConnectModule
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import org.walletconnect.impls.FileWCSessionStore
import org.walletconnect.impls.MoshiPayloadAdapter
import org.walletconnect.impls.OkHttpTransport
import java.io.File

// kind 0: payload adapter, kind 1: session store, otherwise: transport builder
internal class WalletConnectDependencyFactory(
    private val module: WalletConnectModule,
    private val kind: Int,
) : Function0<Any?> {

    /**
     * The return type is Any?, so callers must cast the result to the type that matches their
     * kind.
     */
    override fun invoke(): Any? =
        when(kind) {
            0 ->
                MoshiPayloadAdapter(
                    module.moshi
                )
            1 -> {
                val file = module.file
                // createNewFile creates the file only when it is absent and leaves existing
                // contents alone, so stored sessions remain.
                file.createNewFile()
                FileWCSessionStore(
                    file,
                    module.moshi
                )
            }
            else -> {
                // A new OkHttpClient with default settings is built on every call.
                val client = OkHttpClient.Builder().build()
                OkHttpTransport.Builder(
                    client,
                    module.moshi
                )
            }
        }
}
