/*
 * Wraps one of ten composable calls as a Function2 that takes a Composer and a changed int. A
 * constructor captures up to four arguments in the Object slots first to fourth, along with kind
 * and the caller's changed flags. invoke then switches on kind, casts each slot to the type the
 * chosen composable expects, and calls it with the composer and the captured flags. Kinds 0 to 8
 * each name one composable, and any other kind falls through to SpaceSelectionScreen. Slot types
 * are not checked until invoke runs, and every branch returns Unit.INSTANCE.
 */
package albetia;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.animation.SharedTransitionScope;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.fragment.app.FragmentManager;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.navigation.bottom.components.BottomTabsPagerKt;
import com.syrino.android.app.scope.MNUserScope;
import com.syrino.android.data.json.PersonTinyData;
import com.syrino.android.features.chat.compose.ChatMessageComponentKt;
import com.syrino.android.features.chat.compose.ChatMessageScope;
import com.syrino.android.features.chat.compose.models.ChatMessageTypeModel;
import com.syrino.android.features.chat.compose.screens.UsersReactionsDialog;
import com.syrino.android.features.content.posts.global.components.SpaceSelectionModel;
import com.syrino.android.features.content.posts.global.components.SpaceSelectionScreenKt;
import com.syrino.android.features.customfields.models.CustomField;
import com.syrino.android.features.onboarding.external.screens.searchnetwork.screens.NetworkSearchScreenKt;
import com.syrino.android.features.profile.models.FollowButtonState;
import com.syrino.android.features.profile.models.PersonState;
import com.syrino.android.features.profile.models.UserState;
import com.syrino.android.features.profile.screens.LongTextCustomFieldScreenKt;
import com.syrino.android.features.profile.screens.ProfileEditScreenKt;
import com.syrino.android.features.profile.screens.ProfileScreenKt;
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData;
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionComponentKt;
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableDispatcher implements Function2 {
    /**
     * Untyped argument slots. The type each must hold depends on kind, and a value's slot is not
     * always its position in the call that invoke makes.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    // Selects which composable invoke() calls
    public final int kind;
    /**
     * Changed flags captured at construction. invoke does not pass on its own changed argument. It
     * sends updateChangedFlags(changed | 1) instead, so a captured 6 goes out as
     * updateChangedFlags(7), and a captured 7 stays 7 before that call.
     */
    public final int changed;

    /**
     * General constructor that stores every argument as given, with changed and kind ahead of the
     * four slots. It does not check the slots against kind, so a wrong type shows up as a
     * ClassCastException only when invoke reaches that kind's branch.
     */
    public ComposableDispatcher(int changed, int kind, Object first, Object second,
                                Object third, Object fourth) {
        this.changed = changed;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    /**
     * Bottom-tab pager shortcut. kind is fixed at 4, and each argument goes to the slot that case
     * 4 reads, with onPageChanged in second and bottomTabs in third.
     */
    public ComposableDispatcher(PagerState pagerState, List bottomTabs, Function1 onPageChanged,
                                FragmentManager fragmentManager, int changed) {
        this.kind = 4;
        this.first = pagerState;
        this.third = bottomTabs;
        this.second = onPageChanged;
        this.fourth = fragmentManager;
        this.changed = changed;
    }

    /**
     * kind is fixed at 0. drilldownSelectionModel goes to fourth and itemSelectedLambda to third. Case 0
     * reads them from those slots and passes them to DefaultItemRenderer as its third and fourth
     * arguments.
     */
    public ComposableDispatcher(DrilldownRendererData drilldownRendererData,
                                Function1 onInitialWidth, DrilldownSelectionModel drilldownSelectionModel,
                                Function1 itemSelectedLambda, int changed) {
        this.kind = 0;
        this.first = drilldownRendererData;
        this.second = onInitialWidth;
        this.fourth = drilldownSelectionModel;
        this.third = itemSelectedLambda;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedInt) {
        // Every case follows one pattern: cast composerArg to Composer, read and cast the four
        // slots, and call a single composable with the composer and the adjusted captured flags.
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Number) changedInt).intValue();
                DrilldownRendererData rendererData = (DrilldownRendererData) this.first;
                Function1 onInitialWidth = (Function1) this.second;
                DrilldownSelectionModel model = (DrilldownSelectionModel) this.fourth;
                Function1 itemSelectedLambda = (Function1) this.third;
                DrilldownSelectionComponentKt.DefaultItemRenderer(rendererData, onInitialWidth, model, itemSelectedLambda, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            // Chat message bubble. first must be a ChatMessageScope, second and third are the
            // long-click and profile-image callbacks, and fourth is the interaction source, passed
            // in slot order.
            case 1: {
                Composer composer = (Composer) composerArg;
                ((Number) changedInt).intValue();
                ChatMessageScope message = (ChatMessageScope) this.first;
                Function0 onMessageLongClick = (Function0) this.second;
                Function0 onProfileImageClick = (Function0) this.third;
                MutableInteractionSource interactionSource = (MutableInteractionSource) this.fourth;
                MutableInteractionSource defaultInteractionSource = ChatMessageComponentKt.defaultInteractionSource;
                ChatMessageComponentKt.ChatMessageContent(message, onMessageLongClick, onProfileImageClick, interactionSource, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) composerArg;
                ((Number) changedInt).intValue();
                // Same slot layout as case 1, but first must be the TextMessage variant, so any
                // other ChatMessageTypeModel subtype fails this cast.
                ChatMessageTypeModel.TextMessage model = (ChatMessageTypeModel.TextMessage) this.first;
                Function0 changeChatFolder = (Function0) this.second;
                Function0 onDeleteMessage = (Function0) this.third;
                MutableInteractionSource interactionSource = (MutableInteractionSource) this.fourth;
                MutableInteractionSource defaultInteractionSource = ChatMessageComponentKt.defaultInteractionSource;
                ChatMessageComponentKt.TextMessageContent(model, changeChatFolder, onDeleteMessage, interactionSource, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) composerArg;
                ((Number) changedInt).intValue();
                UsersReactionsDialog dialog = (UsersReactionsDialog) this.first;
                PersonTinyData persons = (PersonTinyData) this.second;
                String emoji = (String) this.third;
                Function0 onDismissRequest = (Function0) this.fourth;
                UsersReactionsDialog.Companion companion = UsersReactionsDialog.Companion;
                // PersonReactionRow is called on the dialog held in first, which acts as the
                // receiver rather than an argument. A null there throws NullPointerException, and
                // only the other three slots become arguments.
                dialog.PersonReactionRow(persons, emoji, onDismissRequest, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) composerArg;
                ((Number) changedInt).intValue();
                PagerState pagerState = (PagerState) this.first;
                // bottomTabs is read from third and onPageChanged from second, then both are
                // passed in the order pagerState, bottomTabs, onPageChanged, fragmentManager.
                List bottomTabs = (List) this.third;
                Function1 onPageChanged = (Function1) this.second;
                FragmentManager fragmentManager = (FragmentManager) this.fourth;
                BottomTabsPagerKt.BottomTabsPager(pagerState, bottomTabs, onPageChanged, fragmentManager, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            case 5: {
                Composer composer = (Composer) composerArg;
                ((Number) changedInt).intValue();
                MNString title = (MNString) this.first;
                MNString subTitle = (MNString) this.second;
                // Both title lines are MNString, while the image URL in third must be a plain
                // String.
                String imageUrl = (String) this.third;
                Function0 onItemTapped = (Function0) this.fourth;
                NetworkSearchScreenKt.NetworkSearchListItem(title, subTitle, imageUrl, onItemTapped, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            case 6: {
                Composer composer = (Composer) composerArg;
                ((Number) changedInt).intValue();
                // The first slot holds a composable content lambda, itself a Function2, which is
                // handed on to LongTextCustomFieldScreen along with the MutableState held in
                // fourth.
                Function2 content = (Function2) this.first;
                ScrollState scrollState = (ScrollState) this.second;
                CustomField field = (CustomField) this.third;
                MutableState fullscreen = (MutableState) this.fourth;
                LongTextCustomFieldScreenKt.LongTextCustomFieldScreen(content, scrollState, field, fullscreen, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            case 7: {
                Composer composer = (Composer) composerArg;
                ((Number) changedInt).intValue();
                ScrollState scrollState = (ScrollState) this.first;
                // second must be the Success variant of UserState, so any other state makes this
                // cast throw.
                UserState.Success userState = (UserState.Success) this.second;
                CustomField field = (CustomField) this.third;
                Function2 action = (Function2) this.fourth;
                AvatarSize avatarSize = ProfileScreenKt.avatarSize;
                ProfileEditScreenKt.CustomFieldRow(scrollState, userState, field, action, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            case 8: {
                Composer composer = (Composer) composerArg;
                ((Number) changedInt).intValue();
                MNUserScope inScope = (MNUserScope) this.first;
                CollapsingToolbarState toolbarState = (CollapsingToolbarState) this.second;
                PersonState personState = (PersonState) this.third;
                FollowButtonState followButtonState = (FollowButtonState) this.fourth;
                AvatarSize avatarSize = ProfileScreenKt.avatarSize;
                ProfileScreenKt.showTitle(inScope, toolbarState, personState, followButtonState, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            // Reached for every kind outside 0 to 8, negative values included. An unknown kind
            // lands here and fails on the SpaceSelectionModel cast unless the slots happen to
            // match.
            default: {
                Composer composer = (Composer) composerArg;
                ((Number) changedInt).intValue();
                SpaceSelectionModel spaceSelectionModel = (SpaceSelectionModel) this.first;
                PaddingValues padding = (PaddingValues) this.second;
                AnimatedVisibilityScope animatedVisibilityScope = (AnimatedVisibilityScope) this.third;
                SharedTransitionScope sharedTransitionScope = (SharedTransitionScope) this.fourth;
                SnapshotStateList snapshotStateList = SpaceSelectionScreenKt.spaceItems;
                SpaceSelectionScreenKt.SpaceSelectionScreen(spaceSelectionModel, padding, animatedVisibilityScope, sharedTransitionScope, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
