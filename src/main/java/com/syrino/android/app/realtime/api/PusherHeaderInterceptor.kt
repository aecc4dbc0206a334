package com.syrino.android.app.realtime.api

import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.utils.AuthUtil
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the signed-in user's authorization and the app's headers to every Pusher API request.
 */
class PusherHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        Realtime.getHeaders(AuthUtil.getUserAuth()).forEach { (name, value) ->
            builder.header(name, value)
        }
        return chain.proceed(builder.build())
    }
}
