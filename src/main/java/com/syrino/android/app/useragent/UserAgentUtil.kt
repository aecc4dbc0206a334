/*
 * Builds user-agent strings from the app version, build number, package name, an agent type name
 * and the Android release, for both REST calls and WebViews.
 */
package com.syrino.android.app.useragent

import android.os.Build
import android.webkit.WebView
import com.syrino.android.app.managers.AppUtil
import useragent.UserAgentType

object UserAgentUtil {
    /**
     * Computed once, when this object first initializes, so it keeps the values read at that
     * moment.
     */
    val USER_AGENT_REST = buildUserAgent(UserAgentType.REST)

    const val KEY_ACCEPT = "Accept"
    const val KEY_AUTHORIZATION = "Authorization"
    const val KEY_USER_AGENT = "User-Agent"

    private fun buildUserAgent(type: UserAgentType): String =
        "Acme Client/${AppUtil.getVersion()} Build ${AppUtil.getBuildNumber()} (" +
            "${AppUtil.getPackageName()}; ${type.getAgentName()}; " +
            "Android Version ${Build.VERSION.RELEASE})"

    @JvmStatic
    fun setWebUIUserAgent(view: WebView) {
        // Appends rather than replaces, so the WebView's default agent stays in front of the
        // suffix.
        view.settings.userAgentString =
            view.settings.userAgentString + " " + buildUserAgent(UserAgentType.WEBUI)
    }
}
