/*
 * Derives the app locale from a language tag stored in string resources, and formats money amounts
 * given as integer minor units. The Context-free properties get their context from
 * TechDebt.getContext() or MBApplication.mainActivity. formatCurrency resolves the currency,
 * builds a formatter for the device's default locale, sets the fraction digits from the sub-unit
 * size and divides the amount before formatting it.
 */
package com.syrino.android.models.utils

import android.content.Context
import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.resolveString
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlin.math.floor
import kotlin.math.log10

object LocaleUtil {
    @Deprecated("Use the version that requires a Context instead!")
    val effectiveLanguageTag: String get() = getEffectiveLanguageTag(TechDebt.getContext())

    fun getEffectiveLanguageTag(context: Context): String = context.resolveString(R.string.language_tag)

    @Deprecated("Use the version that requires a Context instead!")
    val effectiveLocale: Locale
        get() = getEffectiveLocale(TechDebt.getContext())

    /**
     * A tag without a hyphen becomes a language-only locale. Otherwise up to three segments map to
     * language, country and variant, so "pt-BR" gives Locale("pt", "BR").
     */
    fun getEffectiveLocale(context: Context): Locale {
        val languageTag = getEffectiveLanguageTag(context)
        var effectiveLocale = Locale(languageTag)

        if (languageTag.contains("-")) {
            // Trailing empty segments are dropped, so "en-" gives just Locale("en").
            val segments = languageTag.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            when {
                segments.size > 2 -> effectiveLocale = Locale(segments[0], segments[1], segments[2])
                segments.size > 1 -> effectiveLocale = Locale(segments[0], segments[1])
                segments.size == 1 -> effectiveLocale = Locale(segments[0])

            }
        }

        return effectiveLocale
    }

    fun formatCurrency(
        iso4127Code: String,
        value: Int,
        includeSymbol: Boolean,
        includeCurrency: Boolean,
        subUnit: Int = DEFAULT_SUBUNIT
    ): MNString {
        val currency = try {
            // ISO codes are upper case (the server may send "usd"); unsupported codes fall back to
            // the currency of the effective app locale.
            Currency.getInstance(iso4127Code.uppercase(Locale.ROOT))
        } catch (e: Exception) {
            Currency.getInstance(effectiveLocale)
        }
        val amount: NumberFormat = when {
            // Number style follows the device locale, not the effective app locale. Only the
            // currency comes from the code.
            includeSymbol -> NumberFormat.getCurrencyInstance(Locale.getDefault())
            else          -> NumberFormat.getInstance(Locale.getDefault())
        }
        // A sub-unit of 100 gives floor(log10(100)) = 2 fraction digits and 1 gives 0. Values that
        // are not powers of ten round down, so 50 gives 1.
        val fractionDigits = floor(log10(subUnit.toDouble())).toInt()

        with(amount) {
            minimumFractionDigits = fractionDigits
            maximumFractionDigits = fractionDigits
            this.currency = currency
        }

        // Example: 1999 with a sub-unit of 100 formats as 19.99.
        val formatedAmount = amount.format(value.toDouble().div(subUnit))
        return when {
            // The upper-cased ISO code is added through the label_currency string resource.
            includeCurrency -> MNString.fromStringRes(R.string.label_currency, formatedAmount, iso4127Code.uppercase(Locale.getDefault()))
            else            -> MNString.fromString(formatedAmount)
        }
    }

    /**
     * Any exception from the lookup gives an empty string, so this function returns an empty
     * string, not null, on failure.
     */
    fun getCurrencySymbol(iso4127Code: String?): String? {
        return try {
            Currency.getInstance(iso4127Code).symbol
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Takes the first locale in the main activity's configuration, in Locale.toString form such as
     * en_US.
     */
    val phoneLocaleTag: String
        get() = MBApplication.mainActivity.resources.configuration.locales[0].toString()

    /**
     * Needs an exact match on en-US, ignoring case. Other English tags return false here but true
     * from isEnglish.
     */
    fun isDefaultLanguageSelected(context: Context): Boolean = "en-US".equals(getEffectiveLanguageTag(context), ignoreCase = true)

    fun isEnglish(context: Context): Boolean = getEffectiveLanguageTag(context).startsWith("en", ignoreCase = true)

    /**
     * Minor units per major unit, which means two fraction digits.
     */
    const val DEFAULT_SUBUNIT = 100
}
