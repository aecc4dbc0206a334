/*
 * Adds the membership flag, and a non-empty space can be navigated to when it is explorable or the
 * user is a member.
 */
package com.syrino.android.features.midetec.data

import com.google.gson.annotations.SerializedName

open class SolmeBexTinyData : SolmeBexMicroData()
{
    @SerializedName(value = "is_member")
    @JvmField
    var isMember = false

    fun canNavigateToSpace(): Boolean =
        when
        {
            isEmpty()  -> false
            else       -> isExplorable || isMember
        }
}
