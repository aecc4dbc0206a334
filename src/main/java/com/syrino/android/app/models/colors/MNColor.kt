package com.syrino.android.app.models.colors

import android.content.Context
import android.content.res.TypedArray
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.FloatRange
import androidx.annotation.StyleableRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.core.content.res.getColorOrThrow
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.BuildConstants
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.extensions.PLACEHOLDER_COLOR
import com.syrino.android.extensions.adjustAlpha
import com.syrino.android.extensions.darkenBy
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.getResourceId
import com.syrino.android.extensions.isDarkMode
import com.syrino.android.extensions.lightBackgroundTransparency
import com.syrino.android.extensions.parseAsHexColor
import com.syrino.android.extensions.toHexString
import java.io.Serializable
import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * A type-safe delaying of [Color]s. This DOESN'T SUPPORT Gradients, it only acts as a
 * carrier of individual colors.
 *
 * Right now this _only_ supports View-based access to Colors. [Color]-based use needs to
 * be built out.
 *
 * See [Color].
 *
 */
class MNColor private constructor() : Cloneable, Serializable
{
    // The type decides which backing field get, isEmpty and toString read. All other fields keep
    // their defaults.
    enum class ColorType
    {
        EMPTY,
        RESOLVED,
        COLOR_RES_ID,
        PARSED,
        COMPOSITE,
        LIGHT_DARK
    }

    // The constructor is private, so every factory sets this along with the one field that the
    // type reads.
    private var colorType = ColorType.RESOLVED

    // A null value means get returns the base color unchanged.
    private var alphaTransformation: Float? = null

    @ColorInt
    private var resolvedColor = PLACEHOLDER_COLOR()
    @ColorRes
    private var colorResourceID: Int = R.color.placeholder
    private var colorString: String = String.empty()
    // Only COMPOSITE and LIGHT_DARK read these two fields.
    private var firstColor: MNColor = EMPTY
    private var secondColor: MNColor = EMPTY

    /**
     * Get the actual Android color int, taking into account Night Mode when available.
     *
     * @param context The context to resolve against (depending on Resource)
     *
     * @return The resolved Android color integer, which can be used for Strokes and
     * Backgrounds on Android
     */
    @ColorInt
    fun get(context: Context): Int
    {
        val regularColor = when (colorType)
        {
            // EMPTY still resolves to PLACEHOLDER_COLOR(). Callers that must draw nothing for it
            // need to check isEmpty first.
            ColorType.EMPTY ->
            {
                PLACEHOLDER_COLOR()
            }

            ColorType.RESOLVED ->
            {
                resolvedColor
            }

            ColorType.COLOR_RES_ID ->
            {
                // This resolves through the context's resources, so night-mode color qualifiers
                // apply. An invalid id throws from ContextCompat.
                ContextCompat.getColor(context, colorResourceID)
            }

            ColorType.PARSED ->
            {
                // The string is parsed again on every call. Nothing is cached.
                colorString.parseAsHexColor()
            }

            ColorType.COMPOSITE ->
            {
                // ColorUtils draws the first color over the second. For example, 50% black
                // 0x80000000 over opaque white 0xFFFFFFFF gives about 0xFF7F7F7F. Both sides
                // resolve against the same context, so each can be a resource, a parsed string or
                // another nested MNColor.
                ColorUtils.compositeColors(firstColor.get(context), secondColor.get(context))
            }

            // The first color is used in light mode and the second in dark mode. forLightDarkMode
            // sets them in that order.
            ColorType.LIGHT_DARK ->
            {
                (if (context.isDarkMode()) secondColor else firstColor).get(context)
            }

            else -> PLACEHOLDER_COLOR()
        }

        // The alpha change is applied last, on the final value. Nested colors have already applied
        // their own alphaTransformation by this point.
        return alphaTransformation?.let { adjustAlpha(regularColor, it) } ?: regularColor
    }

