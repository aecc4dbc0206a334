/*
 * Forwards a value to a wrapped consumer, choosing a case by the fixed integer caseId given at
 * construction. Each case first casts the value to the type that case expects, then may do extra
 * work before passing it on: closing the loading dialog, logging an error message, building and
 * storing a feed card, or wrapping text as a bug attachment. Some cases hand the value to
 * consumer.accept directly and others route it through MNCallback.safeInvoke. The class is
 * Serializable, so serializing it also serializes the consumer field.
 */
package app.callbacks.dispatch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.jira.JiraProjectListData
import com.syrino.android.features.debug.bugreporter.data.BugAttachment
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber
import java.io.Serializable

/**
 * A [MNConsumer] implementation that routes accepted values to a specific [MNConsumer],
 * handling them according to [caseId].
 */
class RoutingConsumer(@JvmField val caseId: Int, @JvmField val consumer: MNConsumer<Any?>) : MNConsumer<Any?>, Serializable {
    /**
     * Each branch's cast throws ClassCastException when the value has another type, and casting
     * null to these non-null types also throws, so the caller must pass the type that matches
     * caseId; any caseId outside 0 to 27 falls to the else branch and expects a CommandError.
     */
    override fun acceptThrows(value: Any?) {
        when (caseId) {
            0 -> {
                // The dialog is closed before accept, so the consumer already runs with the
                // loading dialog dismissed; case 8 keeps the same order.
                val error = value as CommandError
                LoadingDialog.close()
                consumer.accept(error)
            }
            1 -> {
                val data = value as JiraProjectListData
                MNCallback.safeInvoke(consumer, HackUtil.magicCast(data))
            }
            2 -> {
                // The cast checks only that the value is a List, not the type of its elements.
                val list = value as List<*>
                MNCallback.safeInvoke(consumer, HackUtil.magicCast(list))
            }
            3 -> {
                val data = value as EventData
                // For example, with caseId 3 an EventData becomes a PostCard, which is stored
                // through Feed.storeCard with false as its second argument; the consumer then
                // receives the card rather than the raw EventData. Case 4 does the same for
                // PostData.
                val card = PostCard.create(data)
                Feed.storeCard(card, false)
                consumer.accept(card)
            }
            4 -> {
                val data = value as PostData
                val card = PostCard.create(data)
                Feed.storeCard(card, false)
                consumer.accept(card)
            }
            5 -> {
                val error = value as CommandError
                // The message is logged before the error is passed on, so the log entry is already
                // written even if the consumer throws; cases 6 and 7 differ only in their message
                // text.
                Timber.e("Failed to delete post: " + error.message)
                MNCallback.safeInvoke(consumer, error)
            }
            6 -> {
                val error = value as CommandError
                Timber.e("Could not remove saved post: " + error.message)
                MNCallback.safeInvoke(consumer, error)
            }
            7 -> {
                val error = value as CommandError
                Timber.e("Could not save post: " + error.message)
                MNCallback.safeInvoke(consumer, error)
            }
            8 -> {
                val error = value as CommandError
                LoadingDialog.close()
                consumer.accept(error)
            }
            9 -> {
                val dbLogs = value as String
                // The raw string is wrapped as a text attachment named DB_Logs.txt, and the
                // consumer never receives the string itself.
                consumer.accept(BugAttachment.createTextFile("DB_Logs.txt", dbLogs))
            }
            10 -> {
                // Cases 10 to 23 cast to a gutter model type and forward the same object
                // unchanged; several of them expect the same type under different case numbers.
                val model = value as BadgeGutterModel
                MNCallback.safeInvoke(consumer, model)
            }
            11 -> {
                val model = value as AvatarGutterModel
                MNCallback.safeInvoke(consumer, model)
            }
            12 -> {
                val model = value as PersonGutterModel
                MNCallback.safeInvoke(consumer, model)
            }
            13 -> {
                val model = value as IconGutterModel
                MNCallback.safeInvoke(consumer, model)
            }
            14 -> {
                val model = value as ButtonGutterModel
                MNCallback.safeInvoke(consumer, model)
            }
            15 -> {
                val model = value as IconGutterModel
                MNCallback.safeInvoke(consumer, model)
            }
            16 -> {
                val model = value as ButtonGutterModel
                MNCallback.safeInvoke(consumer, model)
            }
            17 -> {
                val model = value as IconGutterModel
                MNCallback.safeInvoke(consumer, model)
            }
            18 -> {
                val model = value as IconGutterModel
                MNCallback.safeInvoke(consumer, model)
            }
            19 -> {
                val model = value as IconGutterModel
                MNCallback.safeInvoke(consumer, model)
            }
            20 -> {
                val model = value as TextGutterModel
                MNCallback.safeInvoke(consumer, model)
            }
            21 -> {
                val model = value as TextGutterModel
                MNCallback.safeInvoke(consumer, model)
            }
            22 -> {
                val model = value as TextGutterModel
                MNCallback.safeInvoke(consumer, model)
            }
            23 -> {
                val model = value as TextGutterModel
                MNCallback.safeInvoke(consumer, model)
            }
            24 -> {
                val error = value as CommandError
                // Unlike cases 5 to 7, this failure is logged at warning level rather than error
                // level.
                Timber.w("Could not mark notifications as read: " + error.message)
                MNCallback.safeInvoke(consumer, error)
            }
            25 -> {
                // Cases 25 to 27 and the else branch forward the cast value straight to accept
                // with no other work.
                val data = value as BundleData
                consumer.accept(data)
            }
            26 -> {
                val error = value as CommandError
                consumer.accept(error)
            }
            27 -> {
                val error = value as CommandError
                consumer.accept(error)
            }
            else -> {
                val error = value as CommandError
                consumer.accept(error)
            }
        }
    }
}
