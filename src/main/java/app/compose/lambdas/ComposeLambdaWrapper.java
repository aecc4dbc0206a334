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
     * obj is cast to a different type in each case, so it must match the type that value selects.
     * A mismatch only surfaces as ClassCastException when invoke runs.
     */
    public ComposeLambdaWrapper(Object obj, int intArg, int value) {
        this.value = value;
        this.obj = obj;
        this.intArg = intArg;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // For every case except 24, p0 must be a Composer and p1 an Integer. The Composer is
        // passed on to the single call in each case.
        switch (this.value) {
            case 0: {
                Composer it = (Composer) p0;
                ((Integer) p1).intValue();
                // Bit 0 is set on the captured flags before they are forwarded. For example,
                // intArg 6 becomes 7, and 7 stays 7. Every composable case below does the same.
                int i = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                BaseSmallDialog scope = (BaseSmallDialog) obj;
                scope.Content(it, i);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer it2 = (Composer) p0;
                ((Integer) p1).intValue();
                int i2 = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                // Unlike case 0, obj here must be the scope implementation, not the dialog.
                BaseSmallDialogScopeImpl scope2 = (BaseSmallDialogScopeImpl) obj;
                scope2.Cancel(it2, i2);
                return Unit.INSTANCE;
            }
            case 2: {
                Object data = obj;
                Composer it3 = (Composer) p0;
                ((Integer) p1).intValue();
                int i3 = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                // obj is handed over as the day data, so it must be a DayData instance.
                StreakCalendarComponentKt.StreakCalendarDay((DayData) data, it3, i3);
                return Unit.INSTANCE;
            }
            case 3: {
                BaseComposeFragment baseComposeFragment = (BaseComposeFragment) obj;
                Composer it1 = (Composer) p0;
                ((Integer) p1).getClass();
                int i1 = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                int $changed = BaseComposeFragment.$stable;
                baseComposeFragment.TitleComponentSlot(it1, i1);
                return Unit.INSTANCE;
            }
            case 4: {
                Composer it6 = (Composer) p0;
                ((Integer) p1).intValue();
                int i6 = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                BaseExternalOnboardingComposeFragment baseExternalOnboardingComposeFragment = (BaseExternalOnboardingComposeFragment) obj;
                int $changed6 = BaseExternalOnboardingComposeFragment.$stable;
                baseExternalOnboardingComposeFragment.Footer(it6, i6);
                return Unit.INSTANCE;
            }
            case 5: {
                Composer it7 = (Composer) p0;
                ((Integer) p1).intValue();
                int i7 = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                CustomFieldsDrilldownFragment customFieldsDrilldownFragment = (CustomFieldsDrilldownFragment) obj;
                CustomFieldsDrilldownFragment.Companion companion = CustomFieldsDrilldownFragment.Companion;
                customFieldsDrilldownFragment.TitleComponentSlot(it7, i7);
                return Unit.INSTANCE;
            }
            case 6: {
                Composer it8 = (Composer) p0;
                ((Integer) p1).intValue();
                int i2 = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                AlertDialog alertDialog = (AlertDialog) obj;
                // The dialog is passed to the screen as an argument, whereas the fragment and
                // dialog cases call a method on obj as receiver.
                DebugToolsScreenKt.DebugToolsScreen(alertDialog, it8, i2);
                return Unit.INSTANCE;
            }
            case 7: {
                Composer it9 = (Composer) p0;
                ((Integer) p1).intValue();
                int i9 = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                MFASetupKeyFragment mFASetupKeyFragment = (MFASetupKeyFragment) obj;
                MFASetupKeyFragment.Companion companion9 = MFASetupKeyFragment.Companion;
                mFASetupKeyFragment.TitleComponentSlot(it9, i9);
                return Unit.INSTANCE;
            }
            case 8: {
                Composer it11 = (Composer) p0;
                ((Integer) p1).intValue();
                int i11 = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                MFATokenPromptFragment mFATokenPromptFragment = (MFATokenPromptFragment) obj;
                MFATokenPromptFragment.Companion companion11 = MFATokenPromptFragment.Companion;
                mFATokenPromptFragment.TitleComponentSlot(it11, i11);
                return Unit.INSTANCE;
            }
            case 9: {
                Composer it13 = (Composer) p0;
                ((Integer) p1).intValue();
                int i13 = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                ProfilePreviewDialog preview = (ProfilePreviewDialog) obj;
                preview.Content(it13, i13);
                return Unit.INSTANCE;
            }
            case 10: {
                Composer it2 = (Composer) p0;
                ((Integer) p1).intValue();
                int i2 = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                PersonState personState = (PersonState) obj;
                AvatarSize avatarSize = ProfilePreviewScreenKt.previewAvatarSize;
                ProfilePreviewScreenKt.ProfilePreviewScreenPreview(personState, it2, i2);
                return Unit.INSTANCE;
            }
            case 11: {
                Composer it14 = (Composer) p0;
                ((Integer) p1).intValue();
                int i14 = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                SentVerifyEmailPopup sentVerifyEmailPopup = (SentVerifyEmailPopup) obj;
                SentVerifyEmailPopup.Companion companion14 = SentVerifyEmailPopup.Companion;
                sentVerifyEmailPopup.TitleComponentSlot(it14, i14);
                return Unit.INSTANCE;
            }
            case 12: {
                Composer it = (Composer) p0;
                ((Integer) p1).intValue();
                int i = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                BadgeDetailPopup badgeDetailPopup = (BadgeDetailPopup) obj;
                BadgeDetailPopup.Companion companion = BadgeDetailPopup.Companion;
                badgeDetailPopup.Content(it, i);
                return Unit.INSTANCE;
            }
            case 13: {
                Object badgeListFragment = obj;
                Composer it15 = (Composer) p0;
                ((Integer) p1).intValue();
                int i15 = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                BadgeListFragment.Companion companion15 = BadgeListFragment.Companion;
                ((BadgeListFragment) badgeListFragment).TitleComponentSlot(it15, i15);
                return Unit.INSTANCE;
            }
            case 14: {
                PageableComposeRecyclerComponent recyclerComponent = (PageableComposeRecyclerComponent) obj;
                Composer it5 = (Composer) p0;
                ((Integer) p1).getClass();
                int i5 = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                int $changed4 = PageableComposeRecyclerComponent.$stable;
                recyclerComponent.ComposeContent(it5, i5);
                return Unit.INSTANCE;
            }
            case 15: {
                Composer it16 = (Composer) p0;
                ((Integer) p1).intValue();
                int i16 = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                SimpleComposeRecyclerComponent simpleComposeRecyclerComponent = (SimpleComposeRecyclerComponent) obj;
                int $changed3 = SimpleComposeRecyclerComponent.$stable;
                simpleComposeRecyclerComponent.ComposeContent(it16, i16);
                return Unit.INSTANCE;
            }
            case 16: {
                Composer it3 = (Composer) p0;
                ((Integer) p1).intValue();
                int i3 = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                GiftTransactionItemKt.GiftTransactionItem((GiftTransactionItemModel) obj, it3, i3);
                return Unit.INSTANCE;
            }
            case 17: {
                Composer it14a = (Composer) p0;
                ((Integer) p1).intValue();
                int i14a = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                GiftsCountComponentKt.GiftsCountComponent((GiftsCountModel) obj, it14a, i14a);
                return Unit.INSTANCE;
            }
            case 18: {
                Composer it121 = (Composer) p0;
                ((Integer) p1).intValue();
                int i121 = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                MilestoneEmojiComponentKt.MilestoneEmojiComponent((MilestoneEmojiComponentModel) obj, it121, i121);
                return Unit.INSTANCE;
            }
            case 19: {
                NotificationFragment notificationFragment = (NotificationFragment) obj;
                Composer it15a = (Composer) p0;
                ((Integer) p1).intValue();
                int i15a = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                NotificationFragment.Companion companion15a = NotificationFragment.Companion;
                notificationFragment.TitleComponentSlot(it15a, i15a);
                return Unit.INSTANCE;
            }
            case 20: {
                Object model = obj;
                Composer it6a = (Composer) p0;
                ((Integer) p1).intValue();
                int i6a = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                float spacing = ExternalOnboardingFooterComponentKt.footerSpacing;
                ExternalOnboardingFooterComponentKt.ExternalOnboardingFooter((ExternalOnboardingFooterModel) model, it6a, i6a);
                return Unit.INSTANCE;
            }
            case 21: {
                Composer it7a = (Composer) p0;
                ((Integer) p1).intValue();
                int i7a = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                FileAttachmentComponentKt.Preview((FileAttachmentStyle) obj, it7a, i7a);
                return Unit.INSTANCE;
            }
            case 22: {
                Composer it8a = (Composer) p0;
                ((Integer) p1).intValue();
                int i8 = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                float detailsSpacing = GiftTransactionDetailsScreenKt.detailsSpacing;
                GiftTransactionDetailsScreenKt.GiftTransactionDetailsScreen((GiftTransactionDetailsModel) obj, it8a, i8);
                return Unit.INSTANCE;
            }
            case 23: {
                Composer it9a = (Composer) p0;
                ((Integer) p1).intValue();
                int i9a = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                SendGiftDialog sendGiftDialog = (SendGiftDialog) obj;
                sendGiftDialog.Content(it9a, i9a);
                return Unit.INSTANCE;
            }
            // Here the arguments differ: p0 is a Boolean and p1 an AppUpdateInfo. intArg is
            // forwarded unchanged as the request value rather than as changed flags.
            case 24: {
                Context context = (Context) obj;
                // Unboxing throws NullPointerException if p0 is null, before the check below.
                boolean inProgress = (Boolean) p0;
                AppUpdateInfo appUpdateInfo = (AppUpdateInfo) p1;
                AppUtil appUtil = AppUtil.INSTANCE;
                // The prompt is launched only when the first argument is true and update info is
                // present. Otherwise nothing happens, and Unit is still returned.
                if (inProgress && appUpdateInfo != null) {
                    AppUtil.launchUpdatePrompt(context, appUpdateInfo, intArg);
                }
                return Unit.INSTANCE;
            }
            case 25: {
                Composer it17 = (Composer) p0;
                ((Integer) p1).intValue();
                int i17 = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                ComposableNavigationDrawerKt.NavigationDrawerContent((NavigationDrawerState) obj, it17, i17);
                return Unit.INSTANCE;
            }
            case 26: {
                Composer it18 = (Composer) p0;
                ((Integer) p1).intValue();
                int i18 = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                SimpleButtonComponentKt.PreviewSimpleButtonComponent((SimpleButtonSize) obj, it18, i18);
                return Unit.INSTANCE;
            }
            case 27: {
                Object scope3 = obj;
                Composer it19 = (Composer) p0;
                ((Integer) p1).intValue();
                int i19 = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                MutableInteractionSource mutableInteractionSource = ChatMessageComponentKt.interactionSource;
                // Case 27 accepts any ChatMessageScope, while case 28 below requires the
                // implementation class itself.
                ChatMessageComponentKt.ChatMessageScopeContent((ChatMessageScope) scope3, it19, i19);
                return Unit.INSTANCE;
            }
            case 28: {
                Object scope4 = obj;
                Composer it20 = (Composer) p0;
                ((Integer) p1).getClass();
                int i20 = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                MutableInteractionSource mutableInteractionSource2 = ChatMessageComponentKt.interactionSource;
                ChatMessageComponentKt.ChatMessageImplContent((ChatMessageScopeImpl) scope4, it20, i20);
                return Unit.INSTANCE;
            }
            // Any value outside 0 to 28, negatives included, lands here, so obj must then be a
            // Function0 callback.
            default: {
                Function0<Unit> resendClickCallback = (Function0)obj;
                Composer it21 = (Composer) p0;
                ((Integer) p1).intValue();
                int i21 = RecomposeScopeImplKt.updateChangedFlags(intArg | 1);
                EmailVerificationScreenKt.successEmailScreen(resendClickCallback, it21, i21);
                return Unit.INSTANCE;
            }
        }
    }
    /**
     * Receiver or argument for the selected case. It is never null-checked here, so a null fails
     * only when the case uses it.
     */
    private final Object obj;
    // Changed flags for the composable cases, request value for the update prompt case.
    private final int intArg;
    /**
     * Chooses the case in invoke. It is fixed at construction, so one instance always runs the
     * same lambda.
     */
    private final int value;
}
