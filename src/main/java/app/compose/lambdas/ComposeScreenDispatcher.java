/*
 * Re-runs one of thirty composable calls when Compose restarts a recompose scope, choosing the
 * call by a fixed integer id. A caller builds an instance with the receiver, the single argument
 * and the changed-flag word of the original call, and Compose later calls invoke with the active
 * Composer. invoke casts the stored receiver and argument to the types the chosen target expects,
 * passes the Composer through, and derives the flags from the stored word rather than from the
 * value it is handed. All four fields are final, so the same instance can be invoked repeatedly
 * and reproduces the same call each time.
 */
package app.compose.lambdas;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.data.models.Person;
import com.syrino.android.features.audio.AudioAttachmentComponentKt;
import com.syrino.android.features.audio.AudioAttachmentModel;
import com.syrino.android.features.automations.dialogs.AutomationOnScreenDialog;
import com.syrino.android.features.badges.screens.BadgeListFragment;
import com.syrino.android.features.course.screens.TableOfContentsComposeFragment;
import com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment;
import com.syrino.android.features.debug.bugreporter.screens.LogsFragment;
import com.syrino.android.features.debug.bugreporter.screens.LogsFragmentModel;
import com.syrino.android.features.gamification.models.SendGiftModel;
import com.syrino.android.features.gamification.screens.GiftTransactionDetailsScreenKt;
import com.syrino.android.features.gamification.screens.GiftTransactionDialog;
import com.syrino.android.features.gamification.screens.GiftTransactionsFragment;
import com.syrino.android.features.gamification.screens.SendGiftScreenKt;
import com.syrino.android.features.mfa.fragments.MFASetupIntroductionFragment;
import com.syrino.android.features.mfa.fragments.MFASetupKeyFragment;
import com.syrino.android.features.mfa.fragments.MFASetupRequiredFragment;
import com.syrino.android.features.mfa.fragments.MFATokenPromptFragment;
import com.syrino.android.features.migration.screens.SentVerifyEmailPopup;
import com.syrino.android.features.notifications.screens.NotificationFragment;
import com.syrino.android.features.onboarding.external.screens.ExternalChooserComposeFragment;
import com.syrino.android.features.onboarding.external.screens.ExternalSplashComposeFragment;
import com.syrino.android.features.onboarding.external.screens.SplashChooserTransitionFragment;
import com.syrino.android.features.reactions.screens.CustomEmojiPicker;
import com.syrino.android.features.reactions.screens.DefaultEmojiPicker;
import com.syrino.android.ui.components.recycler.BaseComposeRecyclerComponent;
import com.syrino.android.ui.compose.PreviewableKt;
import com.syrino.android.ui.dialogs.compose.SmallDialog;
import com.syrino.android.ui.dialogs.compose.SmallDialogScope;
import com.syrino.android.ui.fragments.compose.BaseExternalOnboardingComposeFragment;

import decoration.ScreenDecorator;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.reflect.KProperty;

// Restart lambda shared by several composables: re-invokes the composable selected by id with its captured arguments.
public final class ComposeScreenDispatcher implements Function2 {
    /**
     * Selects the switch branch in invoke; 0 to 28 name specific targets and any other value,
     * including negatives, falls to the default branch.
     */
    public final int id;
    /**
     * First operand of the re-run call: the instance whose composable member is called, or the
     * first parameter when the target is a top-level function, as in cases 4, 19, 20, 23 and 24.
     */
    public final Object receiver;
    /**
     * Second operand, cast per branch to what the target declares: a content lambda, a scope, a
     * model, padding or a modifier.
     */
    public final Object argument;
    /**
     * Changed-flag word captured from the original call; it is replayed on every restart instead
     * of the flags Compose passes to invoke.
     */
    public final int changed;

    /**
     * Parameter order differs from field order: receiver, argument, changed, then id, so a call
     * site that swaps changed and id silently selects the wrong branch.
     */
    public ComposeScreenDispatcher(Object receiver, Object argument, int changed, int id) {
        this.id = id;
        this.receiver = receiver;
        this.argument = argument;
        this.changed = changed;
    }