    /**
     * Get a translated version of this backing color so that it can be used atop a lighter
     * backdrop (non night-mode background).
     *
     * @return A [ColorInt] for use on a light background (e.g. Toolbars, Popup Windows,
     * etc.)
     */
    @ColorInt
    fun getForLightBackgroundTransparency(context: Context): Int
    {
        val regularColor = get(context)

        // This works on the final value from get, after alphaTransformation. It can therefore
        // differ from toLightBackgroundTransparency, which stores 0.1f as the alpha change
        // instead.
        return regularColor.lightBackgroundTransparency()
    }

    /**
     * @return A new [MNColor] with the same current state.
     */
    public override fun clone(): MNColor
    {
        // This is a shallow copy, so nested firstColor and secondColor are shared. No member
        // changes an instance after its factory or clone returns, so the sharing is never
        // observed.
        val outputColor = MNColor()
        outputColor.colorType = colorType
        outputColor.alphaTransformation = alphaTransformation
        outputColor.resolvedColor = resolvedColor
        outputColor.colorResourceID = colorResourceID
        outputColor.colorString = colorString
        outputColor.firstColor = firstColor
        outputColor.secondColor = secondColor

        return outputColor
    }

    /**
     * Get a translated version of this backing color so that it can be used atop a lighter
     * backdrop (non night-mode background), using the given [ContextResolver] for resolving.
     *
     * @return A [ColorInt] for use on a light background (e.g. Toolbars, Popup Windows, etc.)
     */
    @ColorInt
    fun getForLightBackgroundTransparency(contextResolver: ContextResolver): Int
    {
        val context = contextResolver.viewContext

        return getForLightBackgroundTransparency(context)
    }

    /**
     * Get a translated version of this backing color so that it can be used atop a lighter
     * backdrop (non night-mode background), using the ViewHolder's item view for resolving.
     *
     * @return A [ColorInt] for use on a light background (e.g. Toolbars, Popup Windows, etc.)
     */
    @ColorInt
    fun getForLightBackgroundTransparency(viewHolder: RecyclerView.ViewHolder): Int
    {
        // This goes through the View overload, which uses the item view's context.
        val view = viewHolder.itemView

        return getForLightBackgroundTransparency(view)
    }

    /**
     * Get a translated version of this backing color so that it can be used atop a lighter
     * backdrop (non night-mode background), using the View's context for resolving.
     *
     * @return A [ColorInt] for use on a light background (e.g. Toolbars, Popup Windows, etc.)
     */
    @ColorInt
    fun getForLightBackgroundTransparency(view: View): Int
    {
        val context = view.context

        return getForLightBackgroundTransparency(context)
    }

    /**
     * Mappings to Android View Colors
     */

    /**
     * Get the actual Android color int, taking into account Night Mode when available.
     *
     * @param contextResolver The MNContext to resolve against (depending on Resource) (e.g.
     * Toolbars, Popup Windows, etc.)
     *
     * @return The resolved Android color integer, which can be used for Strokes and
     * Backgrounds on Android
     */
    @ColorInt
    fun get(contextResolver: ContextResolver): Int
    {
        val context = contextResolver.viewContext

        return get(context)
    }

    /**
     * Get the actual Android color int, taking into account Night Mode when available.
     *
     * @param viewHolder The ViewHolder to resolve against (depending on Resource)
     *
     * @return The resolved Android color integer, which can be used for Strokes and Backgrounds
     * on Android
     */
    @ColorInt
    fun get(viewHolder: RecyclerView.ViewHolder): Int
    {
        val context = viewHolder.itemView.context

        return get(context)
    }

    /**
     * Get the actual Android color int, taking into account Night Mode when available.
     *
     * @param view The View to resolve against (depending on Resource)
     *
     * @return The resolved Android color integer, which can be used for Strokes and Backgrounds
     * on Android
     */
    @ColorInt
    fun get(view: View): Int
    {
        val context = view.context

        return get(context)
    }

    // Comparing needs a Context, so any Kotlin call to equals is a compile error. Code that still
    // reaches it, such as Java callers or collections, gets identity equality from the super call.
    @Deprecated(
        "We can't directly compare MNColors without having a Context, since we need to " +
        "resolve the Colors to know their actual color value.",
        ReplaceWith("this.sameColor(context, other)"),
        DeprecationLevel.ERROR
    )
    override fun equals(other: Any?): Boolean
    {
        return super.equals(other)
    }

