/*
 * Packs many unrelated one-argument callbacks into one Function1 keyed by an integer, so each use
 * site builds an instance with its own selector. invoke casts the argument to the type its branch
 * expects, does that branch's work and returns a String, Boolean, Int or Unit. A selector outside
 * 0 to 28 falls to the Person branch. An argument of the wrong type throws ClassCastException at
 * the cast.
 */
package app.actions4

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import com.syrino.android.app.analytics.video.ViewVideoAnalyticsEventModel
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.data.models.VideoSource
import com.syrino.android.extensions.empty
import com.syrino.android.features.chat.api.events.PrivateChatEvent
import com.syrino.android.features.chat.component.start.ChatSelectableMemberModel
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.settings.fragments.SettingsChatFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import timber.log.Timber

/** One-argument callbacks shared by several screens; [selector] picks which one runs. */
class SwitchFunction(val selector: Int) : Function1<Any?, Any?> {
    /**
     * The fragment is not stored; this constructor only fixes selector 4, the private-chat event
     * branch.
     */
    constructor(fragment: SettingsChatFragment) : this(4)

    override fun invoke(place: Any?): Any? {
        when (selector) {
            0 -> {
                val feature = place as Feature<*>
                // Gives the name of the matching ownable-space feature, or an empty string when
                // toOwnableSpaceFeature returns null.
                return feature.toOwnableSpaceFeature()?.name ?: String.empty()
            }
            1 -> {
                val model = place as ChatSelectableMemberModel
                // True when the selectable member is the current user, compared by id.
                return model.memberData.id == User.current().id
            }
            2 -> {
                // Like branches 3, 7, 12 to 15, 17 to 23 and the default, this only checks the
                // argument's type and returns Unit.
                place as Network
                return Unit
            }
            3 -> {
                place as Network
                return Unit
            }
            4 -> {
                place as PrivateChatEvent
                // Leaves the screen through back navigation when either private chat flag is off
                // in the current network; the event's contents are not read.
                if (!Network.current().isFeatureFlagEnabled(FeatureFlag.PRIVATE_CHAT)
                    || !Network.current().isFeatureFlagEnabled(FeatureFlag.INDIVIDUAL_PRIVATE_CHAT_CONTROL)
                ) {
                    FragmentNavigator.handleBackPressed()
                }
                return Unit
            }
            5 -> {
                // Integer division truncates toward zero, so 7 gives 3 and -7 gives -3; branch 6
                // computes the same value.
                return (place as Int) / 2
            }
            6 -> {
                return (place as Int) / 2
            }
            7 -> {
                place as CustomField
                return Unit
            }
            // Adds one empty item to the lazy list.
            8 -> {
                (place as LazyListScope).item { }
                return Unit
            }
            9 -> {
                // Builds a view-video analytics event from the source and logs it at once.
                ViewVideoAnalyticsEventModel(place as VideoSource).logEvent()
                return Unit
            }
            10 -> {
                // The cast is to non-null String, so a null argument throws before handleUrl is
                // reached.
                UrlUtil.handleUrl(place as String)
                return Unit
            }
            11 -> {
                // The error's string form is appended to the log message; nothing else happens.
                Timber.e("Error fetching conversation starter: " + (place as CommandError))
                return Unit
            }
            12 -> {
                place as PageLoadResult
                return Unit
            }
            13 -> {
                place as PageLoadResult
                return Unit
            }
            14 -> {
                place as PageLoadResult
                return Unit
            }
            15 -> {
                place as PageLoadResult
                return Unit
            }
            16 -> {
                place as IconGutterModel
                // The gutter model is not read; every call starts a live broadcast as caster on
                // the current network.
                LiveBroadcastActivity.startForCaster(Network.current())
                return Unit
            }
            17 -> {
                // Unlike the other casts, this one accepts null.
                place as String?
                return Unit
            }
            18 -> {
                place as CustomField
                return Unit
            }
            19 -> {
                place as CustomField
                return Unit
            }
            20 -> {
                place as ProfileEditScrollTarget
                return Unit
            }
            21 -> {
                place as ProfileEditScrollTarget
                return Unit
            }
            22 -> {
                place as ProfileEditScrollTarget
                return Unit
            }
            23 -> {
                place as ProfileEditScrollTarget
                return Unit
            }
            // Branches 24 to 28 each set a fixed Compose semantics test tag on the receiver, so UI
            // tests can find these profile elements.
            24 -> {
                (place as SemanticsPropertyReceiver).testTag = "Cover Photo Dialog"
                return Unit
            }
            25 -> {
                (place as SemanticsPropertyReceiver).testTag = "About Me Section"
                return Unit
            }
            26 -> {
                (place as SemanticsPropertyReceiver).testTag = "Mini Bio Section"
                return Unit
            }
            27 -> {
                (place as SemanticsPropertyReceiver).testTag = "Cover Photo"
                return Unit
            }
            28 -> {
                (place as SemanticsPropertyReceiver).testTag = "Personal Links Section"
                return Unit
            }
            else -> {
                // Every selector not listed above, negative ones included, ends up here.
                place as Person
                return Unit
            }
        }
    }
}
