package com.syrino.android.features.mfa.data

import java.io.Serializable

/**
 * What the two-step sign-in setup screens carry: the pending sign-in's MFA token, and the
 * authenticator URI and secret to set up with.
 */
data class MFASetupPayload(
    val mfaToken: String,
    val uri: String,
    val secret: String
) : Serializable
