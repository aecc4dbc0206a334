/*
 * Re-runs one of twenty-seven Compose UI functions with two arguments captured when the object was
 * built. There are twenty-six numbered cases plus a fallback, and the object has the Function2
 * shape, taking a Composer and an int, that Compose uses for restart callbacks. A constructor
 * stores two untyped arguments, the caller's changed flags, the default flags and a selector
 * index. invoke switches on that index, casts the two arguments to the types the chosen function
 * expects, and calls it with the Composer it receives. The fields never change after construction,
 * so every call replays the same arguments, and each branch returns Unit.INSTANCE.
 */
package app.ui;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.app.component.indicators.LiveActivityIndicatorComponentKt;
import com.syrino.android.app.component.indicators.NumberActivityIndicatorComponentKt;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.scope.MNNetworkScopeKt;
import com.syrino.android.data.constants.BadgeSize;
import com.syrino.android.data.models.Event;
import com.syrino.android.features.audio.AudioAttachmentComponentKt;
import com.syrino.android.features.audio.AudioAttachmentModel;
import com.syrino.android.features.audio.AudioRecorderComponentKt;
import com.syrino.android.features.audio.AudioRecorderModel;
import com.syrino.android.features.chat.compose.ChatConversationStarterComponentKt;
import com.syrino.android.features.chat.compose.ChatMessageComponentKt;
import com.syrino.android.features.chat.compose.ChatMessageScope;
import com.syrino.android.features.chat.compose.models.ChatConversationStarterModel;
import com.syrino.android.features.chat.fragments.ConversationListFragment;
import com.syrino.android.features.course.compose.components.CourseNoContentComponentKt;
import com.syrino.android.features.course.compose.components.CourseProgressComponentKt;
import com.syrino.android.features.course.compose.components.TableOfContentsItemComponentKt;
import com.syrino.android.features.course.compose.models.CourseNoContentModel;
import com.syrino.android.features.course.compose.models.CourseProgressModel;
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel;
import com.syrino.android.features.course.compose.models.TableOfContentsScreenModel;
import com.syrino.android.features.course.compose.screens.TableOfContentsScreenKt;
import com.syrino.android.features.drawer.components.SharedComponentsKt;
import com.syrino.android.features.drawer.pages.ComposableNavigationDrawerKt;
import com.syrino.android.features.drawer.pages.NavigationDrawerState;
import com.syrino.android.features.events.components.minieventcard.MiniEventCardComponentKt;
import com.syrino.android.features.feed.compose.actionbar.ActionBarComponentKt;
import com.syrino.android.features.feed.compose.actionbar.ActionBarModel;
import com.syrino.android.features.gamification.components.StreaksComponentKt;
import com.syrino.android.features.gamification.data.StreakDayData;
import com.syrino.android.features.gamification.models.GiftReceivedModel;
import com.syrino.android.features.gamification.screens.GiftReceivedScreenKt;
import com.syrino.android.features.indicators.components.MoreActivityIndicatorComponentKt;
import com.syrino.android.features.profile.components.StreakCalendarComponentKt;
import com.syrino.android.features.reactions.components.ReactionsBarComponentKt;
import com.syrino.android.features.reactions.models.ReactionsBarModel;
import com.syrino.android.features.webui.compose.BottomWebNavBarKt;
import com.syrino.android.features.webui.compose.BottomWebNavBarModel;
import com.syrino.android.ui.components.search.SearchComponentKt;
import com.syrino.android.ui.components.search.SearchModel;
import com.syrino.android.ui.compose.components.icon.IconComponentKt;
import com.syrino.android.ui.compose.components.icon.IconModel;
import com.syrino.android.ui.compose.components.listitems.NotificationListItemComponentKt;
import com.syrino.android.ui.compose.components.listitems.NotificationListItemModel;
import com.syrino.android.ui.compose.components.loadingdots.LoadingDotsComponentKt;
import com.syrino.android.ui.compose.components.loadingdots.LoadingDotsModel;

import java.time.ZonedDateTime;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Recompose callback shared by several composables.
 *
 * The {@code index} selects which composable is invoked again with the two
 * captured arguments, the updated changed flags and the default flags.
 */
