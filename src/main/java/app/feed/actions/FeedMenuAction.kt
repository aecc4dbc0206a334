/*
 * Packs several unrelated deferred actions into one no-argument callable, chosen by an integer
 * kind fixed at construction. Three constructors fill the same four fields in different argument
 * orders. invoke casts first and second back to the types each kind expects, so a mismatched
 * constructor and kind fails with a ClassCastException only when invoked. Kinds 0, 1 and 5 return
 * the result of a static feed or conversation call, and every other kind returns Unit. Within a
 * kind, flag picks the branch.
 */
package app.feed.actions

import app.callbacks.Function0Consumer
import app.callbacks2.PostDialogAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.constants.MoreMenuAction
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.models.MiveRoCard
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import kotlin.Function
import timber.log.Timber

class FeedMenuAction : () -> Any? {

    private val kind: Int
    private val first: Any?
    private val flag: Boolean
    private val second: Any?

    override operator fun invoke(): Any? {
        // Any kind other than 0 through 5, negatives included, falls to the else branch and starts
        // creating a pair conversation with second wrapped in Function0Consumer.
        when (kind) {
            0 -> return FeedInstance.insertCard(first as FeedInstance, second as FeedCard, flag)
            1 -> return FeedInstance.insertItems(first as FeedInstance, flag, second as List<IndexablePageableModel<*>>)
            2 -> {
                val card = first as PostCard
                val onComplete = second as MNConsumer<MoreMenuResult>
                Timber.d("Edit Selected")
                // Card type decides the edit path: event and article edits open a screen or dialog
                // here and never call onComplete, while the remaining branches always report
                // through it.
                when (card) {
                    is EventCard -> {
                        // When flag is true, a dialog offers single versus all instances, backed
                        // by PostDialogAction modes 8 and 9; when false, the event editor opens
                        // directly.
                        if (flag) {
                            DialogUtil.showSingleVsAllInstanceDialog(
                                4,
                                true,
                                PostDialogAction(card, 8),
                                PostDialogAction(card, 9)
                            )
                        } else {
                            WebUiNavigator.inNetwork().editEvent(card).show()
                        }
                    }
                    is ArticleCard -> {
                        WebUiNavigator.inNetwork().editArticle(card).show()
                    }
                    is MiveRoCard, is PollCard -> {
                        // Instead of opening an editor here, these card types hand a result tagged
                        // POST_EDIT to onComplete.
                        MNCallback.safeInvoke(onComplete, MoreMenuResult.create(MoreMenuAction.POST_EDIT))
                    }
                    else -> {
                        Timber.d("Got a non-valid PostCard type for Edit more menu action! '${card.id}'")
                        // An empty MoreMenuResult still goes to onComplete, so every card type
                        // outside the event and article branches gets a callback.
                        MNCallback.safeInvoke(onComplete, MoreMenuResult())
                    }
                }
            }
            3 -> {
                val onSingle = first as (() -> Unit)
                val onAll = second as (() -> Unit)
                // flag true runs the function held in first, and false runs the one held in
                // second.
                if (flag) {
                    onSingle()
                } else {
                    onAll()
                }
            }
            4 -> {
                val onConfirmed = first as ((GiftDefinitionData) -> Unit)
                val definition = second as GiftDefinitionData
                // When flag is false, the callback is skipped and only the gift-sent toast is
                // shown.
                if (flag) {
                    onConfirmed(definition)
                } else {
                    ToastUtil.showDefault(R.string.toast_gift_sent)
                }
            }
            5 -> return Conversation.addOrUpdateMessage(first as Conversation, second as ChatMessageData, flag)
            else -> PairConversationDetailFragment.beginCreate(
                first as Conversation,
                flag,
                Function0Consumer(second as () -> Unit, 1)
            )
        }
        return Unit
    }

    /**
     * serializable lands in first and obj in second, matching kind 0's FeedInstance and FeedCard
     * casts.
     */
    constructor(kind: Int, serializable: Serializable, obj: Any?, flag: Boolean) {
        this.kind = kind
        first = serializable
        this.flag = flag
        second = obj
    }

    /**
     * Used where first must be a function, as kinds 3 and 4 and the else kind expect.
     */
    constructor(flag: Boolean, function: Function<*>, obj: Any?, kind: Int) {
        this.kind = kind
        this.flag = flag
        first = function
        second = obj
    }

    /**
     * The model goes to first and the serializable to second, as kinds 1 and 5 read them.
     */
    constructor(model: IndexablePageableModel<*>, serializable: Serializable, flag: Boolean, kind: Int) {
        this.kind = kind
        first = model
        second = serializable
        this.flag = flag
    }
}
