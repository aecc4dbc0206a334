package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials

/**
 * A request for a user token: by email and password, by a token from an outside sign-in
 * service, or by the MUAT a network's single sign-on handed back. isSignUp tells the server that
 * the outside account is new to the network.
 */
class UserAccessTokenBody private constructor(
    @SerializedName("email") val email: String?,
    @SerializedName("password") val password: String?,
    @SerializedName("facebook_token") val facebookToken: String?,
    @SerializedName("google_token") val googleToken: String?,
    @SerializedName("linkedin_token") val linkedInToken: String?,
    @SerializedName("muat") val muat: String?,
    @SerializedName("sign_up") val isSignUp: Boolean
) {
    companion object {
        /**
         * Blank credentials are left out of the request.
         */
        @JvmStatic
        @JvmOverloads
        fun createFromCredentials(user: ExternalUserCredentials, isSignUp: Boolean = false): UserAccessTokenBody = UserAccessTokenBody(
            user.email.takeIf { it.isNotBlank() },
            user.password.takeIf { it.isNotBlank() },
            user.facebookCredential.takeIf { it.isNotBlank() },
            user.googleCredential.takeIf { it.isNotBlank() },
            user.linkedInCredential.takeIf { it.isNotBlank() },
            user.mobileUserAccessToken.takeIf { it.isNotBlank() },
            isSignUp
        )
    }
}
