/*
 * Action that opens the share confirmation dialog for a post. Variant 0 passes true and any other
 * variant passes false as the dialog's last argument, and the stored context and post are passed
 * through unchanged.
 */
package app.callbacks2;

import android.content.Context;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.ui.utils.DialogUtil;

import java.io.Serializable;

public final class ShareConfirmAction implements MNAction, Serializable {
    public final int variant;
    public final Context context;
    public final PostCard postCard;

    public ShareConfirmAction(Context context, PostCard postCard, int variant) {
        this.variant = variant;
        this.context = context;
        this.postCard = postCard;
    }

    @Override // com.syrino.android.app.callbacks.MNAction
    public final void runThrows() {
        switch (this.variant) {
            case 0:
                DialogUtil.showShareConfirmationDialog(this.context, this.postCard, true);
                return;
            default:
                DialogUtil.showShareConfirmationDialog(this.context, this.postCard, false);
                return;
        }
    }
}
