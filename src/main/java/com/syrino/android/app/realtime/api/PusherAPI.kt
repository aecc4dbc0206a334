package com.syrino.android.app.realtime.api

import com.syrino.android.app.realtime.data.PusherAuthorizationResultData
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The server's Pusher endpoint: authorizes a batch of channels for one socket in one call.
 */
interface PusherAPI {

    /** Answers a map from each channel name to its authorization. */
    @FormUrlEncoded
    @POST("pusher/auth/batch")
    fun authorize(
        @Field("channel_name[]") channelNames: Array<String>,
        @Field("socket_id") socketId: String?
    ): Call<Map<String, PusherAuthorizationResultData?>?>
}
