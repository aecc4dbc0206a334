/*
 * Base for the Gson models. Each subclass defines isEmpty(), and from it this class derives
 * isNotEmpty(), property forms of both, field-by-field equality and a debug string. The -1 and
 * blank string constants serve as shared unset defaults.
 */
package com.syrino.android.data.json

import androidx.compose.runtime.internal.StabilityInferred

import com.google.gson.annotations.SerializedName
import com.syrino.android.presenters.utils.JsonConverter

import java.io.Serializable

import kotlin.jvm.JvmName

import org.apache.commons.lang3.builder.EqualsBuilder

@StabilityInferred(parameters = 0)
abstract class JsonData : Serializable {

    /**
     * Sent and read under the JSON key "format"; objects built in code start at "tiny".
     */
    @SerializedName("format")
    var thickness = "tiny"

    abstract fun isEmpty(): Boolean

    fun isNotEmpty(): Boolean {
        return !isEmpty()
    }

    /**
     * Property forms of isEmpty() and isNotEmpty(), which callers read both ways. The getters
     * carry other JVM names so that they don't clash with the functions.
     */
    @get:JvmName("isEmptyValue")
    val isEmpty: Boolean
        get() = isEmpty()

    @get:JvmName("isNotEmptyValue")
    val isNotEmpty: Boolean
        get() = isNotEmpty()

    override fun equals(other: Any?): Boolean {
        // isInstance accepts subclasses of the receiver's class, and reflectionEquals then
        // compares the non-transient fields up the class hierarchy.
        return if (javaClass.isInstance(other)) {
            EqualsBuilder.reflectionEquals(this, javaClass.cast(other))
        } else false
    }

    @get:JvmName(name = "toDebugString")
    val debugString: String
        get() = JsonConverter.toDebugString(this)

    companion object {
        const val DEFAULT_STRING = ""
        const val DEFAULT_FLOAT = -1f
        const val DEFAULT_INT = -1
        const val DEFAULT_LONG: Long = -1
        const val DEFAULT_DOUBLE = -1.0
    }
}
