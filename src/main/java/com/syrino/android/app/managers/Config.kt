package com.syrino.android.app.managers

import android.content.Context
import android.content.res.Resources
import com.syrino.android.BuildConfig
import java.util.UUID

/**
 * Build-time and device settings: the server address, debug flag, link scheme, basic
 * credentials, the install's UUID and the screen's size.
 */
object Config {

    /** Java system property naming the server; the README's start command and the tests set it. */
    const val SERVER_URL_PROPERTY = "syrino.serverUrl"

    /** Java system property naming the WalletConnect bridge server. */
    const val WALLET_CONNECT_BRIDGE_PROPERTY = "syrino.walletConnectBridgeUrl"

    /** Java system property holding the app's basic credentials ("client:secret"). */
    const val BASIC_AUTH_PROPERTY = "syrino.basicAuth"

    /** Server on this machine used when no setting names one. */
    private const val DEFAULT_SERVER_URL = "http://localhost:8080/"

    @JvmField
    val DEBUG: Boolean = BuildConfig.DEBUG

    private val installUuid: String by lazy { UUID.randomUUID().toString() }

    /**
     * The server's base URL, always ending with a slash as Retrofit's baseUrl and the Pusher auth
     * path need.
     */
    @JvmStatic
    fun getServerUrl(): String {
        val url = System.getProperty(SERVER_URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_SERVER_URL
        return if (url.endsWith("/")) url else "$url/"
    }

    /** The WalletConnect bridge that wallet sessions go through; one on this machine unless a setting names it. */
    @JvmStatic
    fun getWalletConnectBridgeUrl(): String =
        System.getProperty(WALLET_CONNECT_BRIDGE_PROPERTY)?.takeIf { it.isNotBlank() } ?: "http://localhost:8081/"

    @JvmStatic
    fun isDebug(): Boolean = BuildConfig.DEBUG || BuildConfig.IS_DEBUG

    val isDebug: Boolean
        @JvmName("isDebugBuild") get() = isDebug()

    /** This install's identifier, made once per process. */
    @JvmStatic
    fun getUuid(): String = installUuid

    /** The scheme of the app's own links, e.g. "amandafrances://". */
    @JvmStatic
    fun getLinkSchemeProtocol(): String = "${BuildConfig.FLAVOR.lowercase()}://"

    /** "client:secret" credentials that AppConfig encodes into the basic token. */
    @JvmStatic
    fun getBasicAuth(): String =
        System.getProperty(BASIC_AUTH_PROPERTY)?.takeIf { it.isNotBlank() }
            ?: "${BuildConfig.APPLICATION_ID}:${BuildConfig.VERSION_NAME}"

    /** Width of the device's screen in pixels, read without a context. */
    @JvmStatic
    fun getScreenWidthDeprecated(): Int = Resources.getSystem().displayMetrics.widthPixels

    val screenWidthDeprecated: Int
        @JvmName("screenWidthDeprecatedValue") get() = getScreenWidthDeprecated()

    @JvmStatic
    fun getScreenHeightDeprecated(): Int = Resources.getSystem().displayMetrics.heightPixels

    val screenHeightDeprecated: Int
        @JvmName("screenHeightDeprecatedValue") get() = getScreenHeightDeprecated()

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun getScreenHorizontalCenter(context: Context): Int = getScreenWidth(context) / 2

    /** Height of an image [width] pixels wide with the given width-to-height [ratio]. */
    @JvmStatic
    fun getHeightFromRatio(width: Int, ratio: Float): Int =
        if (ratio > 0f) (width / ratio).toInt() else width
}
