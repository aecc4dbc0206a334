/*
 * Acts on the option a user picks in a post's more menu, with the constructor's action code
 * telling which menu produced it: ActionBarClickListener passes 0 for a post still processing and
 * 1 for the root menu. Each call casts its argument to MoreMenuResult and switches on menuAction,
 * and most actions return at once. Code 0 handles moving to draft, editing, deleting and the
 * learn-more link, while code 1 handles only editing and adding a reaction.
 */
package app.feed.handlers

import app.actions7.TaggedAction
import app.callbacks2.EventCardAction
import app.live.callbacks.DispatchAction
import app.consumers2.SwitchConsumer
import valvoto.SegmentActionRunner
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.constants.MoreMenuAction
import com.syrino.android.features.feed.components.ActionBarComponent
import com.syrino.android.features.feed.components.ActionBarModel
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class MoreMenuResultConsumer(private val component: ActionBarComponent, private val action: Int) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(o: Any) {
        // Any code other than 0 takes the second branch, and an argument that is not a
        // MoreMenuResult throws ClassCastException on either path.
        when (action) {
            0 -> {
                when ((o as MoreMenuResult).menuAction) {
                    MoreMenuAction.NOTHING, MoreMenuAction.POST_COMMENT, MoreMenuAction.POST_UNSAVED,
                    MoreMenuAction.POST_MUTED, MoreMenuAction.POST_SHARED,
                        MoreMenuAction.POST_BLACKLIST_TOGGLE, MoreMenuAction.POST_COMMENTS_TOGGLE,
                        MoreMenuAction.MEMBER_BLOCKED, MoreMenuAction.POST_ADD_REACTION,
                        MoreMenuAction.REACTION_SELECTED, MoreMenuAction.PENDING -> return
                    MoreMenuAction.POST_SEND_TO_DRAFT -> {
                        // The dark loading dialog is shown before moveToDraft is called, so
                        // progress is visible while the move runs.
                        LoadingDialog.showDark()
                        (component.model as ActionBarModel).postCardModel.moveToDraft(
                            component, SegmentActionRunner(4), SwitchConsumer(25))
                        return
                    }
                    // Article cards open the web article editor, and every other card type opens
                    // PostFragment for the card.
                    MoreMenuAction.POST_EDIT ->
                        if ((component.model as ActionBarModel)
                                .postCardModel is ArticleCard) {
                            WebUiNavigator
                                .inNetwork()
                                .editArticle((component.model as ActionBarModel).postCardModel
                                        as ArticleCard)
                                .show()
                        } else {
                            PostFragment.fromPostCard(
                                    (component.model as ActionBarModel).postCardModel)
                                .show()
                            return
                        }
                    MoreMenuAction.POST_DELETED -> {
                        // The delete action is built up front so both paths share it. An event
                        // card first asks whether to act on a single instance or all instances,
                        // passing the action inside DispatchAction, while any other card runs it
                        // at once.
                        val deleteAction: MNAction = TaggedAction(component, 4)
                        if ((component.model as ActionBarModel).postCardModel is EventCard) {
                            val card = (component.model as ActionBarModel).postCardModel
                                    as EventCard
                            DialogUtil.showSingleVsAllInstanceDialog(3, false,
                                DispatchAction(card, deleteAction, 24),
                                EventCardAction(card, 1)
                            )
                            return
                        }
                        deleteAction.run()
                        return
                    }
                    // Opens the native video FAQ link from AppConfig in a browser.
                    MoreMenuAction.LEARN_MORE ->
                        AppUtil.launchBrowser(AppConfig.getNativeVideoFaqLink())
                }
            }
            else -> when ((o as MoreMenuResult).menuAction) {
                // In the root menu the draft, delete and learn-more options are ignored, unlike
                // under code 0.
                MoreMenuAction.POST_SEND_TO_DRAFT, MoreMenuAction.POST_DELETED,
                    MoreMenuAction.LEARN_MORE, MoreMenuAction.NOTHING, MoreMenuAction.POST_COMMENT,
                    MoreMenuAction.POST_UNSAVED, MoreMenuAction.POST_MUTED,
                    MoreMenuAction.POST_SHARED, MoreMenuAction.POST_BLACKLIST_TOGGLE,
                    MoreMenuAction.POST_COMMENTS_TOGGLE, MoreMenuAction.MEMBER_BLOCKED,
                    MoreMenuAction.REACTION_SELECTED, MoreMenuAction.PENDING -> return
                MoreMenuAction.POST_EDIT ->
                    PostFragment.fromPostCard((component.model as ActionBarModel)
                            .postCardModel).show()
                // The reaction handler is nullable, so when none is set this option does nothing.
                MoreMenuAction.POST_ADD_REACTION ->
                    (component.model as ActionBarModel).onAddReactionClick?.invoke()
            }
        }
    }
}
