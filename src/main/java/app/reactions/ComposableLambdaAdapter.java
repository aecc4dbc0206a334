/*
 * Stores one composable call (a case number, a target, an argument and a changed mask) and replays
 * it when invoked as a Kotlin two-argument function with a Composer and an Integer. The four
 * values are fixed in the constructor. invoke switches on caseIndex to pick one of 27 branches.
 * Each branch casts target and argument to the types it expects, calls one composable with the
 * supplied Composer and returns Unit. Every branch forwards the same derived mask: changedBits
 * with its lowest bit set, passed through Compose's updateChangedFlags, rather than the Integer
 * the caller passes.
 */
package app.reactions;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.fragment.app.FragmentManager;

import com.syrino.android.app.navigation.bottom.BottomNavigationTab;
import com.syrino.android.app.navigation.bottom.MainFragment;
import com.syrino.android.app.navigation.bottom.components.BottomTabsPagerKt;
import com.syrino.android.app.scope.MNUserScope;
import com.syrino.android.data.models.User;
import com.syrino.android.features.chat.compose.ChatMessageComponentKt;
import com.syrino.android.features.chat.compose.models.ChatMessageTypeModel;
import com.syrino.android.features.chat.compose.screens.UsersReactionsDialog;
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment;
import com.syrino.android.features.customfields.models.CustomField;
import com.syrino.android.features.location.screens.LocationDrilldownFragment;
import com.syrino.android.features.location.screens.LocationDrilldownScreenKt;
import com.syrino.android.features.onboarding.external.screens.searchnetwork.screens.ExternalNetworkSearchFragment;
import com.syrino.android.features.onboarding.external.screens.searchnetwork.screens.NetworkSearchScreenKt;
import com.syrino.android.features.profile.models.CustomFieldsPageableModel;
import com.syrino.android.features.profile.models.FollowButtonState;
import com.syrino.android.features.profile.models.PersonState;
import com.syrino.android.features.profile.models.UserState;
import com.syrino.android.features.profile.screens.LongTextCustomFieldFragment;
import com.syrino.android.features.profile.screens.ProfileEditFragment;
import com.syrino.android.features.profile.screens.ProfileEditScreenKt;
import com.syrino.android.features.profile.screens.ProfileFragment;
import com.syrino.android.features.profile.screens.ProfileScreenDecorator;
import com.syrino.android.features.profile.screens.ProfileScreenKt;
import com.syrino.android.features.profile.screens.YourProfileFragment;
import com.syrino.android.features.reactions.screens.EmojiPickerDialog;
import com.syrino.android.features.settings.fragments.SettingsPrivateResponsesFragment;
import com.syrino.android.features.settings.screens.PrivateResponsesScreenKt;
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData;
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel;
import com.syrino.android.ui.compose.components.attachments.FileAttachmentStyle;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarState;
import com.syrino.android.ui.compose.components.mediaattachment.MediaAttachmentComponentKt;
import com.syrino.android.ui.dialogs.compose.SmallDialogScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import decoration.ScreenDecorator;

/**
 * Recomposition callback shared by several composables; caseIndex selects which
 * composable is re-invoked with the stored target and argument.
 */
public final class ComposableLambdaAdapter implements Function2 {
    /**
     * Selects the branch in invoke. Values 0 through 25 each name one composable call; every other
     * value, negative ones included, falls to the default branch, which expects a ScreenDecorator
     * target.
     */
    public final int caseIndex;
    /**
     * Object the chosen branch acts on. In some cases it is a receiver such as a fragment or
     * dialog; in others it is the first parameter of a top-level composable. It must match the
     * type that case casts to, or invoke throws ClassCastException.
     */
    public final Object target;
    /**
     * Second value handed to the composable, such as a scope, a content lambda, padding, a state
     * holder or a modifier; its required type depends on caseIndex.
     */
    public final Object argument;
    /**
     * Changed mask captured with the call; invoke never passes it raw but ORs in 1 and runs the
     * result through updateChangedFlags.
     */
    public final int changedBits;

