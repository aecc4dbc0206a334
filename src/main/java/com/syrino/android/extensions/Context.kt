/*
 * Reads resources through a Context: strings and plurals via StringUtil (the composable variants
 * take the context from LocalContext), dimensions as whole pixels, integers, string arrays and
 * drawables. It also detects dark mode and builds a context with a chosen night mode. No state is
 * kept; results depend on the OS version and on Config.isDebug.
 */
package com.syrino.android.extensions

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

import androidx.annotation.ArrayRes
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat

import com.syrino.android.app.managers.Config
import com.syrino.android.features.debug.DebugHelper
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.presenters.utils.OsUtil

import timber.log.Timber

fun Context.resolvePluralString(
    @PluralsRes pluralStringResId: Int,
    count: Int,
    vararg arguments: Any
): String = StringUtil.getPluralString(this, pluralStringResId, count, *arguments)

@Composable
fun resolveString(@StringRes id: Int): String = StringUtil.getString(id, LocalContext.current)

@Composable
fun resolvePluralString(@PluralsRes id: Int, count: Int, arguments: Array<Any>): String =
    StringUtil.getPluralString(LocalContext.current, id, count, *arguments)

fun Context.resolveString(@StringRes stringResId: Int): String =
    StringUtil.getString(stringResId, this)

fun Context.resolveString(
    @StringRes stringResId: Int,
    vararg arguments: Any
): String = StringUtil.getString(this, stringResId, *arguments)

@Composable
fun resolveString(@StringRes id: Int, arguments: Array<Any>): String =
    StringUtil.getString(LocalContext.current, id, *arguments)

/**
 * From Android R the configuration reports night mode directly. Below it, the night bits of uiMode
 * are masked and compared with YES, so an undefined night mode counts as light.
 */
fun Context.isDarkMode(): Boolean = if (OsUtil.isAndroidROrAbove()) {
    resources.configuration.isNightModeActive
} else {
    resources.configuration.uiMode
        .and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}

/**
 * @return pixel value converted from dimen with the given resource id
 * */
@Dimension fun Context.resolveDimen(@DimenRes dimensionResId: Int): Int {
    // A 0 id returns zero pixels and logs a short stack trace instead of looking up resource 0.
    if (dimensionResId == 0) {
        Timber.d("Dimension resource ID was 0. " +
                "This is wrong, should have been R.dimen.pixel_0dp!\n" +
                DebugHelper.dumpShortStackTrace(8))
        return 0
    }

    // getDimension returns float pixels and toInt truncates, e.g. 10.75 px becomes 10.
    return resources.getDimension(dimensionResId).toInt()
}

/**
 * @return integer resource value from the given resource id
 * */
fun Context.resolveInteger(@IntegerRes intResId: Int): Int =
    this.resources.getInteger(intResId)

@Suppress("unused")
fun Context.resolveStringArray(@ArrayRes stringArrayResId: Int): Array<String> {
    return resources.getStringArray(stringArrayResId)
}

/**
 * Resolves the drawable with the given resource id. In debug builds a missing drawable throws,
 * otherwise a placeholder color drawable is returned.
 **/
fun Context.safeResolveDrawable(@DrawableRes drawableResId: Int): Drawable {
    // There are two failure paths: getDrawable returns null, or it throws NotFoundException. Debug
    // builds rethrow with the resource name; other builds fall back to a placeholder
    // ColorDrawable. The IllegalArgumentException is not a NotFoundException, so the catch below
    // lets it propagate.
    return try {
        ContextCompat.getDrawable(this, drawableResId)
            ?: if (Config.isDebug()) {
                throw IllegalArgumentException("Returned Drawable was null: ${drawableResId.getResourceId(this)}")
            } else {
                ColorDrawable(PLACEHOLDER_COLOR())
            }
    } catch (e: Resources.NotFoundException) {
        if (Config.isDebug()) {
            throw Resources.NotFoundException("Couldn't resolve drawable: ${drawableResId.getResourceId(this)}, " +
                    "original crash: '${e.message}'")
        } else {
            ColorDrawable(PLACEHOLDER_COLOR())
        }
    }
}

/**
 * Give a resource-wrapped context with the given UI mode.
 */
fun Context.wrapInUiMode(uiMode: Int): Context {
    val currentConfiguration = resources.configuration
    // Maps AppCompat night modes to Configuration night bits. FOLLOW_SYSTEM keeps the current
    // bits; any other value is taken as a raw uiMode and masked to its night bits.
    val configUiMode = when (uiMode) {
        AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> currentConfiguration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        AppCompatDelegate.MODE_NIGHT_NO -> Configuration.UI_MODE_NIGHT_NO
        AppCompatDelegate.MODE_NIGHT_YES -> Configuration.UI_MODE_NIGHT_YES
        else -> {
            uiMode and Configuration.UI_MODE_NIGHT_MASK
        }
    }

    val configuration = Configuration()
    // Keeps the current non-night bits of uiMode, such as the UI mode type, and replaces only the
    // night bits. For example, a normal type with night NO, asked for MODE_NIGHT_YES, becomes
    // normal type with night YES.
    configuration.uiMode = configUiMode or (currentConfiguration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv())
    // The new configuration context gets the application theme from applicationInfo set on it.
    return createConfigurationContext(configuration).also { context ->
        context.setTheme(applicationInfo.theme)
    }
}
