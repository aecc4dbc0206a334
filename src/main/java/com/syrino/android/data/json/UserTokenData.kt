package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.mfa.data.MFATotpSetup

/**
 * A user token the server issued, and whether the user must still pass (or set up) a second
 * factor before using it.
 */
class UserTokenData : JsonData() {
    @SerializedName("token") var tokenString = ""
    @SerializedName("mfa_required") var mfaRequired = false
    @SerializedName("mfa_totp_setup") var mfaTotpSetup = MFATotpSetup()

    override fun isEmpty(): Boolean = tokenString.isBlank()
}
