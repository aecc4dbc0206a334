/*
 * Handles one entry of a post's more menu, chosen by variant: 0 reports the post, 1 blocks the
 * user, 2 hides the post, 3 toggles the bookmark, and any other value toggles mute. Every branch
 * first sets the shared AtomicReference to MoreMenuAction.PENDING, so anything sharing that
 * reference can see an action is in flight. It then opens a dialog or starts a request that is
 * handed the consumer. The function returns Unit as a Kotlin () -> Unit.
 */
package app.callbacks2;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.data.constants.MoreMenuAction;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.presenters.utils.SubscriptionHandler;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.utils.DialogUtil;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public final class PostMoreMenuAction implements Function0 {
    // Selects which more-menu entry this instance handles
    public final int variant;
    /**
     * Shared with the caller, and the mute branch passes this same reference on to the mute
     * action.
     */
    public final AtomicReference actionRef;
    public final PostCard postCard;
    public final MNConsumer consumer;

    public PostMoreMenuAction(AtomicReference actionRef, PostCard postCard, MNConsumer consumer, int variant) {
        this.variant = variant;
        this.actionRef = actionRef;
        this.postCard = postCard;
        this.consumer = consumer;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The dialog branches set PENDING before the dialog is shown, and each dialog
                // receives the post and the consumer.
                this.actionRef.set(MoreMenuAction.PENDING);
                DialogUtil.showReportPostDialog(this.postCard, this.consumer);
                return Unit.INSTANCE;
            case 1:
                this.actionRef.set(MoreMenuAction.PENDING);
                DialogUtil.showUserBlockConfirmationDialog(this.postCard, this.consumer);
                return Unit.INSTANCE;
            case 2:
                this.actionRef.set(MoreMenuAction.PENDING);
                DialogUtil.showHidePostDialog(this.postCard, this.consumer);
                return Unit.INSTANCE;
            case 3:
                Timber.Forest bookmarkLog = Timber.Forest;
                bookmarkLog.d("Toggle Bookmark Selected", new Object[0]);
                // This is the only branch that shows a loading dialog. The bookmark request runs
                // under the navigator's SubscriptionHandler, and its success callback is a
                // PostMenuAction3 built from the consumer and the post.
                LoadingDialog.showDark();
                this.actionRef.set(MoreMenuAction.PENDING);
                SubscriptionHandler subscriptionHandler = FragmentNavigator.INSTANCE.getSubscriptionHandler();
                MNConsumer resultConsumer = this.consumer;
                PostCard post = this.postCard;
                post.toggleBookmark(subscriptionHandler, new PostMenuAction3(3, resultConsumer, post), new ActionCallback(16));
                return Unit.INSTANCE;
            default:
                // Unlike the bookmark branch, no loading dialog is shown here, and the mute action
                // is built and run at once.
                Timber.Forest muteLog = Timber.Forest;
                muteLog.d("Toggle Mute Selected", new Object[0]);
                this.actionRef.set(MoreMenuAction.PENDING);
                PostCard card = this.postCard;
                // The requested mute state is the inverse of the current one, so a post the user
                // has muted passes false. PostCommentsMuteAction's request step sends it (what
                // DialogUtil's private handlePostMuteToggle ran).
                new PostCommentsMuteAction(this.consumer, card, this.actionRef, !card.getHasCurrentUserMuted()).run();
                return Unit.INSTANCE;
        }
    }
}
