/*
 * Acts as a two-argument function that takes a Composer and an Integer and renders one preview
 * composable. Each instance fixes both the preview picked by caseId and the changed flags it
 * forwards, so invoking the same object again redraws that preview with the same arguments. Every
 * branch ORs the stored flags with 1, passes them through updateChangedFlags and returns
 * Unit.INSTANCE. Some branches first read a field or getter of the target's file class.
 */
package ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.app.component.button.SelectableButtonRowComponentKt;
import com.syrino.android.app.component.indicators.LiveActivityIndicatorComponentKt;
import com.syrino.android.app.theme.MNColorKt;
import com.syrino.android.features.chat.compose.conversation.list.ConversationListItemComponentKt;
import com.syrino.android.features.course.compose.components.CourseNoContentComponentKt;
import com.syrino.android.features.drawer.components.globalfeature.GlobalFeatureItemKt;
import com.syrino.android.features.drawer.components.links.LinkItemKt;
import com.syrino.android.features.emailverification.screens.EmailVerificationScreenKt;
import com.syrino.android.features.gamification.components.GiftsCountComponentKt;
import com.syrino.android.features.gamification.screens.GameCenterScreenKt;
import com.syrino.android.features.gamification.screens.GiftTransactionDetailsScreenKt;
import com.syrino.android.features.profile.components.StreakCalendarComponentKt;
import com.syrino.android.features.profile.screens.ProfileEditScreenKt;
import com.syrino.android.features.profile.screens.ProfileScreenKt;
import com.syrino.android.features.profile.screens.preview.ProfilePreviewScreenKt;
import com.syrino.android.features.quiz.components.QuizResultsCompositeKt;
import com.syrino.android.features.webui.compose.BottomWebNavBarKt;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;
import com.syrino.android.ui.compose.components.icon.IconComponentKt;
import com.syrino.android.ui.compose.components.galtetro.GalteTroComponentKt;
import com.syrino.android.ui.compose.components.pulsar.PulsarComponentKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Runs one of the composable previews, chosen by caseId.
public final class AboutMeSaveCoroutine implements Function2 {
    /**
     * Selects the branch: each value from 0 to 28 has its own case, and any other value goes to
     * the default.
     */
    public final int caseId;
    /**
     * Changed flags captured at construction; these are the only flags forwarded, because invoke
     * ignores its own second argument.
     */
    public final int changed;

    /**
     * Takes the flags first and the case second, the reverse of the field order, so swapped
     * arguments still compile but select a different preview and forward different flags.
     */
    public AboutMeSaveCoroutine(int changed, int caseId) {
        this.caseId = caseId;
        this.changed = changed;
    }

    /**
     * Both arguments are cast unchecked. A first argument that is not a Composer, or a second that
     * is not an Integer, throws ClassCastException, and a null second argument throws
     * NullPointerException when unboxed.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int caseId = this.caseId;
        int changed = this.changed;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Adding a preview needs a new case here and callers that pass the matching number.
        switch (caseId) {
            case 0:
                // Every branch sets bit 0. For changed 0 this gives 1 and for changed 6 it gives
                // 7, and updateChangedFlags then adjusts that value before the preview receives
                // it.
                StreakCalendarComponentKt.StreakCalendarComponentPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 1:
                StreakCalendarComponentKt.StreakCalendarPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 2:
                {
                    // Reading the field makes sure the file class is initialized.
                    AvatarSize avatarSize = ProfilePreviewScreenKt.previewAvatarSize;
                    // Cases 2 to 5 share this read-then-draw shape and differ only in which of the
                    // four profile preview functions they call.
                    ProfilePreviewScreenKt.ProfilePreviewFirstPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    // This is the same field read as in case 2; the local is never used, so only
                    // the class-loading side effect matters.
                    AvatarSize avatarSize = ProfilePreviewScreenKt.previewAvatarSize;
                    ProfilePreviewScreenKt.ProfilePreviewSecondPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    AvatarSize avatarSize = ProfilePreviewScreenKt.previewAvatarSize;
                    ProfilePreviewScreenKt.ProfilePreviewThirdPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    AvatarSize avatarSize = ProfilePreviewScreenKt.previewAvatarSize;
                    ProfilePreviewScreenKt.ProfilePreviewFourthPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    return Unit.INSTANCE;
                }
            case 6:
                QuizResultsCompositeKt.QuizResultsCompositePreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 7:
                SelectableButtonRowComponentKt.SelectableButtonRowPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 8:
                SelectableButtonRowComponentKt.SelectableButtonRowComponentPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 9:
                GiftsCountComponentKt.PreviewGiftsCountComponent(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 10:
                LiveActivityIndicatorComponentKt.LiveActivityIndicatorPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 11:
                {
                    // Here the read touches GameCenterScreenKt rather than the profile preview
                    // class, matching the preview called next.
                    AvatarSize avatarSize = GameCenterScreenKt.avatarSize;
                    GameCenterScreenKt.GameCenterScreenPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    return Unit.INSTANCE;
                }
            case 12:
                {
                    // The float field is read for the same reason, which loads
                    // GiftTransactionDetailsScreenKt before its preview runs.
                    float size = GiftTransactionDetailsScreenKt.size;
                    GiftTransactionDetailsScreenKt.GiftTransactionDetailsScreenPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    return Unit.INSTANCE;
                }
            case 13:
                GlobalFeatureItemKt.GlobalFeatureItemPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 14:
                GlobalFeatureItemKt.EmptyGlobalFeatureItemPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 15:
                LinkItemKt.LinkItemPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 16:
                EmailVerificationScreenKt.EmailVerificationScreenPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 17:
                EmailVerificationScreenKt.EmailVerificationScreenSuccessPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 18:
                EmailVerificationScreenKt.EmailVerificationScreenErrorPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 19:
                ConversationListItemComponentKt.PreviewConversationListItemComponent(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 20:
                {
                    // The field read is on ProfileScreenKt while the preview comes from
                    // ProfileEditScreenKt, so it is ProfileScreenKt that gets initialized here.
                    AvatarSize avatarSize = ProfileScreenKt.avatarSize;
                    ProfileEditScreenKt.ProfileEditScreenFirstPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    return Unit.INSTANCE;
                }
            case 21:
                {
                    AvatarSize avatarSize = ProfileScreenKt.avatarSize;
                    ProfileEditScreenKt.ProfileEditScreenSecondPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    return Unit.INSTANCE;
                }
            case 22:
                // DrawerIconComponent takes the same composer and flags pair as the previews
                // around it.
                IconComponentKt.DrawerIconComponent(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 23:
                GalteTroComponentKt.VerticalInfinitePreviewWithButton(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 24:
                GalteTroComponentKt.VerticalInfinitePreviewWithSpinner(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 25:
                {
                    // The getter result is unused; calling it initializes MNColorKt before the
                    // colors preview draws.
                    ProvidableCompositionLocal localColors = MNColorKt.getLocalMNColors();
                    MNColorKt.StaticColorsPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    return Unit.INSTANCE;
                }
            case 26:
                {
                    // Cases 25 and 26 differ only in drawing the static or the semantic colors
                    // preview.
                    ProvidableCompositionLocal localColors = MNColorKt.getLocalMNColors();
                    MNColorKt.SemanticColorsPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    return Unit.INSTANCE;
                }
            case 27:
                BottomWebNavBarKt.BottomWebNavBarPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 28:
                PulsarComponentKt.PulsarPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            // Any caseId outside 0 to 28, negatives included, falls here and renders the course
            // no-content preview.
            default:
                CourseNoContentComponentKt.CourseNoContentComponentPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
        }
    }
}
