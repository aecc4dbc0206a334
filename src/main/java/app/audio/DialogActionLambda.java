/*
 * Runs one of a fixed set of parameterless actions, picked by an integer selector given at
 * construction. Selectors 8 to 11 act on navigation or on the full-screen container dialog, and 13
 * builds a ProfilePreviewDialogModel.Factory. Every other selector returns Unit, some after
 * reading a static field. Because the selector is fixed per instance, one class can stand in for
 * many different callbacks.
 */
package app.audio;

import android.content.Intent;

import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.features.feed.compose.actionbar.ActionBarWrapperModel;
import com.syrino.android.features.peopleexplorer.services.MembersServiceImpl;
import com.syrino.android.features.profile.models.preview.ProfilePreviewDialogModel;
import com.syrino.android.features.profile.screens.preview.ProfilePreviewScreenKt;
import com.syrino.android.ui.components.TruncatableHtmlModel;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;
import com.syrino.android.ui.dialogs.BaseContainerDialog;
import com.syrino.android.ui.dialogs.FullScreenContainerDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DialogActionLambda implements Function0 {
    public final int classId;

    @Override
    public final Object invoke() {
        Object unit = Unit.INSTANCE;
        // The return value is Unit for every selector except 13. Callers expecting a factory must
        // use selector 13.
        switch (classId) {
            case 0:
                return unit;
            case 1:
                return unit;
            case 2:
                return unit;
            case 3:
                return unit;
            case 4:
                return unit;
            case 5:
                return unit;
            case 6:
                return unit;
            case 7:
                return unit;
            case 8:
                // Selector 8 forwards to FragmentNavigator.handleBackPressed, which takes no
                // arguments.
                FragmentNavigator.handleBackPressed();
                return unit;
            case 9:
                // Selectors 9 and 11 do the same thing. If a container dialog instance exists, it
                // gets a return intent with the boolean extra "Key::mfa_success" set to true. The
                // dialog is then force-dismissed.
                BaseContainerDialog instance = FullScreenContainerDialog.getInstance();
                if (instance != null) {
                    // The intent is set before the dismiss call, so it is already attached by the
                    // time dismissal begins.
                    instance.setReturnIntent(new Intent().putExtra("Key::mfa_success", true));
                }
                // The dismiss call runs even when getInstance returned null, because it is outside
                // the null check.
                FullScreenContainerDialog.forceDismissIfShowing();
                return unit;
            case 10:
                // Selector 10 dismisses without setting any return intent, so no
                // "Key::mfa_success" extra is attached.
                FullScreenContainerDialog.forceDismissIfShowing();
                return unit;
            case 11:
                BaseContainerDialog instance2 = FullScreenContainerDialog.getInstance();
                if (instance2 != null) {
                    instance2.setReturnIntent(new Intent().putExtra("Key::mfa_success", true));
                }
                FullScreenContainerDialog.forceDismissIfShowing();
                return unit;
            case 12:
                return unit;
            case 13:
                // Every call with selector 13 builds a new factory around a fresh
                // MembersServiceImpl; nothing is cached between calls.
                return new ProfilePreviewDialogModel.Factory(new MembersServiceImpl());
            case 14:
                // Selectors 14 and 15 read ProfilePreviewScreenKt.previewAvatarSize and then
                // return Unit.
                AvatarSize avatarSize = ProfilePreviewScreenKt.previewAvatarSize;
                return unit;
            case 15:
                AvatarSize avatarSize2 = ProfilePreviewScreenKt.previewAvatarSize;
                return unit;
            case 16:
                return unit;
            case 17:
                // Selector 17 reads TruncatableHtmlModel.$stable, and selectors 20 and 21 read
                // ActionBarWrapperModel.$stable. All three then return Unit.
                int stable = TruncatableHtmlModel.$stable;
                return unit;
            case 18:
                return unit;
            case 19:
                return unit;
            case 20:
                int stable2 = ActionBarWrapperModel.$stable;
                return unit;
            case 21:
                int stable3 = ActionBarWrapperModel.$stable;
                return unit;
            case 22:
                return unit;
            case 23:
                return unit;
            case 24:
                return unit;
            case 25:
                return unit;
            case 26:
                return unit;
            case 27:
                return unit;
            case 28:
                return unit;
            default:
                return unit;
        }
    }

    /**
     * The selector is final and set only here, so each instance keeps performing one action for
     * its whole lifetime.
     */
    public DialogActionLambda(int classId) {
        this.classId = classId;
    }
}
