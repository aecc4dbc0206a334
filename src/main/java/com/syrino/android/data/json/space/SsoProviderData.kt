package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The single sign-on provider of a network, and which profile fields it controls.
 */
class SsoProviderData : JsonData() {
    @SerializedName("name") var name = ""
    @SerializedName("lock_avatar") var lockAvatar = false
    @SerializedName("lock_short_bio") var lockShortBio = false
    @SerializedName("auth_link") var authLink = ""
    @SerializedName("register_link") var registerLink = ""
    @SerializedName("use_in_app_browser") var useInAppBrowser = false

    override fun isEmpty(): Boolean = name.isBlank()
}
