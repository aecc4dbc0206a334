/*
 * Bundles many small no-argument actions and factories into one Function0. The int given at
 * construction picks the branch that invoke runs, and the result comes back as Object, so each
 * caller must cast it to the type its branch yields. Branches return Unit for no-ops and debug log
 * lines, or they return new fragment containers, the current user or network, a drawer view-model
 * factory built from two more instances of this class, an HTTP client, chat use cases,
 * invite-related flags, or null. An instance holds only its selector, so it can be invoked any
 * number of times.
 */
package app.chat.reactions;

import com.syrino.android.app.models.spaces.FeatureFlag;
import com.syrino.android.app.models.spaces.api.SolmeBex;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.navigation.bottom.MainFragment;
import com.syrino.android.app.navigation.bottom.containers.ChatContainerFragment;
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment;
import com.syrino.android.app.navigation.bottom.containers.NotificationContainerFragment;
import com.syrino.android.app.navigation.bottom.containers.ProfileContainerFragment;
import com.syrino.android.app.navigation.bottom.containers.SearchContainerFragment;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.data.models.User;
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl;
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl;
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl;
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl;
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel;
import com.syrino.android.features.indicators.api.IndicatorsRepository;
import com.syrino.android.features.invite.screens.ReferredUserJoinedFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.OkHttpClient;

import timber.log.Timber;

public final class ActionLambda implements Function0 {
    /**
     * Branch selector, fixed for the instance's lifetime. Values 0 to 28 each have a case, and any
     * other value falls to the default branch, which returns Unit.
     */
    public final int switch_field;

    public ActionLambda(int i) {
        this.switch_field = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.switch_field) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            // Cases 2 to 9 only write a Timber debug line naming a button and then return Unit.
            // The onboarding chooser previews remember instances 4 to 6 and 7 to 9 as their
            // sign-in, search and create click handlers, so a tap in a preview shows up in the
            // log.
            case 2:
                Timber.Forest forest = Timber.Forest;
                forest.d("SIGN_IN");
                return Unit.INSTANCE;
            case 3:
                Timber.Forest forest2 = Timber.Forest;
                forest2.d("SEARCH");
                return Unit.INSTANCE;
            case 4:
                Timber.Forest forest3 = Timber.Forest;
                forest3.d("SIGN_IN");
                return Unit.INSTANCE;
            case 5:
                Timber.Forest forest4 = Timber.Forest;
                forest4.d("SEARCH");
                return Unit.INSTANCE;
            case 6:
                Timber.Forest forest5 = Timber.Forest;
                forest5.d("CREATE");
                return Unit.INSTANCE;
            case 7:
                Timber.Forest forest6 = Timber.Forest;
                forest6.d("SIGN_IN");
                return Unit.INSTANCE;
            case 8:
                Timber.Forest forest7 = Timber.Forest;
                forest7.d("SEARCH");
                return Unit.INSTANCE;
            case 9:
                Timber.Forest forest8 = Timber.Forest;
                forest8.d("CREATE");
                return Unit.INSTANCE;
            case 10:
                return Unit.INSTANCE;
            case 11:
                return Unit.INSTANCE;
            case 12:
                return Unit.INSTANCE;
            case 13:
                // Each call builds a new fragment, so invoking the same instance twice yields two
                // distinct fragments. Cases 17 and 19 to 21 behave the same way.
                return new ChatContainerFragment();
            case 14:
                MainFragment.Companion companion = MainFragment.Companion;
                return User.Companion.current();
            case 15:
                MainFragment.Companion companion2 = MainFragment.Companion;
                return Network.Companion.current();
            case 16:
                MainFragment.Companion companion3 = MainFragment.Companion;
                // Instances 14 and 15 are passed as suppliers rather than values. The current user
                // and network are therefore looked up whenever the factory calls them, not once
                // when the factory is built.
                return new NavigationDrawerViewModel.Factory(new ActionLambda(14), new ActionLambda(15), SolmeBex.Companion, IndicatorsRepository.INSTANCE, MBApplication.Companion.getNavigationBus());
            case 17:
                return new MainContainerFragment();
            case 18:
                FragmentNavigator fragmentNavigator = FragmentNavigator.INSTANCE;
                MainFragment mainFragment = fragmentNavigator.getMainFragment();
                // Shows the home nav only when a main fragment exists and its home nav is hidden.
                // With no main fragment, the re-fetch also returns null and nothing runs. With a
                // fragment whose nav is visible, the first test is false and nothing runs. Only a
                // fragment with a hidden nav reaches showHomeNav.
                if (!(mainFragment != null && mainFragment.isHomeNavVisible()) && (mainFragment = fragmentNavigator.getMainFragment()) != null) {
                    mainFragment.showHomeNav();
                }
                return Unit.INSTANCE;
            case 19:
                return new NotificationContainerFragment();
            case 20:
                return new ProfileContainerFragment();
            case 21:
                return new SearchContainerFragment();
            case 22:
                return Unit.INSTANCE;
            case 23:
                return new OkHttpClient();
            case 24:
                // The conversations' message use case, as Conversations makes it.
                return new GetMessagesUseCaseImpl(new ChatMessagesServiceImpl());
            case 25:
                // The conversations' conversation-starter use case, as Conversations makes it.
                return new GetConversationStarterUseCaseImpl(new ConversationStarterServiceImpl());
            case 26:
                ReferredUserJoinedFragment.Companion companion4 = ReferredUserJoinedFragment.Companion;
                // Reads the current user on each call, so the answer follows whoever is current at
                // that moment. The result is boxed as Boolean for the Object return.
                return Boolean.valueOf(User.Companion.current().canNetworkInvite());
            case 27:
                ReferredUserJoinedFragment.Companion companion5 = ReferredUserJoinedFragment.Companion;
                // Also read on each call, this is true only when the current network has the
                // AMBASSADOR flag enabled.
                return Boolean.valueOf(Network.Companion.current().isFeatureFlagEnabled(FeatureFlag.AMBASSADOR));
            case 28:
                // Returns null rather than Unit, so a caller of case 28 must accept a null result.
                return null;
            default:
                int stable = MainContainerFragment.$stable;
                return Unit.INSTANCE;
        }
    }
}
