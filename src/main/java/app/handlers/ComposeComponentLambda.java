/*
 * Restarts one of several composable calls when Compose recomposes a scope. The mode picks which
 * composable to call, and the five Object slots hold that call's arguments. invoke casts the slots
 * back and forwards them together with the stored flag masks. Typed constructors fix the mode and
 * slot layout for five of the targets, and the generic constructor lets a caller choose any mode;
 * it is the only way to reach modes 0, 1, 6 and 7 and the default case. The slot a constructor
 * fills must match the cast that invoke applies for that mode, or the cast fails at runtime.
 */
package app.handlers;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import com.syrino.android.data.models.Person;
import com.syrino.android.features.chat.compose.conversation.list.ConversationListItemComponentKt;
import com.syrino.android.features.chat.compose.conversation.list.ConversationListItemModel;
import com.syrino.android.features.customfields.models.CustomFieldScrollTargetState;
import com.syrino.android.features.gamification.managers.GiftTransactionsPageableModel;
import com.syrino.android.features.gamification.screens.GiftTransactionsFragment;
import com.syrino.android.features.profile.models.CustomFieldsPageableModel;
import com.syrino.android.features.settings.screens.PrivateResponsesScreenKt;
import com.syrino.android.ui.components.PillButtonKt;
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionComponentKt;
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel;
import com.syrino.android.ui.components.todo.base.BaseComponent;
import com.syrino.android.ui.compose.components.badgebar.BadgeBarComponentKt;
import com.syrino.android.ui.compose.components.badgebar.BadgeBarModel;
import com.syrino.android.ui.compose.components.badgebar.BadgeBarStyle;
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel;
import com.syrino.android.ui.compose.components.mediaattachment.MediaAttachmentClickHandler;
import com.syrino.android.ui.compose.components.mediaattachment.MediaAttachmentComponentKt;
import com.syrino.android.ui.compose.components.mediaattachment.MediaAttachmentModel;
import com.syrino.android.ui.compose.components.mediaattachment.MediaAttachmentStyle;
import com.syrino.android.ui.compose.components.popups.PopupLayoutKt;
import com.syrino.android.ui.compose.components.popups.PopupLayoutState;
import com.syrino.android.ui.compose.components.wrappers.WrappersKt;
import com.syrino.android.ui.dialogs.compose.SmallDialogScope;
import com.syrino.android.ui.utils.DialogUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;

/**
 * Implements Function2 so Compose can call invoke(composer, changed) to run the chosen composable
 * again.
 */
public final class ComposeComponentLambda implements Function2 {
    /**
     * Selects the branch of invoke. Values 2, 3, 4, 5 and 8 come from the typed constructors, and
     * any other value only from the generic one. Any value outside 0 to 8 falls to the
     * view-wrapper case.
     */
    public final int mode;
    /**
     * The slots are untyped so one class can carry the arguments of any target. What each slot
     * holds depends on mode: first is the click function in mode 0 but the selection model in mode
     * 2.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    /**
     * Changed mask captured from the original call; invoke forwards this stored value rather than
     * the changed argument it receives.
     */
    public final int changedFlags;
    /**
     * Default-parameter mask of the original call, passed on to the target unchanged.
     */
    public final int defaultFlags;

