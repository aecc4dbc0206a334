package com.syrino.android.features.mfa.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * What a user needs to add the network to an authenticator app when two-step sign-in still has to
 * be set up: the otpauth URI (for a QR code) and the secret key (to type in). Empty once set up.
 */
class MFATotpSetup : JsonData() {
    @SerializedName("uri") var uri: String = ""
    @SerializedName("secret") var secret: String = ""

    override fun isEmpty(): Boolean = uri.isBlank() && secret.isBlank()
}