    /**
     * @return Whether the backing Color has Alpha Transparency
     */
    fun hasTransparency(context: Context): Boolean
    {
        val alphaTransformed = alphaTransformation != null

        // The mask is needed because shr sign-extends. 0xFF000000 shifted by 24 is -1, and masking
        // gives 255. Any non-null alphaTransformation counts as transparent, even 1f, without
        // resolving the color.
        return alphaTransformed || ((get(context) shr 24) and 0xFF) < FULLY_OPAQUE_ALPHA
    }

    val isEmpty: Boolean
        get()
        {
            // This check is structural and needs no Context, and alphaTransformation is ignored. A
            // COMPOSITE is empty if either side is empty. A LIGHT_DARK is empty only if both are.
            return when (colorType)
            {
                ColorType.EMPTY -> true

                ColorType.RESOLVED -> false

                // Only the black_alpha0 resource counts as empty. A RESOLVED int of 0 does not.
                ColorType.COLOR_RES_ID -> colorResourceID == R.color.black_alpha0

                ColorType.PARSED -> colorString.isBlank()

                ColorType.COMPOSITE -> firstColor.isEmpty || secondColor.isEmpty

                ColorType.LIGHT_DARK -> firstColor.isEmpty && secondColor.isEmpty
            }
        }

    val isNotEmpty: Boolean
        get()
        {
            return !isEmpty
        }

    /** The same as [isNotEmpty], for callers that ask it as a function. */
    @JvmName("checkNotEmpty")
    fun isNotEmpty(): Boolean = isNotEmpty

    fun isSemanticPlaceholder(): Boolean
    {
        // Only COLOR_RES_ID and PARSED colors can match here. The PARSED check is an exact,
        // case-sensitive string comparison against the stored text.
        return when (colorType)
        {
            ColorType.EMPTY -> false

            ColorType.RESOLVED -> false

            ColorType.COLOR_RES_ID -> colorResourceID == R.color.semantic_placeholder

            ColorType.PARSED -> colorString == "#613D2C"

            ColorType.COMPOSITE -> false

            ColorType.LIGHT_DARK -> false
        }
    }

    /**
     * Checks if the resolved colors for two MNColors are the same color, resolving against the
     * same Context.
     *
     * @return Whether the resolved points resolve to the same color
     */
    fun sameColor(context: Context, otherColor: MNColor): Boolean
    {
        // Both colors resolve against the same context, so the result can depend on the mode.
        // forLightDarkMode(white, black) matches white in light mode but not in dark mode.
        val myColorValue = get(context)
        val otherColorValue = otherColor.get(context)

        return myColorValue == otherColorValue
    }

    /** Get a translucent version of this color **/
    fun toDisabledColor(isEnabled: Boolean = false): MNColor
    {
        // An enabled request returns this same instance, not a copy.
        if (isEnabled) return this

        // The disabled look is the color with a 0.4f alpha change, applied when the color is
        // resolved.
        val disabledFigure = 0.4f
        val outputColor = clone()
        outputColor.alphaTransformation = disabledFigure

        return outputColor
    }

    /** Get a translucent version of this color **/
    fun toHalfTransparent(): MNColor
    {
        // Each instance holds one alphaTransformation, so these calls replace it rather than
        // combine. toDisabledColor().toHalfTransparent() ends up at 0.5f, not 0.4f times 0.5f.
        val outputColor = clone()
        outputColor.alphaTransformation = 0.5f

        return outputColor
    }

    /**
     * Get a translucent version of this backing color so that it can be used atop a lighter
     * backdrop (non night-mode background).
     *
     * @return A [MNColor] for use on a light background (e.g. Toolbars, Popup Windows, etc.)
     */
    fun toLightBackgroundTransparency(): MNColor
    {
        val outputColor = clone()
        // This stores the alpha change and applies it lazily when get is called.
        outputColor.alphaTransformation = 0.1f

        return outputColor
    }

    /** Get a translucent version of this color **/
    fun toQuarterTransparent(): MNColor
    {
        val outputColor = clone()
        outputColor.alphaTransformation = 0.25f

        return outputColor
    }

