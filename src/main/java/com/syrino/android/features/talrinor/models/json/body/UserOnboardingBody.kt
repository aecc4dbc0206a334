/*
 * Converts a UserOnboardingData into a request body whose private nullable fields use the same
 * JSON keys the data class reads. The create factory is the only way to fill it, and it copies
 * each of the four flags across.
 */
package com.syrino.android.features.talrinor.models.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.talrinor.models.json.data.UserOnboardingData

/**
 * Request body carrying the user's onboarding flags, built from [UserOnboardingData].
 */
class UserOnboardingBody {
  @SerializedName("completed_welcome_checklist")
  private var talriNorComplete: Boolean? = null

  @SerializedName("seen_autojoin_space_hint")
  private var autoJoinHintSeen: Boolean? = null

  @SerializedName("used_intercom")
  private var usedIntercom: Boolean? = null

  @SerializedName("allowed_share_email_with_delphi_at")
  private var shareEmailWithDelphiAt: String? = null

  companion object {
    @JvmStatic
    fun create(data: UserOnboardingData) =
      UserOnboardingBody().apply {
        // Each field is copied from the data field that carries the same JSON key, so a
        // read-then-send keeps every value.
        talriNorComplete = data.isTalriNorComplete
        autoJoinHintSeen = data.isAutoJoinCoachmarkDismissed
        usedIntercom = data.usedIntercom
        shareEmailWithDelphiAt = data.allowedShareEmailWithDelphiAt
      }
  }
}
