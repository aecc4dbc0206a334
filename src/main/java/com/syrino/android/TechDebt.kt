/*
 * Groups static helpers that find a Context and use it to resolve string and plural resources.
 * They sit on a deprecated object so that every use is flagged. Each call reads context afresh,
 * and the two resolve methods delegate to the matching Context extensions.
 */
package com.syrino.android

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.resolvePluralString
import com.syrino.android.extensions.resolveString
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

@Deprecated(
    "This class is marked as deprecated because it contains any functions that are " +
    "considered as tech debt, but cannot be removed yet from the codebase. They are moved here " +
    "instead for easier discovery and tracking of our tech debt code."
)
object TechDebt
{
    @Deprecated("This should not be used, if a Context is needed, it should " +
        "either be obtained from the local view Context (Fragment, View, or " +
        "Component), or a wrapper class should be used (MNString, MNColor, or MNDimen)")
    // The getter runs on every access and keeps no cached value. It returns the current fragment's
    // view context, or the application context when there is no fragment or its view context is
    // null.
    @JvmStatic
    val context: Context
        get() = FragmentNavigator.getCurrentFragment()?.getViewContext()
                ?: MBApplication.getContext()

    /** The same context, for callers that ask for it by its getter's name. */
    @JvmName("contextValue")
    fun getContext(): Context = context

    @Deprecated(
        "This should not be used, if a String needs to be resolved, it should " +
        "be resolved from the local View Context where it's used (Fragment, View, or Component), " +
        "or a wrapper class should be used (MNString)"
    )
    // With JvmStatic and JvmOverloads, Java can call this as a static method. The vararg is spread
    // into the extension, so resolveString(id) passes no format arguments.
    @JvmStatic
    @JvmOverloads
    fun resolveString(
        @StringRes stringResId: Int,
        vararg templateArguments: Any?
    ): String = context.resolveString(
        stringResId,
        // Nulls format as "null", as String.format does.
        *(templateArguments as Array<out Any>)
    )

    @Deprecated(
        "This should not be used, if a String needs to be resolved, it should " +
        "be resolved from the local View Context where it's used (Fragment, View, or Component), " +
        "or a wrapper class should be used (MNString)"
    )
    // count goes to the plural extension as its own argument, ahead of templateArguments, which
    // are spread after it.
    @JvmStatic
    @JvmOverloads
    fun resolvePluralString(
        @PluralsRes pluralStringResId: Int,
        count: Int,
        vararg templateArguments: Any?
    ): String = context.resolvePluralString(
        pluralStringResId,
        count,
        *(templateArguments as Array<out Any>)
    )
}
