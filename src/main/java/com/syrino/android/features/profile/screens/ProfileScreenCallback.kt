/*
 * Packs many unrelated one-argument callbacks into one class, with the integer code given at
 * construction choosing what each call does. Most codes set a Compose semantics test tag on the
 * receiver they are given. Others open dialogs, set up a realtime client, forward reaction updates
 * or fill in a dialog builder. A few act as small conversion helpers for iterators, indexed values
 * and strings. The argument is cast without a check, so each code must be paired with the argument
 * type it expects.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeAuthorizer
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.AppTokenData
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.badges.dialogs.BadgeDetailPopup
import com.syrino.android.features.chat.fragments.FragmentActionDispatcher
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.reactions.data.UpdatedReactionsData
import com.syrino.android.ui.compose.components.badgebar.BadgeBarItemModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.dialogs.ViewImageDialog
import realtime.pusher.ChannelBatchRequest
import util.MessageFormatter
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.util.HttpChannelAuthorizer
import timber.log.Timber

/**
 * Several small single-argument callbacks in one class; [type] selects which one runs.
 */
class ProfileScreenCallback(private val type: Int) : (Any?) -> Any? {

    /**
     * Branches that only have side effects return Unit, so every code produces an Any? value; an
     * argument of the wrong type makes the cast throw ClassCastException.
     */
    override fun invoke(o: Any?): Any? = when (type) {
        0 -> {
            (o as SemanticsPropertyReceiver).testTag = "Personal Links Section"
            Unit
        }
        1 -> {
            (o as SemanticsPropertyReceiver).testTag = "Events Section"
            Unit
        }
        2 -> {
            (o as SemanticsPropertyReceiver).testTag = "Chat Button"
            Unit
        }
        3 -> {
            (o as SemanticsPropertyReceiver).testTag = "Recognize Button"
            Unit
        }
        4 -> {
            (o as SemanticsPropertyReceiver).testTag = "Flex Spaces Section"
            Unit
        }
        // Codes 5, 21 and 22 ignore their argument and do nothing.
        5 -> Unit
        6 -> {
            (o as SemanticsPropertyReceiver).testTag = "Mini Bio Section"
            Unit
        }
        7 -> {
            BadgeDetailPopup.create((o as BadgeBarItemModel).badgeId).show()
            Unit
        }
        8 -> {
            (o as SemanticsPropertyReceiver).testTag = "Cover Photo"
            Unit
        }
        9 -> {
            (o as SemanticsPropertyReceiver).testTag = "About Me Section"
            Unit
        }
        10 -> {
            (o as SemanticsPropertyReceiver).testTag = "Ambassador Section"
            Unit
        }
        11 -> {
            (o as SemanticsPropertyReceiver).testTag = "Referred By Section"
            Unit
        }
        12 -> {
            (o as SemanticsPropertyReceiver).testTag = "Referred Members Section"
            Unit
        }
        // Doubles the integer, so 21 gives 42; Int arithmetic wraps around on overflow.
        13 -> (o as Int) * 2
        14 -> {
            ViewImageDialog.createUsingUrl((o as AssetData).assetUrl).show()
            Unit
        }
        15 -> {
            val data = o as AppTokenData
            // The token is stored first, then the configuration request is made, and its result is
            // what this callback returns.
            AppConfig.setupToken(data.tokenString)
            CommandExecutor.commandService.getConfiguration(NetworkPresenter.getConfigurationParams())
        }
        16 -> (o as ChannelBatchRequest).channelName
        17 -> {
            // Channel authorization is only set up when an authorization value is present
            val authorization = o as String
            // A blank value skips the channel authorizer; in both branches the new Pusher client
            // is returned.
            if (authorization.isNotBlank()) {
                // The auth endpoint is the server URL joined with "pusher/auth", and the request
                // headers are built from the authorization value.
                val authorizer = HttpChannelAuthorizer(MessageFormatter.concat(Config.getServerUrl(), "pusher/auth"))
                authorizer.setHeaders(Realtime.getHeaders(authorization))
                Pusher("YOUR_PUSHER_APP_KEY", PusherOptions().setChannelAuthorizer(RealtimeAuthorizer(authorizer)))
            } else {
                Pusher("YOUR_PUSHER_APP_KEY")
            }
        }
        18 -> {
            val data = o as UpdatedReactionsData
            // Only POST targets are forwarded to the feed; every other targetable type is just
            // logged.
            when (data.targetableType) {
                TargetableType.POST -> Feed.realtimePostReactionUpdate(data)
                else -> Timber.d("ReactionEvent: Not supported targetableType: ${data.targetableType}")
            }
            Unit
        }
        19 -> {
            // The builder is changed in place and nothing is returned. Only the "later" action has
            // a dispatcher attached, using code 22; the "share" action has none.
            val builder = o as SmallDialogBuilder
            builder.withTitle(MNString.fromStringRes(R.string.welcome_title))
            builder.withSubtitle(MNString.fromStringRes(R.string.seems_that_this_profile))
            builder.withGutters(
                ActionWithTitle(MNString.fromStringRes(R.string.share).withUpperCase()),
                ActionWithTitle(
                    MNString.fromStringRes(R.string.later).withUpperCase(),
                    FragmentActionDispatcher(22)
                )
            )
            Unit
        }
        20 -> {
            (o as SemanticsPropertyReceiver).testTag = "Image Component"
            Unit
        }
        21 -> Unit
        22 -> Unit
        // Codes 23 and 24 turn a sequence or an iterable into its iterator.
        23 -> (o as Sequence<*>).iterator()
        24 -> (o as Iterable<*>).iterator()
        // Returns the argument unchanged.
        25 -> o
        // Drops the index, so IndexedValue(3, "a") gives "a".
        26 -> (o as IndexedValue<*>).value
        // Returns a Boolean that is true only for null.
        27 -> o == null
        // Throws if the argument is null or is not a String; any code above 28 converts a
        // CharSequence to a String instead.
        28 -> o as String
        else -> (o as CharSequence).toString()
    }
}
