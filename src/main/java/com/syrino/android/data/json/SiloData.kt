/*
 * Holds the grammatical forms of a silo name decoded from JSON, and getSiloPart returns the single
 * form a caller asks for through SiloPart.
 */
package com.syrino.android.data.json

import androidx.compose.runtime.internal.StabilityInferred

import com.google.gson.annotations.SerializedName

@StabilityInferred(parameters = 0)
class SiloData : JsonData() {

    @SerializedName("name")
    @JvmField
    var name: String = ""

    @SerializedName("plural_name")
    @JvmField
    var pluralName: String = ""

    @SerializedName("indefinite_article_name")
    @JvmField
    var indefiniteArticleName: String = ""

    @SerializedName("possessive_plural_name")
    @JvmField
    var possessivePluralName: String = ""

    /**
     * The when covers every SiloPart constant, so adding a constant fails to compile until it is
     * mapped here. A form that was never set comes back as an empty string.
     */
    fun getSiloPart(siloPart: SiloPart): String {
        return when (siloPart) {
            SiloPart.SINGULAR -> name
            SiloPart.PLURAL -> pluralName
            SiloPart.INDEFINITE -> indefiniteArticleName
            SiloPart.POSSESSIVE -> possessivePluralName
        }
    }

    /**
     * Only the singular name decides emptiness; the other forms are ignored.
     */
    override fun isEmpty(): Boolean = name.isEmpty()

    enum class SiloPart {
        SINGULAR, PLURAL, INDEFINITE, POSSESSIVE
    }
}
