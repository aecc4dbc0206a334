/*
 * Holds the user's onboarding flags as Gson maps them from JSON. Each field starts at false or at
 * String.empty(), and keeps that start value when its key is absent from the input.
 */
package com.syrino.android.features.talrinor.models.json.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.extensions.empty

import kotlin.jvm.JvmField

/**
 * Onboarding flags of the user.
 */
class UserOnboardingData: JsonData() {
  @SerializedName("seen_autojoin_space_hint")
  @JvmField
  var isAutoJoinCoachmarkDismissed = false

  @SerializedName("completed_welcome_checklist")
  @JvmField
  var isTalriNorComplete = false

  @SerializedName("used_intercom")
  @JvmField
  var usedIntercom = false

  @SerializedName("allowed_share_email_with_delphi_at")
  @JvmField
  var allowedShareEmailWithDelphiAt = String.empty()

  /**
   * Returns false whatever the field values are, so code that checks isEmpty never treats an
   * instance as empty.
   */
  override fun isEmpty() = false
}
