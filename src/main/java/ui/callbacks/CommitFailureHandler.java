package ui.callbacks;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.features.carousel.adapters.DiscoveryMembersAdapter;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.utils.DialogUtil;

import java.io.Serializable;

import timber.log.Timber;

/**
 * Receives the failure of a save or request; the kind says which. 10 (dismissing a coachmark)
 * and 12 (refreshing a post card) are only logged. 21 (saving a new avatar), 25 (unfollowing) and
 * 26 (following) ran under the loading dialog: it closes and the error is shown.
 */
public final class CommitFailureHandler implements MNConsumer<CommandError>, Serializable {
   public final int kind;

   public CommitFailureHandler(int kind) {
      this.kind = kind;
   }

   /**
    * The adapter is not kept; only the kind is.
    */
   public CommitFailureHandler(DiscoveryMembersAdapter adapter, int kind) {
      this(kind);
   }

   @Override
   public final void acceptThrows(CommandError error) {
      switch (this.kind) {
         case 10:
            Timber.e("Failed to save the dismissed coachmark: " + error.getMessage());
            return;
         case 12:
            Timber.e("Failed to refresh the post card: " + error.getMessage());
            return;
         case 21:
            Timber.e("Failed to save the new avatar: " + error.getMessage());
            LoadingDialog.close();
            DialogUtil.showError(error);
            return;
         case 25:
         case 26:
            Timber.e("Failed to update the follow: " + error.getMessage());
            LoadingDialog.close();
            DialogUtil.showError(error);
            return;
         default:
            throw new IllegalStateException("Unknown kind " + this.kind);
      }
   }
}
