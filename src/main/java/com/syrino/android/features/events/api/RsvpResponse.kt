/*
 * Enumerates an RSVP answer, mapping each JSON string to a constant through Gson's SerializedName
 * and supplying localized labels for display.
 */
package com.syrino.android.features.events.api

import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

enum class RsvpResponse(val value: String) {
  @SerializedName("none") NONE("none"),
  @SerializedName("yes") YES("yes"),
  @SerializedName("maybe") MAYBE("maybe"),
  @SerializedName("no") NO("no");

  /**
   * Matches value ignoring case, so "Yes" gives YES; a null or unknown string gives null.
   */
  fun fromString(rsvp: String?): RsvpResponse? {
    return entries.firstOrNull { it.value.equals(rsvp, true) }
  }

  val displayString: MNString
    get() = MNString.fromStringRes(
      when (this) {
        NONE -> R.string.rsvp_display_none
        YES -> R.string.your_rsvp_display_yes
        MAYBE -> R.string.your_rsvp_display_maybe
        NO -> R.string.your_rsvp_display_no
      }
    )

  fun getEmptyResultDisplayString(): MNString {
    return when (this) {
      NONE -> MNString.fromStringRes(R.string.rsvp_display_ticket_empty_result)
      // Answered states format the empty-result string with their own displayString, while NONE
      // has a dedicated string.
      YES, MAYBE, NO -> MNString.fromStringRes(R.string.rsvp_display_empty_result_format, displayString)
    }
  }

  /**
   * Same as displayString except for MAYBE, which uses a shorter label.
   */
  val shortDisplayString: MNString
    get() = MNString.fromStringRes(
      when (this) {
        NONE -> R.string.rsvp_display_none
        YES -> R.string.your_rsvp_display_yes
        MAYBE -> R.string.your_rsvp_display_maybe_short
        NO -> R.string.your_rsvp_display_no
      }
    )

  val isValidRsvp: Boolean
    get() = this != NONE
}
