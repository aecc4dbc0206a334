/*
 * Implements a single-argument function whose behaviour is fixed at construction by the integer
 * kind. Some branches return a value: a title, a redacted match, a string or a Boolean. Others act
 * through analytics, URL handling or the badge popup, or just check the argument's type and return
 * Unit.
 */
package app.actions

import android.view.View
import com.google.devtools.ksp.symbol.KSAnnotated
import com.google.devtools.ksp.symbol.KSValueArgument
import com.google.devtools.ksp.validate
import com.syrino.android.SensitiveFields
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.LogcatEntry
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.redact
import com.syrino.android.features.badges.dialogs.BadgeDetailPopup
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.compose.components.badgebar.BadgeBarItemModel

/**
 * Holds several small callbacks in one class; [kind] selects which one [invoke] runs.
 */
class CallbackDispatcher(val kind: Int) : Function1<Any?, Any?> {
    /**
     * Each branch casts p1 without checking, so an argument of the wrong type for a kind throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        5    -> (p1 as Segment).title
        3    -> (p1 as SensitiveFields).value
        2    -> (p1 as MatchResult).value.redact()
        // Kinds 1 and 2 give the same result: the matched text passed through redact.
        1    -> (p1 as MatchResult).value.redact()
        0    -> (p1 as ProfileEditScrollTarget).let {}
        // The analytics event fires only for hashtag deeplinks and before the URL is handled; the
        // branch returns Unit either way.
        6    -> (p1 as LinkInfo).let {
            if (it.isHashtagDeeplink) {
                LegacyAnalytics
                    .sendEvent("click hashtag", "click", "hashtag", "quick_post")
            }
            UrlUtil.handleUrl(it.url)
            Unit
        }
        7    -> (p1 as ProfileEditScrollTarget).let {}
        9    -> (p1 as Long).let {}
        17   -> (p1 as Person).let {}
        18   -> (p1 as Person).let {}
        20   -> (p1 as BadgeBarItemModel)
            .let {
                BadgeDetailPopup
                    .create(it.badgeId).show()
            }
        // Gives true only when the tag equals the string "background"; a null tag gives false.
        21   -> (p1 as View).tag == "background"
        22   -> (p1 as KSAnnotated).validate()
        23   -> (p1 as KSValueArgument).toString()
        24   -> (p1 as String).let {}
        25   -> (p1 as Any).toString()
        26   -> (p1 as Boolean).let {}
        27   -> (p1 as LogcatEntry).message
        28   -> (p1 as Long).let {
            // Uses the same popup as kind 20, taking the badge id from the Long's decimal text, so
            // 42L becomes "42".
            BadgeDetailPopup.create(it.toString()).show()
        }
        // These kinds, like any unlisted kind, only need p1 to be a Long.
        8, 10, 11, 12, 13, 14, 15, 16, 19 -> (p1 as Long).let {}
        4    -> (p1 as CommandError).let {}
        else -> (p1 as Long).let {}
    }
}
