/*
 * Holds one deferred action, picked by an integer kind, and runs it later through MNAction. All
 * three constructors fill the same four fields, only with different parameter orders and payload
 * types. runThrows casts target and payload to the types the chosen kind needs, so a wrong pairing
 * fails with ClassCastException only when the action runs, not when it is built. flag picks
 * between the two outcomes of each branch. Instances share no state with each other, but several
 * branches act on global helpers such as User.current(), LoadingDialog and FragmentNavigator.
 */
package app.dispatch2

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.MoreMenuAction
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.feed.screens.PostTagCoroutine
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.SwitchModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.xodee.client.audio.audioclient.AudioClientException
import com.xodee.client.video.VideoClientException

import java.io.Serializable
import java.net.MalformedURLException

import kotlinx.coroutines.launch

/**
 * A deferred action whose behaviour is selected by [kind]. [target] and [payload] hold the
 * objects the selected action works on, and [flag] switches between its two outcomes.
 */
class ActionDispatcher : MNAction, Serializable {
    /**
     * Picks the branch in runThrows: 0 through 6 each have their own branch, and every other
     * value, negatives included, falls through to the live-broadcast branch.
     */
    @JvmField
    val kind: Int

    /**
     * What it means depends on the branch: mute versus unmute, event versus plain share,
     * notifications on versus off, input focus, or whether to go back at once.
     */
    @JvmField
    val flag: Boolean

    /**
     * Stored untyped and only cast when the action runs, so the constructor checks nothing.
     */
    @JvmField
    val target: Any?

    @JvmField
    val payload: Any?

    constructor(kind: Int, payload: Serializable?, target: Any?, flag: Boolean) {
        // This form limits the payload to Serializable values.
        this.kind = kind
        this.flag = flag
        this.target = target
        this.payload = payload
    }

    constructor(target: Any?, payload: Any?, flag: Boolean, kind: Int) {
        this.kind = kind
        this.target = target
        this.payload = payload
        this.flag = flag
    }

    /**
     * This form limits the payload to an MNAction, which is what kind 0 runs as its success
     * callback.
     */
    constructor(target: Any?, flag: Boolean, payload: MNAction?, kind: Int) {
        this.kind = kind
        this.target = target
        this.flag = flag
        this.payload = payload
    }

    /**
     * The casts to generic MNConsumer types can't be checked at run time, so a consumer with the
     * wrong type argument fails only later, inside its own accept.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(
        PackageManager.NameNotFoundException::class,
        AudioClientException::class,
        VideoClientException::class,
        MalformedURLException::class
    )
    override fun runThrows() {
        when (kind) {
            0 -> {
                val target = target as CourseworkCompositeModel
                val successCallback = payload as MNAction
                // The visited flag is set only when both hold: the tracker has a "visited"
                // criterion and flag is true.
                if (target.completionTracker.hasCompletionCriteria("visited") && flag) {
                    target.visitedFlag = true
                }
                // Clearing the retry callback, which CommentSubmitConsumer stores after an error,
                // before the success callback runs means that code sees no pending retry.
                target.retryCallback = null
                successCallback.run()
            }
            1 -> {
                val card = target as PostCard
                val consumer = payload as MNConsumer<MoreMenuResult>
                // The loading dialog is closed on both outcomes.
                LoadingDialog.close()
                if (flag) {
                    User.current().markFirstMute()
                    ToastUtil.showDefault(MNString.fromStringRes(R.string.post_muted_type, card.postTypeFriendly))
                    // The consumer is called only when the post is muted; unmuting shows a toast
                    // and nothing else.
                    MNCallback.safeInvoke(consumer, MoreMenuResult.create(MoreMenuAction.POST_MUTED))
                } else {
                    ToastUtil.showNeutral(MNString.fromStringRes(R.string.post_unmuted_type, card.postTypeFriendly))
                }
            }
            2 -> {
                val context = target as Context
                val card = payload as PostCard
                if (flag) {
                    // With flag true, the card must be an EventCard, or this cast throws.
                    AppUtil.launchShareEventInstanceCard(context, card as EventCard)
                } else {
                    AppUtil.launchShareCard(context, card)
                }
            }
            3 -> Conversation.onMuteToggled(target as Conversation, flag, payload as MNAction)
            4 -> {
                val model = target as SwitchModel
                val fragment = payload as SpaceManagementFragment
                // The switch is marked idle before the new value is stored, and this happens
                // whether it was turned on or off.
                model.markIdle()
                fragment.space.receiveNotifications = flag
                if (flag) {
                    // Turning notifications on removes the space id from the user's disabled set;
                    // turning them off adds it.
                    User.current().removeNotificationDisabledSpace(fragment.space.id)
                } else {
                    User.current().addNotificationDisabledSpace(fragment.space.id)
                }
            }
            5 -> {
                val consumer = target as MNConsumer<Fragment>
                val conversation = payload as Conversation
                val fragment: Fragment = PairConversationDetailFragment()
                // A fresh fragment normally has no arguments, so a new Bundle is made; existing
                // arguments would be added to, not replaced.
                val arguments = fragment.arguments ?: Bundle()
                val map = LinkedHashMap<String, Any?>()
                map["conversation"] = conversation
                map["input_focused"] = flag
                // Each value is cast to Serializable: the boxed Boolean flag passes, and the
                // conversation must be Serializable too, or this cast throws.
                for ((key, value) in map) {
                    arguments.putSerializable(key, value as Serializable)
                }
                fragment.arguments = arguments
                // The fragment is only handed to the consumer; showing it is up to the consumer.
                consumer.accept(fragment)
            }
            6 -> {
                val fragment = target as PostFragment
                val tag = payload as Tag
                LoadingDialog.close()
                if (flag) {
                    FragmentNavigator.handleBackPressed()
                } else if (FullScreenContainerDialog.isCurrentFragment(fragment)) {
                    FullScreenContainerDialog.forceDismissIfShowing(true)
                    // lifecycleScope cancels the coroutine when the fragment's lifecycle is
                    // destroyed.
                    fragment.lifecycleScope.launch {
                        PostTagCoroutine(fragment, tag).invoke()
                    }
                } else {
                    FragmentNavigator.handleBackPressed()
                }
            }
            else -> {
                val fragment = target as LiveBroadcastFragment
                val data = payload as ChimeMeetingData
                // Preparation runs if flag is true or the space is already transmitting; for
                // example, flag false with a transmitting space still prepares the meeting.
                if (flag || fragment.getLiveBroadcast().liveSpace.isTransmitting) {
                    fragment.prepareForMeeting()
                    fragment.meetingPrepared = true
                }
                // The meeting data is applied in every case, after any preparation.
                fragment.applyMeetingData(data)
            }
        }
    }
}
