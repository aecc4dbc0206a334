/*
 * Turns an integer resource id into its full resource name through a Context's resources. It also
 * checks whether an id is valid, which means the name lookup succeeds. The deprecated overloads
 * take the context from MBApplication and forward to the context-taking ones.
 */
package com.syrino.android.extensions

import android.content.Context
import android.content.res.Resources

import com.syrino.android.contexts.MBApplication

const val INVALID_RESOURCE_ID = 0
const val INVALID_VALUE = Int.MIN_VALUE

@Deprecated("Use getResourceId(context: Context) instead.", ReplaceWith("getResourceId(context)"))
fun Int?.getResourceId(fallback: String = ""): String
{
    return getResourceId(MBApplication.getContext(), fallback)
}

fun Int?.getResourceId(context: Context, fallback: String = ""): String
{
    // Null and 0 skip the lookup, so the fallback is returned unchanged.
    val hasId = this != null && this != INVALID_RESOURCE_ID
    var resourceId = fallback

    try
    {
        if (hasId)
        {
            // An id the resources don't know throws NotFoundException, which is caught so the
            // fallback is returned instead.
            resourceId = context.resources.getResourceName(this!!)
        }
    }
    catch (_: Resources.NotFoundException) { }

    return resourceId
}

@Deprecated("Use isValidResourceId(context: Context) instead.", ReplaceWith("isValidResourceId(context)"))
fun Int?.isValidResourceId(): Boolean
{
    return this.isValidResourceId(MBApplication.getContext())
}

fun Int?.isValidResourceId(context: Context) :Boolean
{
    // If we could get the resource name, then we know the id was valid.
    return !getResourceId(context).isBlank()
}

fun Int?.sanitizeResourceIdWithFallback(fallbackValue: Int = INVALID_RESOURCE_ID): Int
{
    // Resolves through the application context; the !! holds because a valid id is never null.
    return if (this.isValidResourceId()) this!! else fallbackValue
}
