/*
 * Packs thirty different two-argument callbacks into one Function2. The value given at
 * construction picks the branch, and invoke runs it. Every branch except case 24 treats p0 as a
 * Compose Composer and p1 as a boxed Integer. Those branches cast captured to a particular dialog,
 * fragment, component, model or callback, then call a composable with flags derived from intArg.
 * Case 24 instead takes a Boolean and an app update info object and may open the update prompt.
 * All fields are final, so an instance runs the same branch with the same captured object on every
 * invoke.
 */
package app.compose.lambdas;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.features.badges.dialogs.BadgeDetailPopup;
import com.syrino.android.features.badges.screens.BadgeListFragment;
import com.syrino.android.features.chat.compose.ChatMessageComponentKt;
import com.syrino.android.features.chat.compose.ChatMessageScope;
import com.syrino.android.features.chat.compose.ChatMessageScopeImpl;
import com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment;
import com.syrino.android.features.drawer.pages.ComposableNavigationDrawerKt;
import com.syrino.android.features.drawer.pages.NavigationDrawerState;
import com.syrino.android.features.emailverification.screens.EmailVerificationScreenKt;
import com.syrino.android.features.gamification.components.GiftTransactionItemKt;
import com.syrino.android.features.gamification.components.GiftsCountComponentKt;
import com.syrino.android.features.gamification.components.MilestoneEmojiComponentKt;
import com.syrino.android.features.gamification.models.GiftTransactionDetailsModel;
import com.syrino.android.features.gamification.models.GiftTransactionItemModel;
import com.syrino.android.features.gamification.models.GiftsCountModel;
import com.syrino.android.features.gamification.models.MilestoneEmojiComponentModel;
import com.syrino.android.features.gamification.screens.GiftTransactionDetailsScreenKt;
import com.syrino.android.features.gamification.screens.SendGiftDialog;
import com.syrino.android.features.mfa.fragments.MFASetupKeyFragment;
import com.syrino.android.features.mfa.fragments.MFATokenPromptFragment;
import com.syrino.android.features.migration.screens.SentVerifyEmailPopup;
import com.syrino.android.features.notifications.screens.NotificationFragment;
import com.syrino.android.features.onboarding.external.component.compose.ExternalOnboardingFooterComponentKt;
import com.syrino.android.features.onboarding.external.component.compose.ExternalOnboardingFooterModel;
import com.syrino.android.features.profile.components.StreakCalendarComponentKt;
import com.syrino.android.features.profile.models.PersonState;
import com.syrino.android.features.profile.screens.preview.ProfilePreviewDialog;
import com.syrino.android.features.profile.screens.preview.ProfilePreviewScreenKt;
import com.syrino.android.ui.DebugToolsScreenKt;
import com.syrino.android.ui.components.recycler.PageableComposeRecyclerComponent;
import com.syrino.android.ui.components.recycler.SimpleComposeRecyclerComponent;
import com.syrino.android.ui.compose.components.attachments.FileAttachmentComponentKt;
import com.syrino.android.ui.compose.components.attachments.FileAttachmentStyle;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;
import com.syrino.android.ui.compose.components.button.SimpleButtonComponentKt;
import com.syrino.android.ui.compose.components.button.SimpleButtonSize;
import com.syrino.android.ui.dialogs.compose.BaseSmallDialog;
import com.syrino.android.ui.dialogs.compose.BaseSmallDialogScopeImpl;
import com.syrino.android.ui.fragments.compose.BaseComposeFragment;
import com.syrino.android.ui.fragments.compose.BaseExternalOnboardingComposeFragment;

import app.ui.DayData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Several two-argument lambdas grouped in one class; {@code value} selects which one runs.
 */
public final class ComposeLambdaWrapper implements Function2 {