    override fun toString(): String
    {
        // hashCode is not overridden, so the id shown here is the identity hash.
        val createdStringBuilder = with(StringBuilder("MNColor@${this.hashCode()}"))
        {
            append(" { ")

            val mutableColor = this@MNColor
            val pointTypeRepresentation = when (mutableColor.colorType)
            {
                ColorType.EMPTY ->
                {
                    "Empty"
                }

                ColorType.RESOLVED ->
                {
                    "Resolved: '" + mutableColor.resolvedColor.toHexString() + "'"
                }

                ColorType.COLOR_RES_ID ->
                {
                    "Color Res ID: '" + mutableColor.colorResourceID.getResourceId() + "'"
                }

                ColorType.PARSED ->
                {
                    "Parsed: '" + mutableColor.colorString + "'"
                }

                ColorType.COMPOSITE ->
                {
                    // Nested colors print through their own toString, including their own alpha.
                    val first = mutableColor.firstColor
                    val second = mutableColor.secondColor
                    "Composite: '" + first + "', '" + second + "'"
                }

                ColorType.LIGHT_DARK ->
                {
                    val first = mutableColor.firstColor
                    val second = mutableColor.secondColor
                    "Light/Dark: '" + first + "'/'" + second + "'"
                }
            }

            append(pointTypeRepresentation)

            append(", alpha: $alphaTransformation")

            append(" }")

            this
        }

        return createdStringBuilder.toString()
    }