    /**
     * Returns Unit.INSTANCE on every branch; the second parameter is never read, so all flag
     * information comes from the captured word.
     */
    @Override
    public final Object invoke(Object composer, Object flags) {
        int changed = this.changed;
        Object argument = this.argument;
        Object receiver = this.receiver;
        // Each branch casts receiver and argument without a check, so an id paired with objects of
        // other types fails with a ClassCastException when Compose restarts the scope.
        switch (this.id) {
            // Dialog bodies in cases 0, 9 and 21 take the SmallDialogScope the dialog was drawn
            // in, so the same scope must be captured for the body to run again.
            case 0:
                SmallDialog.Companion companion = SmallDialog.Companion;
                ((SmallDialog) receiver).Body((SmallDialogScope) argument, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                // Every branch ORs 1 into the captured word before updateChangedFlags; the lowest
                // bit is the one Compose uses to force the body to execute, for example a captured
                // 6 becomes 7 before the conversion.
                return Unit.INSTANCE;
            // Screen-style branches (1, 3, 5 to 8, 10, 11, 13, 17, 22) pass a content lambda as
            // the argument and call the member on the fragment held in receiver.
            case 1:
                TableOfContentsComposeFragment.Companion tableOfContentsCompanion = TableOfContentsComposeFragment.Companion;
                ((TableOfContentsComposeFragment) receiver).Screen((Function2) argument, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 2:
                int stable = BaseExternalOnboardingComposeFragment.$stable;
                ((BaseExternalOnboardingComposeFragment) receiver).Theme((Function2) argument, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 3:
                CustomFieldsDrilldownFragment.Companion customFieldsCompanion = CustomFieldsDrilldownFragment.Companion;
                ((CustomFieldsDrilldownFragment) receiver).Screen((Function2) argument, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            // Top-level row composable: the RowScope acts as the receiver operand and the audio
            // model as the argument, so layout scope and data are both replayed.
            case 4:
                float audioDimension = AudioAttachmentComponentKt.defaultDimension;
                AudioAttachmentComponentKt.AudioAttachmentRow((RowScope) receiver, (AudioAttachmentModel) argument, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 5:
                MFASetupIntroductionFragment.Companion introductionCompanion = MFASetupIntroductionFragment.Companion;
                ((MFASetupIntroductionFragment) receiver).Screen((Function2) argument, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 6:
                MFASetupKeyFragment.Companion setupKeyCompanion = MFASetupKeyFragment.Companion;
                ((MFASetupKeyFragment) receiver).Screen((Function2) argument, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 7:
                int setupRequiredStable = MFASetupRequiredFragment.$stable;
                ((MFASetupRequiredFragment) receiver).Screen((Function2) argument, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 8:
                MFATokenPromptFragment.Companion tokenPromptCompanion = MFATokenPromptFragment.Companion;
                ((MFATokenPromptFragment) receiver).Screen((Function2) argument, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 9:
                AutomationOnScreenDialog.Companion automationCompanion = AutomationOnScreenDialog.Companion;
                ((AutomationOnScreenDialog) receiver).Body((SmallDialogScope) argument, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 10:
                SentVerifyEmailPopup.Companion verifyEmailCompanion = SentVerifyEmailPopup.Companion;
                ((SentVerifyEmailPopup) receiver).Screen((Function2) argument, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 11:
                int logsStable = LogsFragment.$stable;
                ((LogsFragment) receiver).Screen((Function2) argument, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            // LogsFragment appears under two ids; 11 calls Screen with a lambda, while 12 calls
            // LogsScreen with a LogsFragmentModel, so the id alone decides which overload runs.
            case 12:
                int logsModelStable = LogsFragment.$stable;
                ((LogsFragment) receiver).LogsScreen((LogsFragmentModel) argument, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 13:
                BadgeListFragment.Companion badgeListCompanion = BadgeListFragment.Companion;
                ((BadgeListFragment) receiver).Screen((Function2) argument, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            // RenderItem receives the argument without a cast, so any item type the recycler
            // component accepts passes through unchanged.
            case 14:
                KProperty[] renderItemProperties = BaseComposeRecyclerComponent.delegatedProperties;
                ((BaseComposeRecyclerComponent) receiver).RenderItem(argument, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            // The pull-to-refresh container takes a three-argument lambda, unlike the two-argument
            // content lambdas of the screen branches.
            case 15:
                KProperty[] pullToRefreshProperties = BaseComposeRecyclerComponent.delegatedProperties;
                ((BaseComposeRecyclerComponent) receiver).PullToRefreshContainer((Function3) argument, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            // Decorator wraps a content lambda the same way the screen branches do, but on a
            // ScreenDecorator receiver.
            case 16:
                ((ScreenDecorator) receiver).Decoration((Function2) argument, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 17:
                NotificationFragment.Companion notificationCompanion = NotificationFragment.Companion;
                ((NotificationFragment) receiver).Screen((Function2) argument, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            // Same fragment as case 17 but a different member: BoxContent runs inside the BoxScope
            // captured as the argument.
            case 18:
                NotificationFragment.Companion notificationBoxCompanion = NotificationFragment.Companion;
                ((NotificationFragment) receiver).BoxContent((BoxScope) argument, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            // Both operands are lambdas here: the receiver becomes the first Function2 parameter
            // of Previewable and the argument the second, so their order at construction must
            // match.
            case 19:
                PreviewableKt.Previewable((Function2) receiver, (Function2) argument, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            // A top-level detail row whose receiver is a plain String and whose argument is an
            // MNString, replayed as the two values the row was first given.
            case 20:
                float giftDetailsDimension = GiftTransactionDetailsScreenKt.defaultDimension;
                GiftTransactionDetailsScreenKt.DetailRow((String) receiver, (MNString) argument, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 21:
                ((GiftTransactionDialog) receiver).Body((SmallDialogScope) argument, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 22:
                GiftTransactionsFragment.Companion giftTransactionsCompanion = GiftTransactionsFragment.Companion;
                ((GiftTransactionsFragment) receiver).Screen((Function2) argument, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            // The send-gift screen takes its model as receiver and a four-argument callback as
            // argument.
            case 23:
                SendGiftScreenKt.SendGiftScreen((SendGiftModel) receiver, (Function4) argument, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            // The message input replays the recipient Person and the TextFieldState holding the
            // typed text, so restarts keep the same state object.
            case 24:
                SendGiftScreenKt.RecipientMessageInput((Person) receiver, (TextFieldState) argument, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            // Cases 25 to 27 call Body on onboarding fragments with the PaddingValues captured
            // from the enclosing layout.
            case 25:
                int chooserStable = ExternalChooserComposeFragment.$stable;
                ((ExternalChooserComposeFragment) receiver).Body((PaddingValues) argument, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 26:
                int splashStable = ExternalSplashComposeFragment.$stable;
                ((ExternalSplashComposeFragment) receiver).Body((PaddingValues) argument, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 27:
                int transitionStable = SplashChooserTransitionFragment.$stable;
                ((SplashChooserTransitionFragment) receiver).Body((PaddingValues) argument, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            // Custom picker content runs with the Modifier captured at the first call.
            case 28:
                ((CustomEmojiPicker) receiver).EmojiPickerContent((Modifier) argument, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            // Catches every id not listed above, so any unknown value, for example 29 or -1, is
            // treated as a DefaultEmojiPicker call and fails on the cast if the receiver is
            // anything else.
            default:
                ((DefaultEmojiPicker) receiver).EmojiPickerContent((Modifier) argument, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                // Last branch still returns Unit.INSTANCE, matching the Function2 contract that
                // every branch upholds.
                return Unit.INSTANCE;
        }
    }
}
