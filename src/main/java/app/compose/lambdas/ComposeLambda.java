/*
 * Runs twenty-nine different composable bodies behind one two-argument function. Each instance
 * pairs a captured receiver with an index chosen at construction, and invoke routes to the
 * matching dispatchN body. Most bodies follow one pattern: skip when the composer reports nothing
 * changed, or else remember callbacks in replace groups keyed on the receiver or its view model,
 * read current state from the receiver and pass both to a screen, popup or title composable. Two
 * bodies, indexes 2 and 25, instead return a ThemeData read from the receiver and never skip. Each
 * body casts the receiver to one fixed type, so the receiver must match the index.
 */
package app.compose.lambdas;

import app.dispatch4.LazyInitializer;
import app.dispatch4.PopupContentLambda;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.TestTagKt;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.syrino.android.app.models.images.UrlImage;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.theme.MNTheme;
import com.syrino.android.app.theme.MNThemeKt;
import com.syrino.android.data.constants.AspectRatio;
import com.syrino.android.data.constants.ImageScale;
import com.syrino.android.data.models.Event;
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment;
import com.syrino.android.features.chat.fragments.ConversationListFragment;
import com.syrino.android.features.customfields.screens.ComposableSingletons$CustomFieldsDrilldownFragmentKt;
import com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment;
import com.syrino.android.features.debug.bugreporter.screens.LogsFragment;
import com.syrino.android.features.drawer.pages.ComposableNavigationDrawerKt;
import com.syrino.android.features.drawer.pages.NavigationDrawerState;
import com.syrino.android.features.emailverification.screens.EmailVerificationFragment;
import com.syrino.android.features.emailverification.screens.EmailVerificationScreenKt;
import com.syrino.android.features.gamification.components.GiftsCountComponentKt;
import com.syrino.android.features.gamification.models.GiftsCountModel;
import com.syrino.android.features.gamification.screens.GiftTransactionsFragment;
import com.syrino.android.features.gamification.screens.SendGiftDialog;
import com.syrino.android.features.mfa.fragments.MFASetupIntroductionFragment;
import com.syrino.android.features.mfa.fragments.MFASetupRequiredFragment;
import com.syrino.android.features.mfa.fragments.MFATokenPromptFragment;
import com.syrino.android.features.mfa.screens.MFASetupIntroductionScreenKt;
import com.syrino.android.features.mfa.screens.MFASetupRequiredScreenKt;
import com.syrino.android.features.mfa.screens.MFATokenPromptScreenKt;
import com.syrino.android.features.mfa.viewmodels.MFASetupIntroductionFragmentModel;
import com.syrino.android.features.mfa.viewmodels.MFATokenPromptFragmentModel;
import com.syrino.android.features.migration.screens.SentVerifyEmailPopup;
import com.syrino.android.features.migration.screens.SentVerifyEmailScreenKt;
import com.syrino.android.features.notifications.screens.ComposableSingletons$NotificationFragmentKt;
import com.syrino.android.features.notifications.screens.NotificationFragment;
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel;
import com.syrino.android.features.onboarding.external.screens.ExternalChooserComposeFragment;
import com.syrino.android.features.onboarding.external.screens.SplashChooserTransitionFragment;
import com.syrino.android.features.onboarding.external.screens.compose.ChooserScreenKt;
import com.syrino.android.features.profile.models.PersonState;
import com.syrino.android.features.profile.screens.LongTextBackIconButton;
import com.syrino.android.features.profile.screens.LongTextHeaderLambda;
import com.syrino.android.features.profile.screens.LongTextCustomFieldFragment;
import com.syrino.android.features.profile.screens.LongTextTitleSlot;
import com.syrino.android.features.profile.screens.preview.ProfilePreviewDialog;
import com.syrino.android.features.profile.screens.preview.ProfilePreviewDialogKt;
import com.syrino.android.features.theme.data.ThemeData;
import com.syrino.android.ui.components.ComposeComponentAdapter;
import com.syrino.android.ui.components.recycler.BaseComposeRecyclerComponent;
import com.syrino.android.ui.components.recycler.PageableComposeRecyclerComponent;
import com.syrino.android.ui.components.recycler.SimpleComposeRecyclerComponent;
import com.syrino.android.ui.compose.components.attachments.ImageAttachmentModel;
import com.syrino.android.ui.compose.components.image.ImageComponentKt;
import com.syrino.android.ui.compose.components.image.ImageModel;
import com.syrino.android.ui.compose.components.popups.PopupLayoutKt;
import com.syrino.android.ui.compose.components.popups.PopupLayoutState;
import com.syrino.android.ui.compose.components.title.TitleComponentKt;
import com.syrino.android.ui.compose.components.title.TitleModel;
import com.syrino.android.ui.dialogs.compose.BaseComposePopup;
import com.syrino.android.ui.dialogs.compose.BaseSmallDialog;
import com.syrino.android.ui.fragments.compose.BaseExternalOnboardingComposeFragment;
import com.syrino.android.ui.fragments.compose.FullComposeFragment;

import java.util.List;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;

import kotlin.collections.MapsKt;
import ui.MessageFormatter;
import app.dispatch.DeferredFactory;
import app.dispatch4.LazyVarFactory;
import app.dispatch5.ChooserActionLambda;
import app.mfa.compose.MfaTokenPromptFragmentLambda;
import app.migration.compose.SentVerifyEmailPopupAction;
import app.recycler.lambdas.RecyclerContentLambda;
import app.recycler.lambdas.PageableRecyclerContentLambda;
import references.LocationSelectedReference;
import references.ContentTitleLambda;
import location.compose.LocationBackIconButtonKt;
import profilelambdas.ProfilePreviewContentLambda;
import app.callbacks.ComposeCallbackAction;
import notificationlambdas.NotificationTitleLambda;

/**
 * Implements Function2 so that one class can serve as the content lambda for many hosts. Which
 * body runs is fixed by dispatchIndex. The result is Unit.INSTANCE for every index except 2 and
 * 25, which return a ThemeData, so a caller must know which kind of result its index yields.
 */
public final class ComposeLambda implements Function2 {

    /**
     * Selects the body in invoke. Values 0 to 27 pick the matching dispatchN; every other value,
     * including 28, negatives and anything above 28, goes to the default branch and runs
     * dispatch28.
     */
    public final int dispatchIndex;
    /**
     * The object each body casts to its own expected type, such as a fragment, a dialog, a
     * PersonState, a raw List, an Event or a NavigationDrawerState. Some bodies cast it before the
     * skip test, so a receiver that does not match the index throws ClassCastException even on a
     * pass the composer would have skipped. Others cast it inside the else branch and fail only
     * when they actually run.
     */
    public final Object capturedReceiver;

