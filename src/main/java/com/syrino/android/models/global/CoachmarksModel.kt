package com.syrino.android.models.global

import com.syrino.android.models.utils.SharedPrefUtil

/**
 * Which one-time tips (coach marks) the member has already seen, kept in shared preferences so a
 * tip is shown once per install, or once per network when a network id is given.
 */
object CoachmarksModel
{
    @JvmStatic
    @JvmOverloads
    fun shouldShowCoachmark(coachmarkKey: String, networkId: Long? = null): Boolean =
        !SharedPrefUtil.getBoolean(preferenceKey(coachmarkKey, networkId), false)

    @JvmStatic
    @JvmOverloads
    fun markCoachmarkShown(coachmarkKey: String, networkId: Long? = null)
    {
        SharedPrefUtil.putBoolean(preferenceKey(coachmarkKey, networkId), true)
    }

    private fun preferenceKey(coachmarkKey: String, networkId: Long?): String =
        if (networkId == null) coachmarkKey else "${coachmarkKey}_$networkId"
}
