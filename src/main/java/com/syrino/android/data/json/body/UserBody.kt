package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.models.MarketingInfo
import com.syrino.android.features.onboarding.external.data.ExternalNetworkRegistration
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials

/**
 * A sign-up as it is sent: the new user's name and credentials (with the code sent to the email,
 * where the network verifies it), the UTM history the app was opened with, and when the user
 * also creates a network, that network's name and categories.
 */
class UserBody private constructor(
    @SerializedName("first_name") val firstName: String,
    @SerializedName("last_name") val lastName: String,
    @SerializedName("email") val email: String,
    @SerializedName("password") val password: String,
    @SerializedName("email_verification_code") val emailVerificationCode: String,
    @SerializedName("utm_list") val utmList: List<TrackingModuleBody>,
    @SerializedName("community_name") val networkName: String?,
    @SerializedName("creator_category_ids") val creatorCategoryIds: List<String>?
) {
    companion object {
        @JvmStatic
        fun create(user: ExternalUserCredentials, network: ExternalNetworkRegistration?): UserBody = UserBody(
            user.firstName,
            user.lastName,
            user.email,
            user.password,
            user.emailVerificationCode,
            MarketingInfo.getInstance().getUTMList(),
            network?.name,
            network?.creatorCategories?.map { it.id }
        )
    }
}