    /**
     * captured is cast to a different type in each case, so it must match the type that value selects.
     * A mismatch only surfaces as ClassCastException when invoke runs.
     */
    public ComposeLambdaWrapper(Object captured, int intArg, int value) {
        // These three values are fixed once here, so the branch an instance takes and its
        // arguments are decided at construction.
        this.value = value;
        this.captured = captured;
        this.intArg = intArg;
    }

    /**
     * Every branch returns Unit.INSTANCE. The casts on p0, p1 and captured run before any
     * composable or prompt call, so a wrong type fails before any composable or prompt is called.
     */
    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.value) {
            // Cases 0, 9, 12 and 23 recompose a dialog's Content with captured as the receiver.
            // Each branch casts to its own dialog class, so a dialog built for one of these cases
            // fails in the others.
            case 0: {
                // p0 must be the Composer. On the following line p1 is unboxed only as a check and
                // the int is discarded, so a null p1 throws NullPointerException there.
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                // OR-ing 1 sets the lowest bit of the stored flags before updateChangedFlags
                // adjusts them. For example, intArg 0 and intArg 1 both go in as 1, and intArg 4
                // goes in as 5. The incoming p1 value plays no part.
                int changed = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                BaseSmallDialog scope = (BaseSmallDialog) captured;
                scope.Content(composer, changed);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                // Unlike case 0, captured here must be the scope implementation, not the dialog.
                BaseSmallDialogScopeImpl scope2 = (BaseSmallDialogScopeImpl) captured;
                scope2.Cancel(composer, changed);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                // captured is handed over as the day data, so it must be a DayData instance.
                StreakCalendarComponentKt.StreakCalendarDay((DayData) captured, composer, changed);
                return Unit.INSTANCE;
            }
            // Cases 3, 5, 7, 8, 11, 13 and 19 all recompose a fragment's TitleComponentSlot, and
            // only the fragment class in the cast differs. captured must therefore be that exact
            // class or a subclass of it.
            case 3: {
                // Here captured is cast before the Composer, so a wrong captured type is the first
                // failure. On the following line p1 is checked with getClass instead of being
                // unboxed, and that still throws on null.
                BaseComposeFragment baseComposeFragment = (BaseComposeFragment) captured;
                Composer composer = (Composer) p0;
                ((Integer) p1).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                int $changed = BaseComposeFragment.$stable;
                baseComposeFragment.TitleComponentSlot(composer, changed);
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                // Unlike the title cases, this branch recomposes the onboarding fragment's Footer.
                BaseExternalOnboardingComposeFragment baseExternalOnboardingComposeFragment = (BaseExternalOnboardingComposeFragment) captured;
                int $changed6 = BaseExternalOnboardingComposeFragment.$stable;
                baseExternalOnboardingComposeFragment.Footer(composer, changed);
                return Unit.INSTANCE;
            }
            case 5: {
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                CustomFieldsDrilldownFragment customFieldsDrilldownFragment = (CustomFieldsDrilldownFragment) captured;
                CustomFieldsDrilldownFragment.Companion companion = CustomFieldsDrilldownFragment.Companion;
                customFieldsDrilldownFragment.TitleComponentSlot(composer, changed);
                return Unit.INSTANCE;
            }
            case 6: {
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                AlertDialog alertDialog = (AlertDialog) captured;
                // The dialog is passed to the screen as an argument, whereas the fragment and
                // dialog cases call a method on captured as receiver.
                DebugToolsScreenKt.DebugToolsScreen(alertDialog, composer, changed);
                return Unit.INSTANCE;
            }
            case 7: {
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                MFASetupKeyFragment mFASetupKeyFragment = (MFASetupKeyFragment) captured;
                MFASetupKeyFragment.Companion companion9 = MFASetupKeyFragment.Companion;
                mFASetupKeyFragment.TitleComponentSlot(composer, changed);
                return Unit.INSTANCE;
            }
            case 8: {
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                MFATokenPromptFragment mFATokenPromptFragment = (MFATokenPromptFragment) captured;
                MFATokenPromptFragment.Companion companion11 = MFATokenPromptFragment.Companion;
                mFATokenPromptFragment.TitleComponentSlot(composer, changed);
                return Unit.INSTANCE;
            }
            case 9: {
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                // The dialog instance itself is the receiver. Passing PersonState here belongs to
                // case 10 and would fail the cast.
                ProfilePreviewDialog preview = (ProfilePreviewDialog) captured;
                preview.Content(composer, changed);
                return Unit.INSTANCE;
            }
            case 10: {
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                // captured is passed as the PersonState argument of the preview screen, not used
                // as a receiver.
                PersonState personState = (PersonState) captured;
                AvatarSize avatarSize = ProfilePreviewScreenKt.previewAvatarSize;
                ProfilePreviewScreenKt.ProfilePreviewScreenPreview(personState, composer, changed);
                return Unit.INSTANCE;
            }
            case 11: {
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                SentVerifyEmailPopup sentVerifyEmailPopup = (SentVerifyEmailPopup) captured;
                SentVerifyEmailPopup.Companion companion14 = SentVerifyEmailPopup.Companion;
                sentVerifyEmailPopup.TitleComponentSlot(composer, changed);
                return Unit.INSTANCE;
            }
            case 12: {
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                BadgeDetailPopup badgeDetailPopup = (BadgeDetailPopup) captured;
                BadgeDetailPopup.Companion companion = BadgeDetailPopup.Companion;
                badgeDetailPopup.Content(composer, changed);
                return Unit.INSTANCE;
            }
            case 13: {
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                BadgeListFragment.Companion companion15 = BadgeListFragment.Companion;
                ((BadgeListFragment) captured).TitleComponentSlot(composer, changed);
                return Unit.INSTANCE;
            }
            // Cases 14 and 15 both call ComposeContent, but on different recycler classes. A
            // pageable component only works with 14, and a simple one only with 15. As in case 3,
            // captured is cast first and p1 is checked with getClass.
            case 14: {
                PageableComposeRecyclerComponent recyclerComponent = (PageableComposeRecyclerComponent) captured;
                Composer composer = (Composer) p0;
                ((Integer) p1).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                int $changed4 = PageableComposeRecyclerComponent.$stable;
                recyclerComponent.ComposeContent(composer, changed);
                return Unit.INSTANCE;
            }
            case 15: {
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                SimpleComposeRecyclerComponent simpleComposeRecyclerComponent = (SimpleComposeRecyclerComponent) captured;
                int $changed3 = SimpleComposeRecyclerComponent.$stable;
                simpleComposeRecyclerComponent.ComposeContent(composer, changed);
                return Unit.INSTANCE;
            }
            case 16: {
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                // Cases 16, 17, 18, 20 and 22 pass captured as the model argument of a top-level
                // composable. The model class must match the case; for example, case 17 needs a
                // GiftsCountModel and case 16 a GiftTransactionItemModel.
                GiftTransactionItemKt.GiftTransactionItem((GiftTransactionItemModel) captured, composer, changed);
                return Unit.INSTANCE;
            }
            case 17: {
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                GiftsCountComponentKt.GiftsCountComponent((GiftsCountModel) captured, composer, changed);
                return Unit.INSTANCE;
            }
            case 18: {
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                MilestoneEmojiComponentKt.MilestoneEmojiComponent((MilestoneEmojiComponentModel) captured, composer, changed);
                return Unit.INSTANCE;
            }
            case 19: {
                NotificationFragment notificationFragment = (NotificationFragment) captured;
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                NotificationFragment.Companion companion15a = NotificationFragment.Companion;
                notificationFragment.TitleComponentSlot(composer, changed);
                return Unit.INSTANCE;
            }
            case 20: {
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                float spacing = ExternalOnboardingFooterComponentKt.footerSpacing;
                ExternalOnboardingFooterComponentKt.ExternalOnboardingFooter((ExternalOnboardingFooterModel) captured, composer, changed);
                return Unit.INSTANCE;
            }
            case 21: {
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                // Here captured is a style value rather than a model, and the preview is drawn for
                // that style. Case 26 works the same way with a button size.
                FileAttachmentComponentKt.Preview((FileAttachmentStyle) captured, composer, changed);
                return Unit.INSTANCE;
            }
            case 22: {
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                float detailsSpacing = GiftTransactionDetailsScreenKt.detailsSpacing;
                GiftTransactionDetailsScreenKt.GiftTransactionDetailsScreen((GiftTransactionDetailsModel) captured, composer, changed);
                return Unit.INSTANCE;
            }
            case 23: {
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                SendGiftDialog sendGiftDialog = (SendGiftDialog) captured;
                sendGiftDialog.Content(composer, changed);
                return Unit.INSTANCE;
            }
            case 24: {
                // This is the only branch with no Composer. p0 is a Boolean and p1 an update info
                // object, and intArg reaches launchUpdatePrompt unchanged instead of going through
                // updateChangedFlags.
                Context context = (Context) captured;
                // Unboxing throws NullPointerException on a null p0. That happens before p1 is
                // checked for null below.
                boolean inProgress = (Boolean) p0;
                AppUpdateInfo appUpdateInfo = (AppUpdateInfo) p1;
                AppUtil appUtil = AppUtil.INSTANCE;
                // Both conditions must hold. A false flag or a null update info returns Unit with
                // no prompt; for example, (true, null) and (false, info) both do nothing.
                if (inProgress && appUpdateInfo != null) {
                    AppUtil.launchUpdatePrompt(context, appUpdateInfo, intArg);
                }
                return Unit.INSTANCE;
            }
            case 25: {
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                // The drawer content is built from the captured NavigationDrawerState, which is
                // passed as the first argument.
                ComposableNavigationDrawerKt.NavigationDrawerContent((NavigationDrawerState) captured, composer, changed);
                return Unit.INSTANCE;
            }
            case 26: {
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                SimpleButtonComponentKt.PreviewSimpleButtonComponent((SimpleButtonSize) captured, composer, changed);
                return Unit.INSTANCE;
            }
            case 27: {
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                MutableInteractionSource mutableInteractionSource = ChatMessageComponentKt.interactionSource;
                // Case 27 takes the ChatMessageScope interface and case 28 the
                // ChatMessageScopeImpl class. An object that is a ChatMessageScope but not a
                // ChatMessageScopeImpl works only with 27.
                ChatMessageComponentKt.ChatMessageScopeContent((ChatMessageScope) captured, composer, changed);
                return Unit.INSTANCE;
            }
            case 28: {
                Composer composer = (Composer) p0;
                ((Integer) p1).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                MutableInteractionSource mutableInteractionSource2 = ChatMessageComponentKt.interactionSource;
                ChatMessageComponentKt.ChatMessageImplContent((ChatMessageScopeImpl) captured, composer, changed);
                return Unit.INSTANCE;
            }
            // Any value outside 0 to 28, negatives included, lands here, so captured must then be a
            // Function0 callback.
            default: {
                // The generic type argument is not checked at runtime, so this cast only verifies
                // that captured implements Function0. The callback is handed on without being
                // called here.
                Function0<Unit> resendClickCallback = (Function0)captured;
                Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                EmailVerificationScreenKt.successEmailScreen(resendClickCallback, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
    /**
     * Holds either the receiver or the first argument of the chosen call. For example, it is a
     * fragment in case 3, a Context in case 24 and a Function0 in the default branch.
     */
    private final Object captured;
    // Changed flags for the composable cases, request value for the update prompt case.
    private final int intArg;
    /**
     * Read only by the switch in invoke. It is final, so one instance always runs the same branch.
     */
    private final int value;
}