public final class EmailVerificationSuccessHandler implements Function2 {
    /**
     * First captured argument. For most indexes it is the model or data object. For indexes 1, 2,
     * 3, 8, 10, 12 and 20 it is the Modifier, for 15 a Function0, and for 17 the
     * ConversationListFragment whose method is called.
     */
    public final Object firstArg;
    /**
     * Second captured argument. It is usually the Modifier or the model, but it is a List for 0
     * and 2, a String for 6, a BadgeSize for 8, a Function3 for 10 and 19, a Function0 for 11 and
     * 17, and a NavigationDrawerState for 12.
     */
    public final Object secondArg;
    /**
     * Changed flags of the original call. invoke ORs in 1 on each call before handing them on,
     * which leaves this stored value unchanged for later calls.
     */
    public final int changedFlags;
    /**
     * Handed unchanged as the last argument of every branch.
     */
    public final int defaultFlags;
    /**
     * Picks the branch in invoke. The values 0 to 25 each select their own case, and any other
     * value, negative ones included, falls through to the TableOfContentsScreen branch.
     */
    public final int index;

    /**
     * General constructor, which checks nothing. The caller must pair the index with arguments of
     * the types that case casts to, and a mismatch only surfaces as a ClassCastException when
     * invoke runs.
     */
    public EmailVerificationSuccessHandler(Object firstArg, Object secondArg, int changedFlags, int defaultFlags, int index) {
        this.index = index;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Shortcut that fixes index 2. The Modifier goes into firstArg and the List into secondArg,
     * and case 2 then passes them to WaveformVisualizer in the opposite order, list first. Calling
     * the general constructor with index 2 needs the same placement.
     */
    public EmailVerificationSuccessHandler(Modifier firstArg, List secondArg, int changedFlags, int defaultFlags) {
        this.index = 2;
        this.secondArg = secondArg;
        this.firstArg = firstArg;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Runs the selected function against the given Composer, which arrives as Object and is cast.
     * The flags it forwards come from the stored fields, recomputed on each call, so repeated
     * invocations are equivalent.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        // Each branch casts both stored arguments before the call. A cast accepts null, so a null
        // argument reaches the called function as is, while a non-null value of the wrong type
        // throws ClassCastException before anything is drawn.
        switch (this.index) {
            case 0:
                // The low bit is set before updateChangedFlags runs. For example, changedFlags 6
                // becomes 7, and 7 stays 7, so the OR is harmless when the bit is already set.
                StreakCalendarComponentKt.StreakCalendarComponent((ZonedDateTime) this.firstArg, (List) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            case 1:
                float attachmentDimension = AudioAttachmentComponentKt.defaultDimension;
                AudioAttachmentComponentKt.AudioAttachmentComponent((Modifier) this.firstArg, (AudioAttachmentModel) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            // This is the one case whose stored order differs from the call order. secondArg, the
            // List, is passed first and firstArg, the Modifier, second, matching the two-argument
            // constructor above.
            case 2:
                Object listArg = this.secondArg;
                Object modifierArg = this.firstArg;
                AudioRecorderComponentKt.WaveformVisualizer((List) listArg, (Modifier) modifierArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            case 3:
                AudioRecorderComponentKt.AudioRecorderComponent((Modifier) this.firstArg, (AudioRecorderModel) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            case 4:
                // From here most cases take the model first and the Modifier second, the reverse
                // of cases 1 to 3. Storing the two arguments the other way round makes the first
                // cast fail.
                ActionBarComponentKt.ActionBarComponent((ActionBarModel) this.firstArg, (Modifier) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            case 5:
                SearchComponentKt.SearchComponent((SearchModel) this.firstArg, (Modifier) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            case 6:
                List list = StreaksComponentKt.items;
                // Neither argument is a Modifier here. firstArg must be a StreakDayData and
                // secondArg a String.
                StreaksComponentKt.StreakDayComponent((StreakDayData) this.firstArg, (String) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            case 7:
                ReactionsBarComponentKt.ReactionsBarComponent((ReactionsBarModel) this.firstArg, (Modifier) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            case 8:
                // The Modifier is stored first and the BadgeSize second. That is the only
                // BadgeSize use in the switch.
                LiveActivityIndicatorComponentKt.LiveActivityIndicator((Modifier) this.firstArg, (BadgeSize) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            case 9:
                Object stringArg = this.firstArg;
                Object indicatorModifier = this.secondArg;
                NumberActivityIndicatorComponentKt.NumberActivityIndicator((MNString) stringArg, (Modifier) indicatorModifier, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            case 10:
                float iconContainerDimension = SharedComponentsKt.defaultDimension;
                // secondArg must be a Function3, which is handed on as it is without being called
                // here.
                SharedComponentsKt.IconContainer((Modifier) this.firstArg, (Function3) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            case 11:
                // GiftReceivedScreen receives the model and a Function0, and no Modifier is passed
                // in this branch.
                GiftReceivedScreenKt.GiftReceivedScreen((GiftReceivedModel) this.firstArg, (Function0) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            case 12:
                // Takes the Modifier first and a NavigationDrawerState second, which must be the
                // state object itself.
                ComposableNavigationDrawerKt.SolmeBexNavigationDrawer((Modifier) this.firstArg, (NavigationDrawerState) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            case 13:
                ChatConversationStarterComponentKt.ChatConversationStarterComponent((ChatConversationStarterModel) this.firstArg, (Modifier) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            case 14:
                MutableInteractionSource mutableInteractionSource = ChatMessageComponentKt.interactionSource;
                ChatMessageComponentKt.ChatMessageComponent((ChatMessageScope) this.firstArg, (Modifier) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            case 15:
                // The order is reversed compared with case 11, with the Function0 first and the
                // Modifier second.
                MoreActivityIndicatorComponentKt.MoreActivityPill((Function0) this.firstArg, (Modifier) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            case 16:
                MiniEventCardComponentKt.MiniEventCardComponent((Event) this.firstArg, (Modifier) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            case 17:
                // Unlike every other branch, this one calls a method on an instance. firstArg must
                // be the ConversationListFragment receiver, and secondArg is the Function0 handed
                // to StartNewChat.
                int stability = ConversationListFragment.$stable;
                ((ConversationListFragment) this.firstArg).StartNewChat((Function0) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            case 18:
                IconComponentKt.IconComponent((IconModel) this.firstArg, (Modifier) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            case 19:
                // A Network and a Function3 are passed, so neither stored argument is a Modifier
                // in this branch.
                MNNetworkScopeKt.MNNetworkScope((Network) this.firstArg, (Function3) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            case 20:
                // The Modifier comes first here, as in cases 1, 3, 8, 10 and 12, unlike the
                // model-first cases around it.
                NotificationListItemComponentKt.NotificationListItemComponent((Modifier) this.firstArg, (NotificationListItemModel) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            case 21:
                LoadingDotsComponentKt.LoadingDotsComponent((LoadingDotsModel) this.firstArg, (Modifier) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            case 22:
                // Model first and Modifier second, as in the neighbouring cases 21, 23 and 24.
                BottomWebNavBarKt.BottomWebNavBar((BottomWebNavBarModel) this.firstArg, (Modifier) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            case 23:
                CourseNoContentComponentKt.CourseNoContentComponent((CourseNoContentModel) this.firstArg, (Modifier) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            case 24:
                CourseProgressComponentKt.CourseProgressComponent((CourseProgressModel) this.firstArg, (Modifier) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            case 25:
                float tableOfContentsDimension = TableOfContentsItemComponentKt.defaultDimension;
                TableOfContentsItemComponentKt.TableOfContentsItemComponent((TableOfContentsItemModel) this.firstArg, (Modifier) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            // Catches index 25's successor and every out-of-range value. A wrong index therefore
            // renders a TableOfContentsScreen, or fails its casts, instead of being rejected.
            default:
                TableOfContentsScreenKt.TableOfContentsScreen((TableOfContentsScreenModel) this.firstArg, (Modifier) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
        }
    }
}