    /**
     * Stores the receiver and the index without any check. Nothing confirms that the receiver's
     * type fits the index until invoke runs the chosen body, and both fields are final, so the
     * pairing never changes afterwards.
     */
    public ComposeLambda(Object receiver, int index) {
        this.dispatchIndex = index;
        this.capturedReceiver = receiver;
    }

    /**
     * composer must be a Composer and changed any Number. changed is narrowed with intValue(), so a
     * Long outside int range wraps instead of failing.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        // Each case casts composer to Composer and unboxes changed before the body runs. A changed
        // that is not a Number throws ClassCastException here, and a null changed passes the cast
        // but throws NullPointerException on intValue().
        switch (dispatchIndex) {
            case 0:
                return dispatch0((Composer) composer, ((Number) changed).intValue());
            case 1:
                return dispatch1((Composer) composer, ((Number) changed).intValue());
            case 2:
                return dispatch2((Composer) composer, ((Number) changed).intValue());
            case 3:
                return dispatch3((Composer) composer, ((Number) changed).intValue());
            case 4:
                return dispatch4((Composer) composer, ((Number) changed).intValue());
            case 5:
                return dispatch5((Composer) composer, ((Number) changed).intValue());
            case 6:
                return dispatch6((Composer) composer, ((Number) changed).intValue());
            case 7:
                return dispatch7((Composer) composer, ((Number) changed).intValue());
            case 8:
                return dispatch8((Composer) composer, ((Number) changed).intValue());
            case 9:
                return dispatch9((Composer) composer, ((Number) changed).intValue());
            case 10:
                return dispatch10((Composer) composer, ((Number) changed).intValue());
            case 11:
                return dispatch11((Composer) composer, ((Number) changed).intValue());
            case 12:
                return dispatch12((Composer) composer, ((Number) changed).intValue());
            case 13:
                return dispatch13((Composer) composer, ((Number) changed).intValue());
            case 14:
                return dispatch14((Composer) composer, ((Number) changed).intValue());
            case 15:
                return dispatch15((Composer) composer, ((Number) changed).intValue());
            case 16:
                return dispatch16((Composer) composer, ((Number) changed).intValue());
            case 17:
                return dispatch17((Composer) composer, ((Number) changed).intValue());
            case 18:
                return dispatch18((Composer) composer, ((Number) changed).intValue());
            case 19:
                return dispatch19((Composer) composer, ((Number) changed).intValue());
            case 20:
                return dispatch20((Composer) composer, ((Number) changed).intValue());
            case 21:
                return dispatch21((Composer) composer, ((Number) changed).intValue());
            case 22:
                return dispatch22((Composer) composer, ((Number) changed).intValue());
            case 23:
                return dispatch23((Composer) composer, ((Number) changed).intValue());
            case 24:
                return dispatch24((Composer) composer, ((Number) changed).intValue());
            case 25:
                return dispatch25((Composer) composer, ((Number) changed).intValue());
            case 26:
                return dispatch26((Composer) composer, ((Number) changed).intValue());
            case 27:
                return dispatch27((Composer) composer, ((Number) changed).intValue());
            default:
                // The default branch doubles as case 28. For example, an index of 29 or -1 also
                // lands here and casts the receiver to LongTextCustomFieldFragment.
                return dispatch28((Composer) composer, ((Number) changed).intValue());
        }
    }

    // BaseComposePopup — onCreateView
    private Object dispatch0(Composer $composer, int $changed) {
        // This is the skip test most bodies share. With changed = 2 (low two bits 0b10) and a
        // composer that reports skipping, skipToGroupEnd keeps the previous output for this group.
        // With changed = 3 or 0, or when getSkipping() is false, the body runs. The skipped path
        // must call skipToGroupEnd so that the composer's slots stay aligned with the group the
        // caller opened.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            // Trace start and trace end are each guarded by the same check, so with tracing off
            // neither call happens. The key and label only name this body in a trace and have no
            // effect on what is drawn.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1130511506, $changed, -1,
                    "com.syrino.android.ui.dialogs.compose.BaseComposePopup.onCreateView.<anonymous>.<anonymous> (BaseComposePopup.kt:31)");
            }
            ((BaseComposePopup) capturedReceiver).Content($composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // Every Unit-returning body ends with Unit.INSTANCE whether it skipped or ran, so a caller
        // cannot tell the two cases apart from the result. Content here is passed 0 as its flags,
        // leaving any skip decision inside Content.
        return Unit.INSTANCE;
    }

    // BaseSmallDialog — Content
    private Object dispatch1(Composer $composer, int $changed) {
        BaseSmallDialog this$0 = (BaseSmallDialog) capturedReceiver;
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-75320423, $changed, -1,
                    "com.syrino.android.ui.dialogs.compose.BaseSmallDialog.Content.<anonymous> (BaseSmallDialog.kt:43)");
            }
            // The popup state and the modifier are read from the dialog's fields on every run
            // rather than remembered, so whatever those fields hold at that moment is what
            // PopupLayout receives.
            PopupLayoutState popupLayoutState = this$0.popupLayoutState;
            // testTag wraps the dialog's own modifier, so UI tests can find this popup by the tag
            // "Small Dialog"; the popups in dispatch8 and dispatch20 add no tag.
            Modifier modifier = TestTagKt.testTag(this$0.modifier, "Small Dialog");
            // The coroutine scope comes from the dialog acting as a LifecycleOwner and is handed
            // to PopupLayout together with the state and the dismiss callback.
            LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(this$0);
            // Opens the replace group that holds the remembered dismiss callback.
            // startReplaceGroup must be matched by endReplaceGroup before the next group opens,
            // and the key must differ from sibling groups, or the composer would read the wrong
            // slot on a later pass.
            $composer.startReplaceGroup(-499330085);
            // This body keys the callback with changed(), an equals-based test, while the popups
            // in dispatch8 and dispatch20 use changedInstance, a reference test. A different
            // dialog that is equal to this one would therefore reuse the callback stored for the
            // old one.
            boolean changedInstance = $composer.changed(this$0);
            Object it$iv = $composer.rememberedValue();
            // A new callback is built when the key changed or when the slot is still empty on
            // first composition. First pass: the slot is Empty, so a DeferredFactory is created
            // and stored. Later pass with the same dialog: changed is false and the slot is
            // filled, so the stored object is reused.
            if (changedInstance || it$iv == Composer.Companion.getEmpty()) {
                it$iv = new DeferredFactory(this$0, 2);
                $composer.updateRememberedValue(it$iv);
            }
            Function0<Unit> onDismiss = (Function0) it$iv;
            $composer.endReplaceGroup();
            // The default mask 0 means all five PopupLayout arguments are used as given, including
            // the tagged modifier. The content lambda is remembered under its key, so the same
            // lambda object survives across runs while its block is refreshed.
            PopupLayoutKt.PopupLayout(modifier, popupLayoutState, onDismiss, lifecycleScope, (Function3) ComposableLambdaKt.rememberComposableLambda(
                -294740023, true, new DialogContentLambda(this$0), $composer, 54), $composer, 24576, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    // BaseExternalOnboardingComposeFragment — Theme
    private Object dispatch2(Composer $composer, int $changed) {
        // A value-producing body with no skip test, so it runs on every call and always returns
        // the theme as it stands then. The replace group shares its key with the trace event and
        // must be closed by endReplaceGroup before the return.
        $composer.startReplaceGroup(-958184332);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-958184332, $changed, -1,
                "com.syrino.android.ui.fragments.compose.BaseExternalOnboardingComposeFragment.Theme.<anonymous> (BaseExternalOnboardingComposeFragment.kt:21)");
        }
        // The result of getViewModel() is cast to ExternalOnboardingFragmentModel, so a fragment
        // whose view model is another type throws here. The theme is looked up through the
        // contextual network on every call, with nothing cached.
        ThemeData theme = ((ExternalOnboardingFragmentModel) ((BaseExternalOnboardingComposeFragment) capturedReceiver).getViewModel())
            .getContextualNetwork().getTheme();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return theme;
    }

    // FullComposeFragment — Screen
    private Object dispatch3(Composer $composer, int $changed) {
        // Renders only the fragment's Footer. There is no remember step and no state read here, so
        // the body is a single delegating call when it runs.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1386100491, $changed, -1,
                    "com.syrino.android.ui.fragments.compose.FullComposeFragment.Screen.<anonymous>.<anonymous> (FullComposeFragment.kt:33)");
            }
            ((FullComposeFragment) capturedReceiver).Footer($composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    // CustomFieldsDrilldownFragment — TitleComponentSlot
    private Object dispatch4(Composer $composer, int $changed) {
        // TitleComponent gets the default mask 66, which is 0b1000010 with bits 1 and 6 set. The
        // null second argument and the null seventh argument therefore take TitleComponent's
        // defaults, while the paddingValues in the sixth position is used as given.
        CustomFieldsDrilldownFragment this$0 = (CustomFieldsDrilldownFragment) capturedReceiver;
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1034179038, $changed, -1,
                    "com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment.TitleComponentSlot.<anonymous> (CustomFieldsDrilldownFragment.kt:100)");
            }
            // A new TitleModel is built on every run with false and the DEFAULT color style;
            // dispatch17 and dispatch28 pass true in the same position.
            TitleModel titleModel = new TitleModel(false, com.syrino.android.ui.compose.components.title.ColorStyle.DEFAULT);
            MNTheme mNTheme = MNTheme.INSTANCE;
            // The padding is built from two theme spacing steps, the 150 step and the 050 step,
            // read from MNTheme on every run, so a theme change reaches the title on the next
            // pass.
            PaddingValues paddingValues = app.compose.buttons.ComposeValueBoxes.paddingValues(mNTheme.getSpaces($composer, 6).getSpacing150_D9Ej5fM(),
                mNTheme.getSpaces($composer, 6).getSpacing050_D9Ej5fM());
            // The slots are positional. Swapping the back-button lambda and the two remembered
            // lambdas moves content between slots.
            TitleComponentKt.TitleComponent(titleModel, null,
                (Function3) ComposableLambdaKt.composableLambdaInstance(-458763269, false,
                    (Function3<RowScope, Composer, Integer, Unit>) (row, c, ch) -> {
                        // ch & 14 keeps only bits 1 to 3 of the slot's flags (14 is 0b1110), the
                        // group that describes the first parameter, so only the RowScope's flags
                        // reach the back button. This lambda is built with
                        // composableLambdaInstance and tracked set to false, so unlike the two
                        // remembered slots it is created anew on each run.
                        LocationBackIconButtonKt.LocationBackIconButton(row, c, ch & 14);
                        return Unit.INSTANCE;
                    }),
                (Function3) ComposableLambdaKt.rememberComposableLambda(-1276329821, true, new ComposeLambda2(this$0, 3), $composer, 54),
                (Function3) ComposableLambdaKt.rememberComposableLambda(18089026, true, new ContentTitleLambda(this$0), $composer, 54),
                paddingValues, null, $composer, 28032, 66);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    // MFASetupIntroductionFragment — Screen
    private Object dispatch5(Composer $composer, int $changed) {
        MFASetupIntroductionFragment this$0 = (MFASetupIntroductionFragment) capturedReceiver;
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1149685472, $changed, -1,
                    "com.syrino.android.features.mfa.fragments.MFASetupIntroductionFragment.Screen.<anonymous> (MFASetupIntroductionFragment.kt:50)");
            }
            // Each of the three callbacks is a bound reference to a view-model method, held in its
            // own replace group and keyed with changed(viewModel). When getViewModel() returns a
            // view model that is not equal to the stored key, a fresh reference bound to the new
            // instance replaces the old one.
            MFASetupIntroductionFragmentModel viewModel = this$0.getViewModel();
            $composer.startReplaceGroup(-1355291569);
            boolean changed = $composer.changed(viewModel);
            Object it$iv = $composer.rememberedValue();
            if (changed || it$iv == Composer.Companion.getEmpty()) {
                // The stored object must be both a KFunction and a Function0, since it is cast to
                // KFunction when read back and then to Function0 for the screen. The name and the
                // JVM descriptor ()V tie it to onContinueClicked, which takes no arguments and
                // returns void.
                LocationSelectedReference locationSelectedReference = new LocationSelectedReference(0, viewModel,
                    MFASetupIntroductionFragmentModel.class, "onContinueClicked", "onContinueClicked()V", 0, 1);
                $composer.updateRememberedValue(locationSelectedReference);
                it$iv = locationSelectedReference;
            }
            KFunction continueReference = (KFunction) it$iv;
            $composer.endReplaceGroup();
            Function0<Unit> onContinue = (Function0) continueReference;
            // getViewModel() is called again for each group rather than once per body, so each key
            // is whatever the getter returns at that point in the run.
            MFASetupIntroductionFragmentModel viewModel2 = this$0.getViewModel();
            $composer.startReplaceGroup(-1355289490);
            boolean changed2 = $composer.changed(viewModel2);
            Object it$iv2 = $composer.rememberedValue();
            if (changed2 || it$iv2 == Composer.Companion.getEmpty()) {
                LocationSelectedReference locationSelectedReference2 = new LocationSelectedReference(0, viewModel2,
                    MFASetupIntroductionFragmentModel.class, "onSignOutClicked", "onSignOutClicked()V", 0, 2);
                $composer.updateRememberedValue(locationSelectedReference2);
                it$iv2 = locationSelectedReference2;
            }
            KFunction signOutReference = (KFunction) it$iv2;
            $composer.endReplaceGroup();
            Function0<Unit> onSignOut = (Function0) signOutReference;
            MFASetupIntroductionFragmentModel viewModel3 = this$0.getViewModel();
            $composer.startReplaceGroup(-1355287409);
            boolean changed3 = $composer.changed(viewModel3);
            Object it$iv3 = $composer.rememberedValue();
            if (changed3 || it$iv3 == Composer.Companion.getEmpty()) {
                LocationSelectedReference locationSelectedReference3 = new LocationSelectedReference(0, viewModel3,
                    MFASetupIntroductionFragmentModel.class, "onNeedHelpClicked", "onNeedHelpClicked()V", 0, 3);
                $composer.updateRememberedValue(locationSelectedReference3);
                it$iv3 = locationSelectedReference3;
            }
            KFunction needHelpReference = (KFunction) it$iv3;
            $composer.endReplaceGroup();
            // Argument order must match the screen: continue, then sign out, then need help. All
            // three are Function0, so a swap would still compile but would wire the buttons to the
            // wrong actions.
            MFASetupIntroductionScreenKt.MFASetupIntroductionScreen(onContinue, onSignOut, (Function0) needHelpReference, $composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    // MFASetupRequiredFragment — Screen
    private Object dispatch6(Composer $composer, int $changed) {
        MFASetupRequiredFragment this$0 = (MFASetupRequiredFragment) capturedReceiver;
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-822817130, $changed, -1,
                    "com.syrino.android.features.mfa.fragments.MFASetupRequiredFragment.Screen.<anonymous> (MFASetupRequiredFragment.kt:30)");
            }
            // The loading flag is read from the view model on every run and passed as a plain
            // boolean; it is not remembered here.
            boolean signOutButtonLoading = this$0.getViewModel().getSignOutButtonLoading();
            $composer.startReplaceGroup(746932906);
            // changedInstance compares by reference, so only a different fragment object rebuilds
            // the stored DeferredFactory; the same fragment keeps the callback created on first
            // composition.
            boolean changedInstance = $composer.changedInstance(this$0);
            Object it$iv = $composer.rememberedValue();
            if (changedInstance || it$iv == Composer.Companion.getEmpty()) {
                it$iv = new DeferredFactory(this$0, 17);
                $composer.updateRememberedValue(it$iv);
            }
            Function0<Unit> onSignOut = (Function0) it$iv;
            $composer.endReplaceGroup();
            MFASetupRequiredScreenKt.MFASetupRequiredScreen(signOutButtonLoading, onSignOut, $composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    // MFATokenPromptFragment — Screen
    private Object dispatch7(Composer $composer, int $changed) {
        MFATokenPromptFragment this$0 = (MFATokenPromptFragment) capturedReceiver;
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(46508244, $changed, -1,
                    "com.syrino.android.features.mfa.fragments.MFATokenPromptFragment.Screen.<anonymous> (MFATokenPromptFragment.kt:100)");
            }
            // Scroll state, input state and the loading flag are read from the view model on every
            // run and passed straight to the screen. The two state holders come from the view
            // model rather than from this composition, so nothing here remembers them.
            ScrollState scrollState = this$0.getViewModel().getScrollState();
            TextFieldState mfaInputState = this$0.getViewModel().getMfaInputState();
            boolean continueButtonLoading = this$0.getViewModel().isContinueButtonLoading();
            $composer.startReplaceGroup(1055385132);
            boolean changedInstance = $composer.changedInstance(this$0);
            Object it$iv = $composer.rememberedValue();
            if (changedInstance || it$iv == Composer.Companion.getEmpty()) {
                // The continue callback captures the fragment. Each click builds a new
                // MfaTokenPromptFragmentLambda around it and calls onContinueClicked, so apart
                // from the remembered callback itself no object is kept between clicks.
                it$iv = (Function0<Unit>) () -> {
                    new MfaTokenPromptFragmentLambda(this$0).onContinueClicked();
                    return Unit.INSTANCE;
                };
                $composer.updateRememberedValue(it$iv);
            }
            Function0<Unit> onContinue = (Function0) it$iv;
            $composer.endReplaceGroup();
            // Sign out and need help go through bound view-model references keyed with changed(),
            // as in dispatch5, while continue is keyed on the fragment's identity. A new view
            // model under the same fragment therefore rebuilds only those two callbacks and keeps
            // the continue callback.
            MFATokenPromptFragmentModel viewModel = this$0.getViewModel();
            $composer.startReplaceGroup(1055400200);
            boolean changed = $composer.changed(viewModel);
            Object it$iv2 = $composer.rememberedValue();
            if (changed || it$iv2 == Composer.Companion.getEmpty()) {
                LocationSelectedReference locationSelectedReference = new LocationSelectedReference(0, viewModel,
                    MFATokenPromptFragmentModel.class, "onSignOutClicked", "onSignOutClicked()V", 0, 7);
                $composer.updateRememberedValue(locationSelectedReference);
                it$iv2 = locationSelectedReference;
            }
            KFunction signOutReference = (KFunction) it$iv2;
            $composer.endReplaceGroup();
            Function0<Unit> onSignOut = (Function0) signOutReference;
            MFATokenPromptFragmentModel viewModel2 = this$0.getViewModel();
            $composer.startReplaceGroup(1055402281);
            boolean changed2 = $composer.changed(viewModel2);
            Object it$iv3 = $composer.rememberedValue();
            if (changed2 || it$iv3 == Composer.Companion.getEmpty()) {
                LocationSelectedReference locationSelectedReference2 = new LocationSelectedReference(0, viewModel2,
                    MFATokenPromptFragmentModel.class, "onNeedHelpClicked", "onNeedHelpClicked()V", 0, 8);
                $composer.updateRememberedValue(locationSelectedReference2);
                it$iv3 = locationSelectedReference2;
            }
            KFunction needHelpReference = (KFunction) it$iv3;
            $composer.endReplaceGroup();
            // The screen takes six arguments in the order scroll, input, loading, continue, sign
            // out, need help, plus changed 0.
            MFATokenPromptScreenKt.MFATokenPromptScreen(scrollState, mfaInputState, continueButtonLoading, onContinue, onSignOut, (Function0) needHelpReference, $composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    // ProfilePreviewDialog — Content
    private Object dispatch8(Composer $composer, int $changed) {
        ProfilePreviewDialog this$0 = (ProfilePreviewDialog) capturedReceiver;
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-291507759, $changed, -1,
                    "com.syrino.android.features.profile.screens.preview.ProfilePreviewDialog.Content.<anonymous> (ProfilePreviewDialog.kt:68)");
            }
            // This is the same popup pattern as dispatch1 but without a modifier of its own. The
            // null modifier and the default mask 1 (bit 0) let PopupLayout use its default
            // modifier, and no test tag is added.
            PopupLayoutState popupLayoutState = this$0.popupLayoutState;
            LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(this$0);
            $composer.startReplaceGroup(-1299616246);
            // The dismiss callback is keyed on this dialog's identity, so a different dialog
            // object always gets its own DeferredFactory, even when the two would be equal.
            boolean changedInstance = $composer.changedInstance(this$0);
            Object it$iv = $composer.rememberedValue();
            if (changedInstance || it$iv == Composer.Companion.getEmpty()) {
                it$iv = new DeferredFactory(this$0, 18);
                $composer.updateRememberedValue(it$iv);
            }
            Function0<Unit> onDismiss = (Function0) it$iv;
            $composer.endReplaceGroup();
            PopupLayoutKt.PopupLayout((Modifier) null, popupLayoutState, onDismiss, lifecycleScope, (Function3) ComposableLambdaKt.rememberComposableLambda(
                -527020543, true, new ProfilePreviewContentLambda(this$0), $composer, 54), $composer, 24576, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    // ProfilePreviewScreenPreview — preview
    private Object dispatch9(Composer $composer, int $changed) {
        // The receiver is cast only inside the running branch, so a skipped pass never touches it.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1128258014, $changed, -1,
                    "com.syrino.android.features.profile.screens.preview.ProfilePreviewScreenPreview.<anonymous> (ProfilePreviewScreen.kt:437)");
            }
            // The receiver here is a PersonState, not a fragment. The preview shows the member
            // preview body for it; its "view profile" button does nothing here.
            PersonState person = (PersonState) capturedReceiver;
            // The no-op callback is a new lambda object on every run, since nothing remembers it;
            // the content receives the person, that callback and changed 0.
            ProfilePreviewDialogKt.ProfilePreviewContent(person, () -> Unit.INSTANCE, $composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    // ComposeComponentAdapter — onComponentViewAttached
    private Object dispatch10(Composer $composer, int $changed) {
        ComposeComponentAdapter this$0 = (ComposeComponentAdapter) capturedReceiver;
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1924997961, $changed, -1,
                    "com.syrino.android.ui.components.ComposeComponentAdapter.onComponentViewAttached.<anonymous> (ComposeComponentAdapter.kt:36)");
            }
            // The model and the render function are both read from the adapter on every run, so
            // after either is replaced the next run draws the new pair. Render receives the model,
            // the composer and changed 0.
            this$0.getRender().invoke(this$0.getModel(), $composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    // SentVerifyEmailPopup — Screen
    private Object dispatch11(Composer $composer, int $changed) {
        SentVerifyEmailPopup this$0 = (SentVerifyEmailPopup) capturedReceiver;
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1664935314, $changed, -1,
                    "com.syrino.android.features.migration.screens.SentVerifyEmailPopup.Screen.<anonymous> (SentVerifyEmailPopup.kt:107)");
            }
            // The email address is read from the view model on every run and passed through as it
            // is, with no remembering.
            String sentToEmailAddress = this$0.getViewModel().getSentToEmailAddress();
            $composer.startReplaceGroup(1406129003);
            // onContinue is remembered with emptiness as its only check. Its constructor takes the
            // fixed value 21 and no receiver, so one instance is built on first composition and
            // reused for as long as this slot lives.
            Object it$iv = $composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            Object c$iv = it$iv;
            if (it$iv == companion.getEmpty()) {
                c$iv = new ComposeCallbackAction(21);
                $composer.updateRememberedValue(c$iv);
            }
            Function0<Unit> onContinue = (Function0) c$iv;
            $composer.endReplaceGroup();
            $composer.startReplaceGroup(1406131652);
            // onResend captures the popup, so it is keyed on the popup's identity and rebuilt only
            // when a different popup object runs this body.
            boolean changedInstance = $composer.changedInstance(this$0);
            Object it$iv2 = $composer.rememberedValue();
            if (changedInstance || it$iv2 == companion.getEmpty()) {
                it$iv2 = new SentVerifyEmailPopupAction(this$0, 1);
                $composer.updateRememberedValue(it$iv2);
            }
            Function0<Unit> onResend = (Function0) it$iv2;
            $composer.endReplaceGroup();
            // The arguments are the address, continue, resend and the sending flag, in that order.
            // isSendingEmail is read at the call itself, also fresh on every run.
            SentVerifyEmailScreenKt.SentVerifyEmailScreen(sentToEmailAddress, onContinue, onResend, this$0.getViewModel().isSendingEmail(), $composer, 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    // LogsFragment — Screen
    private Object dispatch12(Composer $composer, int $changed) {
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-940572950, $changed, -1,
                    "com.syrino.android.features.debug.bugreporter.screens.LogsFragment.Screen.<anonymous> (LogsFragment.kt:66)");
            }
            LogsFragment this$0 = (LogsFragment) capturedReceiver;
            // LogsScreen is a member of the fragment and receives the fragment's current view
            // model with changed 0; nothing is remembered in this body.
            this$0.LogsScreen(this$0.getViewModel(), $composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    // BaseComposeRecyclerComponent — onInitializeLayout
    private Object dispatch13(Composer $composer, int $changed) {
        // Delegates all drawing to the component's ComposeContent with changed 0, with no state
        // read or remembered here.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1659633394, $changed, -1,
                    "com.syrino.android.ui.components.recycler.BaseComposeRecyclerComponent.onInitializeLayout.<anonymous> (BaseComposeRecyclerComponent.kt:55)");
            }
            ((BaseComposeRecyclerComponent) capturedReceiver).ComposeContent($composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    // PageableComposeRecyclerComponent — ComposeContent
    private Object dispatch14(Composer $composer, int $changed) {
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1389703397, $changed, -1,
                    "com.syrino.android.ui.components.recycler.PageableComposeRecyclerComponent.ComposeContent.<anonymous> (PageableComposeRecyclerComponent.kt:18)");
            }
            PageableComposeRecyclerComponent this$0 = (PageableComposeRecyclerComponent) capturedReceiver;
            // The content given to PullToRefreshContainer is remembered under key 1838733039. With
            // tracked set to true, rememberComposableLambda keeps one lambda object across runs
            // and swaps in the latest block, so the container receives the same function value
            // each time.
            this$0.PullToRefreshContainer((Function3) ComposableLambdaKt.rememberComposableLambda(1838733039, true,
                new PageableRecyclerContentLambda(this$0), $composer, 54), $composer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    // SimpleComposeRecyclerComponent — ComposeContent
    private Object dispatch15(Composer $composer, int $changed) {
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1234410221, $changed, -1,
                    "com.syrino.android.ui.components.recycler.SimpleComposeRecyclerComponent.ComposeContent.<anonymous> (SimpleComposeRecyclerComponent.kt:17)");
            }
            SimpleComposeRecyclerComponent this$0 = (SimpleComposeRecyclerComponent) capturedReceiver;
            // This mirrors dispatch14 with a different content lambda class and its own key,
            // -684154851; the container call and its flags are the same.
            this$0.PullToRefreshContainer((Function3) ComposableLambdaKt.rememberComposableLambda(-684154851, true,
                new RecyclerContentLambda(this$0), $composer, 54), $composer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    // PreviewGiftsCountComponent
    private Object dispatch16(Composer $composer, int $changed) {
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(950188259, $changed, -1,
                    "com.syrino.android.features.gamification.components.PreviewGiftsCountComponent.<anonymous> (GiftsCountComponent.kt:123)");
            }
            // A fixed map of three entries is built anew on every run. Keys 1L, 2L and 3L box to
            // Long and the values 1, 10 and 100 box to Integer, so a lookup with an Integer key
            // such as get(1) finds nothing.
            Map entitlementAmounts = MapsKt.mapOf(
                TuplesKt.to(1L, 1), TuplesKt.to(2L, 10), TuplesKt.to(3L, 100));
            // The receiver is taken as a raw List and passed on with its element type unchecked.
            // An element of the wrong type would only fail where GiftsCountModel or the component
            // reads it.
            List receivedGifts = (List) capturedReceiver;
            GiftsCountComponentKt.GiftsCountComponent(new GiftsCountModel(entitlementAmounts, receivedGifts), $composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    // NotificationFragment — TitleComponentSlot
    private Object dispatch17(Composer $composer, int $changed) {
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-348197630, $changed, -1,
                    "com.syrino.android.features.notifications.screens.NotificationFragment.TitleComponentSlot.<anonymous> (NotificationFragment.kt:109)");
            }
            // TitleModel gets true here, unlike dispatch4. The default mask 118 is 0b1110110 with
            // bits 1, 2, 4, 5 and 6 set, so all five null arguments fall back to defaults and only
            // the model and the remembered title lambda are used.
            TitleModel titleModel = new TitleModel(true, com.syrino.android.ui.compose.components.title.ColorStyle.DEFAULT);
            NotificationFragment this$0 = (NotificationFragment) capturedReceiver;
            // The third and fifth slots are left null (their defaults, through the mask). The
            // remembered title lambda fills the fourth slot.
            TitleComponentKt.TitleComponent(titleModel, null, null,
                (Function3) ComposableLambdaKt.rememberComposableLambda(1180018589, true, new NotificationTitleLambda(this$0), $composer, 54),
                null,
                null, null, $composer, 27648, 118);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    // ImageAttachmentComponent
    private Object dispatch18(Composer $composer, int $changed) {
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-80269445, $changed, -1,
                    "com.syrino.android.ui.compose.components.attachments.ImageAttachmentComponent.<anonymous> (ImageAttachmentComponent.kt:38)");
            }
            // The image model is rebuilt on every run from the attachment's URL, with crop
            // scaling, the HD aspect ratio, three null arguments and an empty MNString; nothing is
            // remembered.
            UrlImage urlImage = new UrlImage(((ImageAttachmentModel) capturedReceiver).getUrl(),
                ImageScale.CROP, AspectRatio.HD, null, null, null, MNString.EMPTY);
            // The default mask 6 is 0b110, so the two null arguments after the model take
            // ImageComponent's defaults, while the false inside ImageModel is passed as it stands.
            ImageComponentKt.ImageComponent(new ImageModel(urlImage, false), null, null, $composer, 0, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    // GiftTransactionsFragment — TitleComponentSlot
    private Object dispatch19(Composer $composer, int $changed) {
        // Calls only the fragment's TitleContent with changed 0. The receiver cast sits inside the
        // running branch, so a skipped pass never touches it.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1972051475, $changed, -1,
                    "com.syrino.android.features.gamification.screens.GiftTransactionsFragment.TitleComponentSlot.<anonymous> (GiftTransactionsFragment.kt:110)");
            }
            ((GiftTransactionsFragment) capturedReceiver).TitleContent($composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    // SendGiftDialog — Content
    private Object dispatch20(Composer $composer, int $changed) {
        // The popup state and the lifecycle scope come from the dialog on every run, as in
        // dispatch1. Like dispatch8, this body passes a null modifier and no tag.
        SendGiftDialog this$0 = (SendGiftDialog) capturedReceiver;
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(468623467, $changed, -1,
                    "com.syrino.android.features.gamification.screens.SendGiftDialog.Content.<anonymous> (SendGiftDialog.kt:68)");
            }
            // onDismiss is remembered per dialog identity, so each SendGiftDialog instance gets
            // its own LazyVarFactory.
            PopupLayoutState popupLayoutState = this$0.popupLayoutState;
            LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(this$0);
            $composer.startReplaceGroup(683632559);
            boolean changedInstance = $composer.changedInstance(this$0);
            Object it$iv = $composer.rememberedValue();
            if (changedInstance || it$iv == Composer.Companion.getEmpty()) {
                it$iv = new LazyVarFactory(this$0, 1);
                $composer.updateRememberedValue(it$iv);
            }
            Function0<Unit> onDismiss = (Function0) it$iv;
            $composer.endReplaceGroup();
            // The default mask 1 again leaves the modifier to PopupLayout's default. The content
            // is a PopupContentLambda remembered under its own key -1015977413.
            PopupLayoutKt.PopupLayout((Modifier) null, popupLayoutState, onDismiss, lifecycleScope, (Function3) ComposableLambdaKt.rememberComposableLambda(
                -1015977413, true, new PopupContentLambda(this$0), $composer, 54), $composer, 24576, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    // ExternalChooserComposeFragment — Body
    private Object dispatch21(Composer $composer, int $changed) {
        ExternalChooserComposeFragment this$0 = (ExternalChooserComposeFragment) capturedReceiver;
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1431672190, $changed, -1,
                    "com.syrino.android.features.onboarding.external.screens.ExternalChooserComposeFragment.Body.<anonymous> (ExternalChooserComposeFragment.kt:31)");
            }
            // Three callbacks are built, each a ChooserActionLambda on the fragment with a
            // different index: 0, 1 and 2. Each sits in its own replace group keyed on the
            // fragment's identity. The index is the only thing that tells the three apart, so it
            // must stay paired with the matching ChooserScreen parameter.
            $composer.startReplaceGroup(-2051097337);
            boolean changedInstance = $composer.changedInstance(this$0);
            Object it$iv = $composer.rememberedValue();
            if (changedInstance || it$iv == Composer.Companion.getEmpty()) {
                it$iv = new ChooserActionLambda(this$0, 0);
                $composer.updateRememberedValue(it$iv);
            }
            Function0<Unit> onLogInClicked = (Function0) it$iv;
            $composer.endReplaceGroup();
            $composer.startReplaceGroup(-2051095511);
            boolean changedInstance2 = $composer.changedInstance(this$0);
            Object it$iv2 = $composer.rememberedValue();
            if (changedInstance2 || it$iv2 == Composer.Companion.getEmpty()) {
                it$iv2 = new ChooserActionLambda(this$0, 1);
                $composer.updateRememberedValue(it$iv2);
            }
            Function0<Unit> onSignUpClicked = (Function0) it$iv2;
            $composer.endReplaceGroup();
            $composer.startReplaceGroup(-2051093616);
            boolean changedInstance3 = $composer.changedInstance(this$0);
            Object it$iv3 = $composer.rememberedValue();
            if (changedInstance3 || it$iv3 == Composer.Companion.getEmpty()) {
                it$iv3 = new ChooserActionLambda(this$0, 2);
                $composer.updateRememberedValue(it$iv3);
            }
            Function0<Unit> onRegisterCodeClicked = (Function0) it$iv3;
            $composer.endReplaceGroup();
            // The default mask 24 is 0b11000 with bits 3 and 4 set, so the false and the null
            // passed here are replaced by ChooserScreen's own defaults for its fourth and fifth
            // parameters. Compare dispatch22, whose mask 0 lets its true and its splash callback
            // through.
            ChooserScreenKt.ChooserScreen(onLogInClicked, onSignUpClicked, onRegisterCodeClicked, false, null, $composer, 0, 24);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    // SplashChooserTransitionFragment — Body
    private Object dispatch22(Composer $composer, int $changed) {
        SplashChooserTransitionFragment this$0 = (SplashChooserTransitionFragment) capturedReceiver;
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-626610996, $changed, -1,
                    "com.syrino.android.features.onboarding.external.screens.SplashChooserTransitionFragment.Body.<anonymous> (SplashChooserTransitionFragment.kt:24)");
            }
            // The three click handlers take only the fixed indexes 6, 7 and 8 and no receiver.
            // Each is therefore remembered once, with emptiness as its only check, and reused for
            // as long as the slot lives.
            $composer.startReplaceGroup(-727271482);
            Object it$iv = $composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            Object c$iv = it$iv;
            if (it$iv == companion.getEmpty()) {
                c$iv = new LazyInitializer(6);
                $composer.updateRememberedValue(c$iv);
            }
            Function0<Unit> onSignInClick = (Function0) c$iv;
            // The value returned by MessageFormatter.rememberedValueInGroup under a new key is
            // checked against Empty exactly like rememberedValue above, and a fresh
            // LazyInitializer is stored when it is Empty.
            Object it$iv2 = MessageFormatter.rememberedValueInGroup($composer, -727270298);
            Object c$iv2 = it$iv2;
            if (it$iv2 == companion.getEmpty()) {
                c$iv2 = new LazyInitializer(7);
                $composer.updateRememberedValue(c$iv2);
            }
            Function0<Unit> onSearchClick = (Function0) c$iv2;
            Object it$iv3 = MessageFormatter.rememberedValueInGroup($composer, -727269114);
            Object c$iv3 = it$iv3;
            if (it$iv3 == companion.getEmpty()) {
                c$iv3 = new LazyInitializer(8);
                $composer.updateRememberedValue(c$iv3);
            }
            Function0<Unit> onCreateClick = (Function0) c$iv3;
            $composer.endReplaceGroup();
            $composer.startReplaceGroup(-727265906);
            // The splash-finished callback captures the fragment, so it is keyed with
            // changed(this$0), an equals-based test, unlike the identity test that dispatch21 uses
            // for its fragment callbacks.
            boolean changed = $composer.changed(this$0);
            Object it$iv4 = $composer.rememberedValue();
            if (changed || it$iv4 == companion.getEmpty()) {
                it$iv4 = new LazyVarFactory(this$0, 6);
                $composer.updateRememberedValue(it$iv4);
            }
            Function0<Unit> onSplashFinished = (Function0) it$iv4;
            $composer.endReplaceGroup();
            // The default mask is 0, so all five arguments, including true and the splash
            // callback, reach ChooserScreen as given.
            ChooserScreenKt.ChooserScreen(onSignInClick, onSearchClick, onCreateClick, true, onSplashFinished, $composer, 3510, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    // SolmeBexNavigationDrawer — content
    private Object dispatch23(Composer $composer, int $changed) {
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2071017517, $changed, -1,
                    "com.syrino.android.features.drawer.pages.SolmeBexNavigationDrawer.<anonymous> (ComposableNavigationDrawer.kt:79)");
            }
            // The drawer state is the receiver itself and is passed straight to
            // NavigationDrawerContent with changed 0; nothing is remembered or read from it in
            // this body.
            ComposableNavigationDrawerKt.NavigationDrawerContent((NavigationDrawerState) capturedReceiver, $composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    // EmailVerificationFragment — Content
    private Object dispatch24(Composer $composer, int $changed) {
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(775701834, $changed, -1,
                    "com.syrino.android.features.emailverification.screens.EmailVerificationFragment.Content.<anonymous>.<anonymous> (EmailVerificationFragment.kt:197)");
            }
            // The verification model is fetched through the fragment's view model on every run and
            // passed with changed 0, so each run draws from the model the view model holds at that
            // moment.
            EmailVerificationScreenKt.EmailVerificationScreen(((EmailVerificationFragment) capturedReceiver).getViewModel().getEmailVerificationModel(), $composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    // MiniEventCardComponent
    private Object dispatch25(Composer $composer, int $changed) {
        // Like dispatch2, this body returns a ThemeData instead of Unit and never skips. The
        // receiver must be an Event, and getSpaceTag() must return non-null, or getTheme() throws
        // NullPointerException.
        $composer.startReplaceGroup(-1568337803);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1568337803, $changed, -1,
                "com.syrino.android.features.events.components.minieventcard.MiniEventCardComponent.<anonymous> (MiniEventCardComponent.kt:38)");
        }
        ThemeData theme = ((Event) capturedReceiver).getSpaceTag().getTheme();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return theme;
    }

    // BaseConversationDetailFragment — onSetupBody
    private Object dispatch26(Composer $composer, int $changed) {
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1090596680, $changed, -1,
                    "com.syrino.android.features.chat.fragments.BaseConversationDetailFragment.onSetupBody.<anonymous> (BaseConversationDetailFragment.kt:714)");
            }
            // MNTheme gets the default mask 511, which is 0b111111111. The first nine parameters,
            // all passed as null, take their defaults, and only the tenth, the remembered content
            // lambda, is used.
            BaseConversationDetailFragment this$0 = (BaseConversationDetailFragment) capturedReceiver;
            // Only the content argument is supplied. The content, the fragment's messages (a tap
            // on a user opens their profile), runs inside MNTheme, which wraps the remembered lambda.
            MNThemeKt.MNTheme(null, null, null, null, null, null, null, null, null,
                (Function2) ComposableLambdaKt.rememberComposableLambda(-1584695148, true,
                    (Function2<Composer, Integer, Unit>) (c, changed) -> {
                        // The inner content runs its own skip test against its own composer c and
                        // flags, separate from the outer test, so it can skip even when the outer
                        // body ran.
                        if ((changed & 3) == 2 && c.getSkipping()) {
                            c.skipToGroupEnd();
                        } else {
                            // A new user-id callback is built each time the inner content runs. It
                            // forwards the id unchanged to navigateToPersonProfile on the fragment
                            // captured by the outer body.
                            this$0.RenderMessages(userId -> {
                                this$0.navigateToPersonProfile(userId);
                                return Unit.INSTANCE;
                            }, c, 0);
                        }
                        return Unit.INSTANCE;
                    }, $composer, 54),
                $composer, 805306368, 511);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    // ConversationListFragment — onSetupComponents
    private Object dispatch27(Composer $composer, int $changed) {
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1783524477, $changed, -1,
                    "com.syrino.android.features.chat.fragments.ConversationListFragment.onSetupComponents.<anonymous> (ConversationListFragment.kt:170)");
            }
            // The mask 511 and the remembered inner lambda work as in dispatch26: all nine leading
            // MNTheme parameters default and only the content is supplied.
            ConversationListFragment this$0 = (ConversationListFragment) capturedReceiver;
            // Same theme wrapping as the conversation detail body, with a different content lambda
            // (the conversation list) and key.
            MNThemeKt.MNTheme(null, null, null, null, null, null, null, null, null,
                (Function2) ComposableLambdaKt.rememberComposableLambda(514407369, true,
                    (Function2<Composer, Integer, Unit>) (c, changed) -> {
                        if ((changed & 3) == 2 && c.getSkipping()) {
                            c.skipToGroupEnd();
                        } else {
                            // ConversationListContent receives the fragment itself and changed 0.
                            // The fragment was captured by the outer body, so the inner lambda
                            // keeps referring to it on every run.
                            com.syrino.android.features.chat.fragments.ConversationListContentKt.ConversationListContent(this$0, c, 0);
                        }
                        return Unit.INSTANCE;
                    }, $composer, 54),
                $composer, 805306368, 511);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    // LongTextCustomFieldFragment — TitleComponentSlot
    private Object dispatch28(Composer $composer, int $changed) {
        LongTextCustomFieldFragment this$0 = (LongTextCustomFieldFragment) capturedReceiver;
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2031949805, $changed, -1,
                    "com.syrino.android.features.profile.screens.LongTextCustomFieldFragment.TitleComponentSlot.<anonymous> (LongTextCustomFieldFragment.kt:76)");
            }
            // Mask 98 is 0b1100010 with bits 1, 5 and 6 set, so the null second, sixth and seventh
            // arguments take TitleComponent's defaults. Unlike dispatch4, no padding is given, so
            // the sixth position falls back to the default as well.
            TitleModel titleModel = new TitleModel(true, com.syrino.android.ui.compose.components.title.ColorStyle.DEFAULT);
            // The back button fills the third slot, and the two remembered lambdas fill the
            // fourth and fifth.
            TitleComponentKt.TitleComponent(titleModel, null,
                (Function3) ComposableLambdaKt.composableLambdaInstance(-2031949806, false,
                    (Function3<RowScope, Composer, Integer, Unit>) (row, composer, changed) -> {
                        // LongTextBackIconButton is reached through its INSTANCE object. changed &
                        // 14 forwards only the first parameter's flag bits, as the back button in
                        // dispatch4 does.
                        LongTextBackIconButton.INSTANCE.invoke(row, composer, changed & 14);
                        return Unit.INSTANCE;
                    }),
                (Function3) ComposableLambdaKt.rememberComposableLambda(-368126034, true, new LongTextHeaderLambda(this$0), $composer, 54),
                (Function3) ComposableLambdaKt.rememberComposableLambda(-245222097, true, new LongTextTitleSlot(this$0), $composer, 54),
                null, null, $composer, 28032, 98);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