    /**
     * Mode 8 layout for the popup layout puts the function in first, modifier in second, state in
     * third, scope in fourth and content in fifth. invoke reorders these into the callee's order:
     * modifier, state, function, scope, content.
     */
    public ComposeComponentLambda(Modifier modifier, PopupLayoutState popupLayoutState, Function0 function, CoroutineScope coroutineScope, Function3 content, int changedFlags, int defaultFlags) {
        this.mode = 8;
        this.second = modifier;
        this.third = popupLayoutState;
        this.first = function;
        this.fourth = coroutineScope;
        this.fifth = content;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Mode 5 layout puts the item model in third and the two click actions in first and fifth,
     * matching the casts in case 5.
     */
    public ComposeComponentLambda(ConversationListItemModel model, Modifier modifier, PaddingValues paddingValues, Function0 firstAction, Function0 secondAction, int changedFlags, int defaultFlags) {
        this.mode = 5;
        this.third = model;
        this.second = modifier;
        this.fourth = paddingValues;
        this.first = firstAction;
        this.fifth = secondAction;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Mode 3 layout puts the fragment in first, pageable model in second, list state in third,
     * padding in fourth and navigation in fifth.
     */
    public ComposeComponentLambda(GiftTransactionsFragment fragment, PaddingValues paddingValues, GiftTransactionsPageableModel pageableModel, LazyListState lazyListState,
            Function1 navigation, int changedFlags, int defaultFlags) {
        this.mode = 3;
        this.first = fragment;
        this.fourth = paddingValues;
        this.second = pageableModel;
        this.third = lazyListState;
        this.fifth = navigation;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * In the mode 2 layout the two Function1 values land in third and fourth, while the content
     * Function3 takes fifth. Case 2 reads them back in that arrangement.
     */
    public ComposeComponentLambda(DrilldownSelectionModel model, Modifier modifier, Function1 firstFunction, Function3 content, Function1 secondFunction, int changedFlags, int defaultFlags) {
        this.mode = 2;
        this.first = model;
        this.second = modifier;
        this.third = firstFunction;
        this.fifth = content;
        this.fourth = secondFunction;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Mode 4 layout puts the Function0 action in first and the badge bar model in third, matching
     * case 4.
     */
    public ComposeComponentLambda(BadgeBarModel model, Modifier modifier, BadgeBarStyle style, Function1 function, Function0 action, int changedFlags, int defaultFlags) {
        this.mode = 4;
        this.third = model;
        this.second = modifier;
        this.fourth = style;
        this.fifth = function;
        this.first = action;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Takes the slots in raw order and any mode, so the caller must place each argument where the
     * chosen case casts it. For example, mode 1 expects the DialogUtil in first, the dialog scope
     * in second, the person in third, the event id in fourth and the URL in fifth.
     */
    public ComposeComponentLambda(Object first, Object second, Object third, Object fourth, Object fifth, int changedFlags, int defaultFlags, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        int changedFlags = this.changedFlags;
        Object fifth = this.fifth;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        // Every case passes the stored changed mask through updateChangedFlags and forwards the
        // stored default mask as it is.
        switch (mode) {
            case 0: {
                Function0 function = (Function0) first;
                Modifier modifier = (Modifier) second;
                Shape shape = (Shape) third;
                PaddingValues paddingValues = (PaddingValues) fourth;
                Function3 content = (Function3) fifth;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Setting bit 0 before updateChangedFlags marks the restarted call as forced; a
                // stored mask of 6 is handed in as 7.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                int defaultFlags = this.defaultFlags;
                // Slots go to PillButton in stored order: function, modifier, shape, padding,
                // content.
                PillButtonKt.PillButton(function, modifier, shape, paddingValues, content, composer, updatedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                DialogUtil dialogUtil = (DialogUtil) first;
                SmallDialogScope smallDialogScope = (SmallDialogScope) second;
                Person person = (Person) third;
                // The event id stays a boxed Long, so a null in the fourth slot passes the cast
                // and reaches the report call as null.
                Long eventId = (Long) fourth;
                String reportedUrl = (String) fifth;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                int defaultFlags = this.defaultFlags;
                dialogUtil.reportUserComposeAction(smallDialogScope, person, eventId, reportedUrl, composer, updatedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                DrilldownSelectionModel drilldownSelectionModel = (DrilldownSelectionModel) first;
                Modifier modifier = (Modifier) second;
                Function1 firstFunction = (Function1) third;
                Function3 content = (Function3) fifth;
                Function1 secondFunction = (Function1) fourth;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                int defaultFlags = this.defaultFlags;
                // The arguments are reordered to the callee's order of model, modifier, function,
                // content, function, so the Function1 from the fourth slot comes last.
                DrilldownSelectionComponentKt.DrilldownSelectionComponent(drilldownSelectionModel, modifier, firstFunction, content, secondFunction, composer, updatedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
            case 3: {
                GiftTransactionsFragment giftTransactionsFragment = (GiftTransactionsFragment) first;
                PaddingValues paddingValues = (PaddingValues) fourth;
                GiftTransactionsPageableModel pageableModel = (GiftTransactionsPageableModel) second;
                LazyListState lazyListState = (LazyListState) third;
                Function1 navigation = (Function1) fifth;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                GiftTransactionsFragment.Companion companion = GiftTransactionsFragment.Companion;
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                int defaultFlags = this.defaultFlags;
                // The fragment from first is the receiver of this call, not an argument; the
                // remaining slots follow in padding, model, list state, navigation order.
                giftTransactionsFragment.h(paddingValues, pageableModel, lazyListState, navigation, composer, updatedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
            case 4: {
                BadgeBarModel badgeBarModel = (BadgeBarModel) third;
                Modifier modifier = (Modifier) second;
                BadgeBarStyle badgeBarStyle = (BadgeBarStyle) fourth;
                Function1 function = (Function1) fifth;
                Function0 action = (Function0) first;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                int defaultFlags = this.defaultFlags;
                // The badge bar call receives the action from first last among its data arguments,
                // after the Function1 from fifth.
                BadgeBarComponentKt.BadgeBarComponent(badgeBarModel, modifier, badgeBarStyle, function, action, composer, updatedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
            case 5: {
                ConversationListItemModel conversationListItemModel = (ConversationListItemModel) third;
                Modifier modifier = (Modifier) second;
                PaddingValues paddingValues = (PaddingValues) fourth;
                Function0 firstAction = (Function0) first;
                Function0 secondAction = (Function0) fifth;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                int defaultFlags = this.defaultFlags;
                // The two Function0 actions keep their relative order, first before fifth.
                ConversationListItemComponentKt.ConversationListItemComponent(conversationListItemModel, modifier, paddingValues, firstAction, secondAction, composer, updatedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
            case 6: {
                LazyListState lazyListState = (LazyListState) first;
                GalteTroModel galteTroModel = (GalteTroModel) second;
                CustomFieldsPageableModel customFieldsPageableModel = (CustomFieldsPageableModel) third;
                Function1 function = (Function1) fourth;
                CustomFieldScrollTargetState customFieldScrollTargetState = (CustomFieldScrollTargetState) fifth;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                CustomFieldsPageableModel screenPageableModel = PrivateResponsesScreenKt.getPageableModel();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                int defaultFlags = this.defaultFlags;
                // The slots are passed to the screen in stored order, first through fifth.
                PrivateResponsesScreenKt.PrivateResponsesScreen(lazyListState, galteTroModel, customFieldsPageableModel, function, customFieldScrollTargetState, composer, updatedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
            case 7: {
                MediaAttachmentModel mediaAttachmentModel = (MediaAttachmentModel) first;
                Modifier modifier = (Modifier) second;
                MediaAttachmentClickHandler firstClickHandler = (MediaAttachmentClickHandler) third;
                MediaAttachmentClickHandler secondClickHandler = (MediaAttachmentClickHandler) fourth;
                MediaAttachmentStyle mediaAttachmentStyle = (MediaAttachmentStyle) fifth;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                int defaultFlags = this.defaultFlags;
                // The two click handlers come from third and fourth in that order, and the style
                // comes from fifth.
                MediaAttachmentComponentKt.MediaAttachmentComponent(mediaAttachmentModel, modifier, firstClickHandler, secondClickHandler, mediaAttachmentStyle, composer, updatedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
            case 8: {
                Modifier modifier = (Modifier) second;
                PopupLayoutState popupLayoutState = (PopupLayoutState) third;
                Function0 function = (Function0) first;
                CoroutineScope coroutineScope = (CoroutineScope) fourth;
                Function3 content = (Function3) fifth;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                int defaultFlags = this.defaultFlags;
                PopupLayoutKt.PopupLayout(modifier, popupLayoutState, function, coroutineScope, content, composer, updatedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
            default: {
                // Reached by any mode value not matched above, negative values included. It wraps
                // a view-based component, with three Function1 callbacks taken from third, fourth
                // and fifth.
                BaseComponent baseComponent = (BaseComponent) first;
                Modifier modifier = (Modifier) second;
                Function1 firstFunction = (Function1) third;
                Function1 secondFunction = (Function1) fourth;
                Function1 thirdFunction = (Function1) fifth;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                int defaultFlags = this.defaultFlags;
                WrappersKt.ViewComponentWrapper(baseComponent, modifier, firstFunction, secondFunction, thirdFunction, composer, updatedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