    /**
     * Parameter order differs from field order: caseIndex comes last here, and since changedBits
     * is also an int, swapping the two positional integers compiles but selects the wrong branch.
     */
    public ComposableLambdaAdapter(Object target, Object argument, int changedBits, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.argument = argument;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int caseIndex = this.caseIndex;
        int changedBits = this.changedBits;
        Object argument = this.argument;
        Object target = this.target;
        // Each branch follows one pattern: cast, touch the Integer, rebuild the mask, call, return
        // Unit. For example, changedBits 6 (binary 110) becomes 7 (binary 111) before
        // updateChangedFlags, while an odd value such as 5 stays 5, so the lowest bit is always
        // set.
        switch (caseIndex) {
            // An EmojiPickerDialog target with a SmallDialogScope argument re-runs that dialog's
            // Body.
            case 0: {
                EmojiPickerDialog dialog = (EmojiPickerDialog) target;
                SmallDialogScope scope = (SmallDialogScope) argument;
                Composer composer = (Composer) first;
                ((Integer) second).intValue();
                dialog.Body(scope, composer, RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            // An EmojiMessage and a no-argument callback go to the top-level emojiMessage function
            // rather than to a method on the target.
            case 1: {
                ChatMessageTypeModel.EmojiMessage message = (ChatMessageTypeModel.EmojiMessage) target;
                Function0 function = (Function0) argument;
                Composer composer = (Composer) first;
                ((Integer) second).intValue();
                MutableInteractionSource interactionSource = ChatMessageComponentKt.interactionSource;
                ChatMessageComponentKt.emojiMessage(message, function, composer, RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            // A MainFragment with a Function2 argument re-runs its Screen. The same
            // fragment-plus-Function2 shape recurs in cases 8, 10, 12, 16, 20, 21 and 24,
            // differing only in the fragment type cast to.
            case 2: {
                MainFragment fragment = (MainFragment) target;
                Function2 function = (Function2) argument;
                Composer composer = (Composer) first;
                ((Integer) second).intValue();
                MainFragment.Companion companion = MainFragment.Companion;
                fragment.Screen(function, composer, RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            // Same Body-with-SmallDialogScope shape as case 0, but the target must be a
            // UsersReactionsDialog; an EmojiPickerDialog here fails the cast.
            case 3: {
                UsersReactionsDialog dialog = (UsersReactionsDialog) target;
                SmallDialogScope scope = (SmallDialogScope) argument;
                Composer composer = (Composer) first;
                ((Integer) second).intValue();
                UsersReactionsDialog.Companion companion = UsersReactionsDialog.Companion;
                dialog.Body(scope, composer, RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            // A BottomNavigationTab and a FragmentManager are passed to the top-level tabContent
            // function.
            case 4: {
                BottomNavigationTab tab = (BottomNavigationTab) target;
                FragmentManager manager = (FragmentManager) argument;
                Composer composer = (Composer) first;
                ((Integer) second).intValue();
                BottomTabsPagerKt.tabContent(tab, manager, composer, RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            // Body here takes PaddingValues instead of a scope, so the argument must be padding,
            // not a lambda.
            case 5: {
                ExternalNetworkSearchFragment fragment = (ExternalNetworkSearchFragment) target;
                PaddingValues values = (PaddingValues) argument;
                Composer composer = (Composer) first;
                ((Integer) second).intValue();
                int stable = ExternalNetworkSearchFragment.$stable;
                fragment.Body(values, composer, RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            // Cases 6 and 7 both take a Function1 argument but differ in target: a whole
            // DrilldownSelectionModel goes to NetworkSearchScreen, while case 7 takes a single
            // RegularItem for NetworkRenderer.
            case 6: {
                DrilldownSelectionModel model = (DrilldownSelectionModel) target;
                Function1 function = (Function1) argument;
                Composer composer = (Composer) first;
                ((Integer) second).intValue();
                NetworkSearchScreenKt.NetworkSearchScreen(model, function, composer, RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            case 7: {
                DrilldownRendererData.RegularItem item = (DrilldownRendererData.RegularItem) target;
                Function1 function = (Function1) argument;
                Composer composer = (Composer) first;
                ((Integer) second).intValue();
                NetworkSearchScreenKt.NetworkRenderer(item, function, composer, RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            // A SettingsPrivateResponsesFragment and a Function2 re-run that fragment's Screen.
            case 8: {
                SettingsPrivateResponsesFragment fragment = (SettingsPrivateResponsesFragment) target;
                Function2 function = (Function2) argument;
                Composer composer = (Composer) first;
                ((Integer) second).intValue();
                SettingsPrivateResponsesFragment.Companion companion = SettingsPrivateResponsesFragment.Companion;
                fragment.Screen(function, composer, RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            // A CustomField and a Function1 go to the top-level privateResponseItem function.
            case 9: {
                CustomField field = (CustomField) target;
                Function1 function = (Function1) argument;
                Composer composer = (Composer) first;
                ((Integer) second).intValue();
                CustomFieldsPageableModel customFieldsPageableModel = PrivateResponsesScreenKt.getPageableModel();
                PrivateResponsesScreenKt.privateResponseItem(field, function, composer, RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            // A LongTextCustomFieldFragment and a Function2 re-run that fragment's Screen.
            case 10: {
                LongTextCustomFieldFragment fragment = (LongTextCustomFieldFragment) target;
                Function2 function = (Function2) argument;
                Composer composer = (Composer) first;
                ((Integer) second).intValue();
                LongTextCustomFieldFragment.Companion companion = LongTextCustomFieldFragment.Companion;
                fragment.Screen(function, composer, RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            // Makes the same Decoration call as the default branch but requires a
            // ProfileScreenDecorator target.
            case 11: {
                ProfileScreenDecorator decorator = (ProfileScreenDecorator) target;
                Function2 function = (Function2) argument;
                Composer composer = (Composer) first;
                ((Integer) second).intValue();
                decorator.Decoration(function, composer, RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            // A ProfileEditFragment and a Function2 re-run that fragment's Screen.
            case 12: {
                ProfileEditFragment fragment = (ProfileEditFragment) target;
                Function2 function = (Function2) argument;
                Composer composer = (Composer) first;
                ((Integer) second).intValue();
                ProfileEditFragment.Companion companion = ProfileEditFragment.Companion;
                fragment.Screen(function, composer, RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            // Cases 13 and 14 share a User target but differ by argument: a Function0 selects
            // profileAvatar, while a TextFieldState selects profileTextField. Both functions are
            // in ProfileEditScreenKt.
            case 13: {
                User user = (User) target;
                Function0 function = (Function0) argument;
                Composer composer = (Composer) first;
                ((Integer) second).intValue();
                AvatarSize avatarSize = ProfileScreenKt.avatarSize;
                ProfileEditScreenKt.profileAvatar(user, function, composer, RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            case 14: {
                User user = (User) target;
                TextFieldState state = (TextFieldState) argument;
                Composer composer = (Composer) first;
                ((Integer) second).intValue();
                AvatarSize avatarSize = ProfileScreenKt.avatarSize;
                ProfileEditScreenKt.profileTextField(user, state, composer, RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            // A UserState.Success and a ScrollState go to editContent. The target must be the
            // Success variant, so any other UserState fails the cast.
            case 15: {
                UserState.Success success = (UserState.Success) target;
                ScrollState state = (ScrollState) argument;
                Composer composer = (Composer) first;
                ((Integer) second).intValue();
                AvatarSize avatarSize = ProfileScreenKt.avatarSize;
                ProfileEditScreenKt.editContent(success, state, composer, RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            // A ProfileFragment and a Function2 re-run that fragment's Screen.
            case 16: {
                ProfileFragment fragment = (ProfileFragment) target;
                Function2 function = (Function2) argument;
                Composer composer = (Composer) first;
                ((Integer) second).intValue();
                ProfileFragment.Companion companion = ProfileFragment.Companion;
                fragment.Screen(function, composer, RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            // An MNUserScope target and a CollapsingToolbarState argument go to
            // showLoadingPersonShimmer.
            case 17: {
                MNUserScope scope = (MNUserScope) target;
                CollapsingToolbarState state = (CollapsingToolbarState) argument;
                Composer composer = (Composer) first;
                ((Integer) second).intValue();
                AvatarSize avatarSize = ProfileScreenKt.avatarSize;
                ProfileScreenKt.showLoadingPersonShimmer(scope, state, composer, RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            // The state is the target and the Modifier is the argument here, the reverse of case
            // 25, where the Modifier is the target.
            case 18: {
                FollowButtonState state = (FollowButtonState) target;
                Modifier modifier = (Modifier) argument;
                Composer composer = (Composer) first;
                ((Integer) second).getClass();
                AvatarSize avatarSize = ProfileScreenKt.avatarSize;
                ProfileScreenKt.showFollowButton(state, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            // Same MNUserScope target as case 17; here the argument must be a PersonState.Success,
            // which is passed to showCustomFields.
            case 19: {
                MNUserScope scope = (MNUserScope) target;
                PersonState.Success success = (PersonState.Success) argument;
                Composer composer = (Composer) first;
                ((Integer) second).intValue();
                AvatarSize avatarSize = ProfileScreenKt.avatarSize;
                ProfileScreenKt.showCustomFields(scope, success, composer, RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            // A YourProfileFragment and a Function2 re-run that fragment's Screen.
            case 20: {
                YourProfileFragment fragment = (YourProfileFragment) target;
                Function2 function = (Function2) argument;
                Composer composer = (Composer) first;
                ((Integer) second).intValue();
                YourProfileFragment.Companion companion = YourProfileFragment.Companion;
                fragment.Screen(function, composer, RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            // A LocationDrilldownFragment and a Function2 re-run that fragment's Screen.
            case 21: {
                LocationDrilldownFragment fragment = (LocationDrilldownFragment) target;
                Function2 function = (Function2) argument;
                Composer composer = (Composer) first;
                ((Integer) second).intValue();
                int stable = LocationDrilldownFragment.$stable;
                fragment.Screen(function, composer, RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            // Same DrilldownSelectionModel target as case 6, but paired with a Function0 and
            // routed to LocationDrilldownScreen instead of NetworkSearchScreen.
            case 22: {
                DrilldownSelectionModel model = (DrilldownSelectionModel) target;
                Function0 function = (Function0) argument;
                Composer composer = (Composer) first;
                ((Integer) second).intValue();
                LocationDrilldownScreenKt.LocationDrilldownScreen(model, function, composer, RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            // Cases 23 and 24 share a GlobalCreationFragment target. PaddingValues goes with
            // Content and a Function2 with Screen, and caseIndex alone decides which method runs,
            // since the switch never inspects argument types.
            case 23: {
                GlobalCreationFragment fragment = (GlobalCreationFragment) target;
                PaddingValues values = (PaddingValues) argument;
                Composer composer = (Composer) first;
                ((Integer) second).intValue();
                int stable = GlobalCreationFragment.$stable;
                fragment.Content(values, composer, RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            case 24: {
                GlobalCreationFragment fragment = (GlobalCreationFragment) target;
                Function2 function = (Function2) argument;
                Composer composer = (Composer) first;
                ((Integer) second).intValue();
                int stable = GlobalCreationFragment.$stable;
                fragment.Screen(function, composer, RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            // Here the Modifier is the target and a FileAttachmentStyle the argument; both go to
            // the top-level fileAttachment function.
            case 25: {
                Modifier modifier = (Modifier) target;
                FileAttachmentStyle style = (FileAttachmentStyle) argument;
                Composer composer = (Composer) first;
                ((Integer) second).getClass();
                MediaAttachmentComponentKt.fileAttachment(modifier, style, composer, RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                return Unit.INSTANCE;
            }
            // Catches every caseIndex outside 0 to 25. The target must be a ScreenDecorator and
            // the argument a Function2, both passed on to Decoration.
            default: {
                ScreenDecorator decorator = (ScreenDecorator) target;
                Function2 function = (Function2) argument;
                Composer composer = (Composer) first;
                ((Integer) second).intValue();
                decorator.Decoration(function, composer, RecomposeScopeImplKt.updateChangedFlags(changedBits | 1));
                // Every branch returns Unit.INSTANCE, the value a Kotlin function typed to return
                // Unit yields, so callers get no result from the composable itself.
                return Unit.INSTANCE;
            }
        }
    }
}
