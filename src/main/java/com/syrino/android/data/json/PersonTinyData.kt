package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The smallest form of a person the server sends: id, names and avatar.
 */
open class PersonTinyData : JsonData() {
    @JvmField @SerializedName("id") var id = DEFAULT_LONG
    @JvmField @SerializedName("first_name") var firstName = ""
    @JvmField @SerializedName("last_name") var lastName = ""
    @JvmField @SerializedName("avatar_url") var avatarUrl = ""

    /**
     * First and last name joined by a space; either may be missing.
     */
    val fullName: String
        get() = listOf(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")

    open fun copy(): PersonTinyData {
        return PersonTinyData().also {
            it.id = id
            it.firstName = firstName
            it.lastName = lastName
            it.avatarUrl = avatarUrl
        }
    }

    override fun isEmpty(): Boolean = id < 0
}