    companion object
    {
        private const val FULLY_OPAQUE_ALPHA = 0xFF

        // This is a single shared instance. Nothing changes it after this apply block runs.
        @JvmField
        val EMPTY = MNColor().apply { colorType = ColorType.EMPTY }

        /** Predefined color mappings below */
        @JvmField
        val white = fromColorRes(R.color.white)

        /** The plain blue of debug tools (the bug reporter's user and squad menus). */
        @JvmField
        val BLUE_I = fromColorRes(R.color.blue)

        @JvmField
        val black = fromColorRes(R.color.black)

        @JvmField
        val placeholder = fromColorRes(R.color.placeholder)

        @JvmField
        val app_main_color = BuildConstants.APP_MAIN_COLOR

        @JvmField
        val text_on_light = fromColorRes(R.color.text_on_light)

        @JvmField
        val black_alpha80 = fromColorRes(R.color.black_alpha80)

        @JvmField
        val black_alpha70 = fromColorRes(R.color.black_alpha70)

        @JvmField
        val black_alpha60 = fromColorRes(R.color.black_alpha60)

        @JvmField
        val black_alpha50 = fromColorRes(R.color.black_alpha50)

        @JvmField
        val black_alpha40 = fromColorRes(R.color.black_alpha40)

        @JvmField
        val black_alpha30 = fromColorRes(R.color.black_alpha30)

        @JvmField
        val black_alpha25 = fromColorRes(R.color.black_alpha25)

        @JvmField
        val black_alpha20 = fromColorRes(R.color.black_alpha20)

        @JvmField
        val black_alpha15 = fromColorRes(R.color.black_alpha15)

        @JvmField
        val black_alpha10 = fromColorRes(R.color.black_alpha10)

        @JvmField
        val black_alpha5 = fromColorRes(R.color.black_alpha5)

        @JvmField
        val black_alpha0 = fromColorRes(R.color.black_alpha0)

        @JvmField
        val white_alpha80 = fromColorRes(R.color.white_alpha80)

        @JvmField
        val white_alpha60 = fromColorRes(R.color.white_alpha60)

        @JvmField
        val white_alpha50 = fromColorRes(R.color.white_alpha50)

        @JvmField
        val white_alpha40 = fromColorRes(R.color.white_alpha40)

        @JvmField
        val white_alpha30 = fromColorRes(R.color.white_alpha30)

        @JvmField
        val white_alpha20 = fromColorRes(R.color.white_alpha20)

        @JvmField
        val white_alpha15 = fromColorRes(R.color.white_alpha15)

        @JvmField
        val white_alpha10 = fromColorRes(R.color.white_alpha10)

        @JvmField
        val grey_25 = fromColorRes(R.color.grey_25)

        @JvmField
        val grey_50 = fromColorRes(R.color.grey_50)

        @JvmField
        val grey_100 = fromColorRes(R.color.grey_100)

        @JvmField
        val grey_200 = fromColorRes(R.color.grey_200)

        @JvmField
        val grey_300 = fromColorRes(R.color.grey_300)

        @JvmField
        val grey_400 = fromColorRes(R.color.grey_400)

        @JvmField
        val grey_500 = fromColorRes(R.color.grey_500)

        @JvmField
        val grey_600 = fromColorRes(R.color.grey_600)

        @JvmField
        val grey_700 = fromColorRes(R.color.grey_700)

        @JvmField
        val grey_800 = fromColorRes(R.color.grey_800)

        @JvmField
        val grey_900 = fromColorRes(R.color.grey_900)

        @JvmField
        val grey_950 = fromColorRes(R.color.grey_950)

        @JvmField
        val color_1 = fromColorRes(R.color.color_1)

        @JvmField
        val color_5 = fromColorRes(R.color.color_5)

        @JvmField
        val color_7 = fromColorRes(R.color.color_7)

        @JvmField
        val color_12 = fromColorRes(R.color.color_12)

        @JvmField
        val color_17 = fromColorRes(R.color.color_17)

        @JvmField
        val color_18 = fromColorRes(R.color.color_18)

        @JvmField
        val color_19 = fromColorRes(R.color.color_19)

        @JvmField
        val color_26 = fromColorRes(R.color.color_26)

        @JvmField
        val backgroundColor = fromColorRes(R.color.background)

        @JvmField
        val backdropColor = fromColorRes(R.color.backdrop)

        @JvmField
        val backdropMobilePopupColor = fromColorRes(R.color.backdrop_mobile_popup)

        @JvmField
        val surfaceColor = fromColorRes(R.color.surface)

        @JvmField
        val borderColor = fromColorRes(R.color.border)

        @JvmField
        val borderHoverColor = fromColorRes(R.color.border_hover)

        @JvmField
        val borderCautionColor = fromColorRes(R.color.border_caution)

        @JvmField
        val borderWarningColor = fromColorRes(R.color.border_warning)

        @JvmField
        val borderSuccessColor = fromColorRes(R.color.border_success)

        @JvmField
        val textPrimaryColor = fromColorRes(R.color.text_primary)

        @JvmField
        val textSecondaryColor = fromColorRes(R.color.text_secondary)

        @JvmField
        val textTertiaryColor = fromColorRes(R.color.text_tertiary)

        @JvmField
        val textInvertedColor = fromColorRes(R.color.text_inverted)

        @JvmField
        val textSuccessColor = fromColorRes(R.color.text_success)

        @JvmField
        val textCautionColor = fromColorRes(R.color.text_caution)

        @JvmField
        val textWarningColor = fromColorRes(R.color.text_warning)

        @JvmField
        val textOnImageColor = fromColorRes(R.color.text_on_image)

        @JvmField
        val textOnSuccessColor = fromColorRes(R.color.text_on_success)

        @JvmField
        val textOnCautionColor = fromColorRes(R.color.text_on_caution)

        @JvmField
        val textOnWarningColor = fromColorRes(R.color.text_on_warning)

        @JvmField
        val iconColor = fromColorRes(R.color.icon)

        @JvmField
        val iconEmphasisColor = fromColorRes(R.color.icon_emphasis)

        @JvmField
        val iconMutedColor = fromColorRes(R.color.icon_muted)

        @JvmField
        val iconSuccessColor = fromColorRes(R.color.icon_success)

        @JvmField
        val iconCautionColor = fromColorRes(R.color.icon_caution)

        @JvmField
        val iconWarningColor = fromColorRes(R.color.icon_warning)

        @JvmField
        val iconInvertedColor = fromColorRes(R.color.icon_inverted)

        @JvmField
        val iconOnImageColor = fromColorRes(R.color.icon_on_image)

        @JvmField
        val iconOnSuccessColor = fromColorRes(R.color.icon_on_success)

        @JvmField
        val iconOnCautionColor = fromColorRes(R.color.icon_on_caution)

        @JvmField
        val iconOnWarningColor = fromColorRes(R.color.icon_on_warning)

        @JvmField
        val fillColor = fromColorRes(R.color.fill)

        @JvmField
        val fillHoverColor = fromColorRes(R.color.fill_hover)

        @JvmField
        val fillSelectedColor = fromColorRes(R.color.fill_selected)

        @JvmField
        val fillHoverOnHoverSelectedColor = fromColorRes(R.color.fill_hover_on_selected_hover)

        @JvmField
        val fillSelectedOnHoverSelectedColor = fromColorRes(R.color.fill_selected_on_selected_hover)

        @JvmField
        val fillHoverOnSelectedColor = fromColorRes(R.color.fill_hover_on_selected)

        @JvmField
        val fillSecondaryColor = fromColorRes(R.color.fill_secondary)

        @JvmField
        val fillSecondaryHoverColor = fromColorRes(R.color.fill_secondary_hover)

        @JvmField
        val fillSecondarySelectedColor = fromColorRes(R.color.fill_secondary_selected)

        @JvmField
        val fillInvertedColor = fromColorRes(R.color.fill_inverted)

        @JvmField
        val fillSuccessColor = fromColorRes(R.color.fill_success)

        @JvmField
        val fillSuccessHoverColor = fromColorRes(R.color.fill_success_hover)

        @JvmField
        val fillSuccessSelectedColor = fromColorRes(R.color.fill_success_selected)

        @JvmField
        val fillSuccessSubtleColor = fromColorRes(R.color.fill_success_subtle)

        @JvmField
        val fillCautionColor = fromColorRes(R.color.fill_caution)

        @JvmField
        val fillCautionHoverColor = fromColorRes(R.color.fill_caution_hover)

        @JvmField
        val fillCautionSelectedColor = fromColorRes(R.color.fill_caution_selected)

        @JvmField
        val fillCautionSubtleColor = fromColorRes(R.color.fill_caution_subtle)

        @JvmField
        val fillWarningColor = fromColorRes(R.color.fill_warning)

        @JvmField
        val fillWarningHoverColor = fromColorRes(R.color.fill_warning_hover)

        @JvmField
        val fillWarningSelectedColor = fromColorRes(R.color.fill_warning_selected)

        @JvmField
        val fillWarningSubtleColor = fromColorRes(R.color.fill_warning_subtle)

        @JvmField
        val fillOnImageColor = fromColorRes(R.color.fill_on_image)

        @JvmField
        val fillOnImageHoverColor = fromColorRes(R.color.fill_on_image_hover)

        @JvmField
        val fillOnImageSelectedColor = fromColorRes(R.color.fill_on_image_selected)

        @JvmField
        val fillOnImageEmphasisColor = fromColorRes(R.color.fill_on_image_emphasis)

        @JvmField
        val fillOnImageEmphasisHoverColor = fromColorRes(R.color.fill_on_image_emphasis_hover)

        @JvmField
        val fillOnImageEmphasisSelectedColor = fromColorRes(R.color.fill_on_image_emphasis_selected)

        @JvmField
        val fillToggleThumbColor = fromColorRes(R.color.fill_toggle_thumb)

        @JvmField
        val fillInviteProgressColor = fromColorRes(R.color.fill_invite_progress)

        @JvmField
        val fillProfileOnImageColor = fromColorRes(R.color.fill_profile_on_image)

        /**
         * Outside (Platform/Utility/Misc) Callings Below
         */

        @JvmStatic
        fun fromColor(color: Color): MNColor
        {
            // toArgb converts the Compose color to an sRGB ARGB int. Any other color space is
            // converted at this point.
            val argbValue = color.toArgb()

            val outputColor = MNColor()
            outputColor.resolvedColor = argbValue
            outputColor.colorType = ColorType.RESOLVED

            return outputColor
        }

        @JvmStatic
        fun fromColor(@ColorInt color: Int): MNColor
        {
            val outputColor = MNColor()
            outputColor.resolvedColor = color
            outputColor.colorType = ColorType.RESOLVED

            return outputColor
        }

        @JvmStatic
        fun fromColorRes(@ColorRes colorRes: Int): MNColor
        {
            val outputColor = MNColor()
            outputColor.colorResourceID = colorRes
            outputColor.colorType = ColorType.COLOR_RES_ID

            return outputColor
        }

        /**
         * Creates a MNColor that reflects the given raw color with a given transparency. Ratio
         * is expected to be between 0f and 1f.
         */
        fun fromColorStringWithAlpha(color: String, @FloatRange(from = 0.0, to = 1.0) ratio: Float): MNColor
        {
            // Here the alpha is baked into a RESOLVED int at creation. A later toHalfTransparent
            // sets alphaTransformation on top of it and does not remove it.
            val parsedColor = color.parseAsHexColor()
            val adjustedColor = adjustAlpha(parsedColor, ratio)

            return fromColor(adjustedColor)
        }

        /**
         * Creates a MNColor that reflects the given raw color darkened by a given ratio. Ratio
         * is expected to be between 0f and 1f.
         */
        fun fromColorStringWithDarken(
            color: String,
            @FloatRange(from = 0.0, to = 1.0) ratio: Float
        ): MNColor
        {
            val parsedColor = color.parseAsHexColor()
            // Darkening is applied once at creation, and the result is stored as a fixed RESOLVED
            // int.
            val adjustedColor = parsedColor.darkenBy(ratio)

            return fromColor(adjustedColor)
        }

        @JvmStatic
        fun fromComposite(
            firstColor: MNColor,
            secondColor: MNColor
        ): MNColor
        {
            val outputColor = MNColor()
            outputColor.firstColor = firstColor
            outputColor.secondColor = secondColor
            outputColor.colorType = ColorType.COMPOSITE

            return outputColor
        }

        @JvmStatic
        fun fromString(color: String): MNColor
        {
            // The string is kept unparsed until get is called, and isEmpty checks it only for
            // blankness.
            val outputColor = MNColor()
            outputColor.colorString = color
            outputColor.colorType = ColorType.PARSED

            return outputColor
        }

        /**
         * Get an [MNColor] from a [TypedArray].
         *
         * The intended usage is with [View] (and subclass) attributes, however, the underlying
         * Android implementation does not require this
         *
         * Utilizing this can streamline reading Android attributes.
         *
         * @param typedArray The [TypedArray] to get a color
         * @param fieldName The intended field in the [TypedArray]
         * @param fallback The value to return if the field is not defined.
         *
         * @return An [MNColor] if the name can be found, or if not, the [fallback]
         */
        @JvmOverloads
        fun fromTypedArray(
            typedArray: TypedArray,
            @StyleableRes fieldName: Int,
            fallback: MNColor = EMPTY
        ): MNColor
        {
            return try
            {
                // getColorOrThrow throws IllegalArgumentException when the attribute is not set in
                // the array. Any other exception from reading the color propagates. The result is
                // a fixed int, so it does not follow later night-mode changes.
                val argbColor = typedArray.getColorOrThrow(fieldName)

                fromColor(argbColor)
            }
            catch (exception: IllegalArgumentException)
            {
                fallback
            }
        }

        @JvmStatic
        fun forLightDarkMode(
            lightModeColor: MNColor,
            darkModeColor: MNColor
        ): MNColor
        {
            val outputColor = MNColor()
            // The order matters: get picks secondColor in dark mode.
            outputColor.firstColor = lightModeColor
            outputColor.secondColor = darkModeColor
            outputColor.colorType = ColorType.LIGHT_DARK

            return outputColor
        }

        @JvmStatic
        fun forLightDarkMode(
            lightModeColorString: String,
            darkModeColorString: String
        ): MNColor
        {
            // Both strings stay unparsed until the mode is known at get time.
            val outputColor = MNColor()
            outputColor.firstColor = fromString(lightModeColorString)
            outputColor.secondColor = fromString(darkModeColorString)
            outputColor.colorType = ColorType.LIGHT_DARK

            return outputColor
        }
    }
}
