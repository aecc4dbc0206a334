/*
 * Packs many small no-argument lambdas into one class, choosing the body by the integer id given
 * at construction. Some ids build objects, such as ViewModel factories, a blank fragment or a
 * tagged Modifier; some trigger navigation or call show() on a newly created screen; the rest do
 * nothing and return Unit. Because invoke() returns Object, a caller has to know which id it holds
 * to cast the result. Nothing is cached, so every call that builds something builds it anew.
 */
package app.lambdas;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.TestTagKt;

import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.navigation.commands.NavigateToProfile;
import com.syrino.android.data.repositories.Segments;
import com.syrino.android.features.badges.screens.BadgeListFragment;
import com.syrino.android.features.badges.viewmodels.BadgeListFragmentModel;
import com.syrino.android.features.content.posts.services.PostServiceImpl;
import com.syrino.android.features.gamification.components.StreaksComponentKt;
import com.syrino.android.features.gamification.screens.GameCenterScreenKt;
import com.syrino.android.features.gamification.screens.GiftTransactionsFragment;
import com.syrino.android.features.notifications.NotificationsFragmentModel;
import com.syrino.android.features.notifications.screens.NotificationFragment;
import com.syrino.android.features.peopleexplorer.services.MembersServiceImpl;
import com.syrino.android.features.quiz.screens.QuizFragment;
import com.syrino.android.features.quiz.screens.QuizQuestionFragment;
import com.syrino.android.features.quiz.services.AnswerServiceImpl;
import com.syrino.android.features.quiz.services.AttemptServiceImpl;
import com.syrino.android.features.quiz.usecases.GetQuestionDataUseCaseImpl;
import com.syrino.android.features.quiz.viewmodel.QuizViewModel;
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment;
import com.syrino.android.ui.components.recycler.BaseComposeRecyclerComponent;
import com.syrino.android.ui.components.recycler.BaseComposeRecyclerModel;
import com.syrino.android.ui.components.recycler.PageableComposeRecyclerModel;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;
import com.syrino.android.ui.screens.BlankFragment;
import com.syrino.android.utils.NavigationUtilsKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class ScreenFactory implements Function0 {
    // Selects which lambda body invoke() runs.
    public final int id;

    /**
     * Any int is accepted; ids with no case of their own fall to the default branch and return
     * Unit.
     */
    public ScreenFactory(int i) {
        this.id = i;
    }

    /** An empty placeholder screen (id 3). */
    public static BlankFragment buildBlankFragment() {
        // The cast holds because case 3 returns a new BlankFragment; each call yields a distinct
        // instance.
        return (BlankFragment) new ScreenFactory(3).invoke();
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                BadgeListFragment.Companion companion = BadgeListFragment.Companion;
                CoroutineDispatcher io2 = Dispatchers.getIO();
                MembersServiceImpl membersServiceImpl = new MembersServiceImpl();
                Segments segments = Segments.INSTANCE;
                // The badge list ViewModel factory gets the shared Segments instance, a new
                // members service and Dispatchers.getIO() as its dispatcher.
                return new BadgeListFragmentModel.Factory(segments, membersServiceImpl, io2);
            case 1:
                // Delegates back handling to the navigator; the result is always Unit.
                FragmentNavigator.handleBackPressed();
                return Unit.INSTANCE;
            case 2:
                return Unit.INSTANCE;
            case 3:
                return new BlankFragment();
            case 4:
                QuizFragment.Companion companion2 = QuizFragment.Companion;
                // Ids 4 and 5 build identical quiz ViewModel factories, each wired to fresh answer
                // and attempt services; the question use case wraps its own new post service.
                return new QuizViewModel.Factory(new GetQuestionDataUseCaseImpl(new PostServiceImpl()), new AnswerServiceImpl(), new AttemptServiceImpl());
            case 5:
                QuizQuestionFragment.Companion companion3 = QuizQuestionFragment.Companion;
                return new QuizViewModel.Factory(new GetQuestionDataUseCaseImpl(new PostServiceImpl()), new AnswerServiceImpl(), new AttemptServiceImpl());
            case 6:
                KProperty[] kPropertyArr = BaseComposeRecyclerComponent.delegatedProperties;
                // Returns a Modifier, not Unit: the companion Modifier tagged with a fixed test
                // tag string that UI tests can look up.
                return TestTagKt.testTag(Modifier.Companion, "Compose Recycler List");
            case 7:
                int i = BaseComposeRecyclerModel.$stable;
                return Unit.INSTANCE;
            case 8:
                int i2 = PageableComposeRecyclerModel.$stable;
                return Unit.INSTANCE;
            case 9:
                List list = StreaksComponentKt.streakList;
                return Unit.INSTANCE;
            case 10:
                // Creates the notification settings screen and calls show() on it right away; the
                // return value is just Unit.
                SettingsNotificationsFragment.Companion.create().show();
                return Unit.INSTANCE;
            case 11:
                NotificationFragment.Companion companion4 = NotificationFragment.Companion;
                // Returns a new, argument-less factory for the notifications model.
                return new NotificationsFragmentModel.Factory();
            case 12:
                // Ids 12 to 22 are empty bodies returning Unit.
                return Unit.INSTANCE;
            case 13:
                return Unit.INSTANCE;
            case 14:
                return Unit.INSTANCE;
            case 15:
                return Unit.INSTANCE;
            case 16:
                return Unit.INSTANCE;
            case 17:
                return Unit.INSTANCE;
            case 18:
                return Unit.INSTANCE;
            case 19:
                return Unit.INSTANCE;
            case 20:
                return Unit.INSTANCE;
            case 21:
                return Unit.INSTANCE;
            case 22:
                return Unit.INSTANCE;
            case 23:
                // Of the ids 23 to 28, which all read the avatar size first, only 24 and 28 act:
                // 24 sends a profile navigation command, 28 shows the current user's gift
                // transactions.
                AvatarSize avatarSize = GameCenterScreenKt.avatarSize;
                return Unit.INSTANCE;
            case 24:
                AvatarSize avatarSize2 = GameCenterScreenKt.avatarSize;
                NavigationUtilsKt.sendNavigationCommand(new NavigateToProfile());
                return Unit.INSTANCE;
            case 25:
                AvatarSize avatarSize3 = GameCenterScreenKt.avatarSize;
                return Unit.INSTANCE;
            case 26:
                AvatarSize avatarSize4 = GameCenterScreenKt.avatarSize;
                return Unit.INSTANCE;
            case 27:
                AvatarSize avatarSize5 = GameCenterScreenKt.avatarSize;
                return Unit.INSTANCE;
            case 28:
                AvatarSize avatarSize6 = GameCenterScreenKt.avatarSize;
                GiftTransactionsFragment.Companion.createForCurrentUser().show();
                return Unit.INSTANCE;
            default:
                // Any id outside 0 to 28, negatives included, lands here and returns Unit.
                return Unit.INSTANCE;
        }
    }
}
