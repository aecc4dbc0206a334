package com.syrino.android.utils

import okhttp3.OkHttpClient

/**
 * Hooks network clients into the Flipper desktop debugger. Flipper is not part of this build (no
 * registry serves it), so there is no inspector to attach and the client is left as it is.
 */
object FlipperHelper
{
    @JvmStatic
    fun addNetworkInterceptor(builder: OkHttpClient.Builder): OkHttpClient.Builder = builder
}
