/*
 * Composable body for one page of the main pager, which picks what to draw from the captured tab
 * index. The home navigation tab shows the navigation drawer, and the main content tab shows the
 * bottom-tabs pager. The pager state, tab list, selection callback and fragment manager are
 * captured at construction and handed through unchanged. An index matching neither tab draws
 * nothing and reports the fault to the server log; in debug builds it also throws
 * IllegalStateException.
 */
package app.main.composables;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.fragment.app.FragmentManager;

import com.syrino.android.app.managers.Config;
import com.syrino.android.app.navigation.bottom.components.BottomTabsPagerKt;
import com.syrino.android.app.navigation.bottom.viewmodels.MainFragmentModel;
import com.syrino.android.features.drawer.pages.ComposableNavigationDrawerKt;
import com.syrino.android.features.drawer.pages.NavigationDrawerState;
import com.syrino.android.presenters.utils.Log;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import util.MessageFormatter;

public final class MainPagerLambda implements Function2 {
    public final int $tabIndex;
    public final NavigationDrawerState $drawerState;
    public final PagerState $pagerState;
    public final List $tabs;
    public final Function1 $onSelect;
    public final FragmentManager $fragmentManager;

    public MainPagerLambda(int i, NavigationDrawerState navigationDrawerState, PagerState pagerState, List $tabs, Function1 function1, FragmentManager fragmentManager) {
        this.$tabIndex = i;
        this.$drawerState = navigationDrawerState;
        this.$pagerState = pagerState;
        this.$tabs = $tabs;
        this.$onSelect = function1;
        this.$fragmentManager = fragmentManager;
    }

    public final void invoke(Composer composer, int i) {
        // The body is skipped only when the low two bits of the changed flags equal 2 and the
        // composer is skipping. With i = 6, 6 & 3 = 2, so a skipping composer jumps to the group
        // end. With i = 0 the body always runs.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1696555730, i, -1, "com.syrino.android.app.navigation.bottom.screens.MainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainScreen.kt:69)");
            }
            // Each branch wraps its content in its own replace group, so a change of tab index
            // replaces the earlier branch's composed content instead of mixing slots between
            // branches.
            if (this.$tabIndex == MainFragmentModel.MainTabs.HOME_NAV.ordinal()) {
                composer.startReplaceGroup(1726067003);
                ComposableNavigationDrawerKt.SolmeBexNavigationDrawer(null, this.$drawerState, composer, 0, 1);
                composer.endReplaceGroup();
            } else if (this.$tabIndex == MainFragmentModel.MainTabs.MAIN_CONTENT.ordinal()) {
                composer.startReplaceGroup(1726312058);
                PagerState pagerState = this.$pagerState;
                BottomTabsPagerKt.BottomTabsPager(pagerState, this.$tabs, this.$onSelect, this.$fragmentManager, composer, 0);
                composer.endReplaceGroup();
            } else {
                // The empty group keeps this branch shaped like the others before the log call.
                // When Config.isDebug() is false, execution goes on to the trace end and nothing
                // is drawn.
                composer.startReplaceGroup(1726825976);
                composer.endReplaceGroup();
                Log.toServer(Log.Label.UNEXPECTED_FAULT, "Unknown tab index for main pager: " + this.$tabIndex);
                if (Config.isDebug()) {
                    throw new IllegalStateException(MessageFormatter.concat(this.$tabIndex, "Unknown tab index for main pager: "));
                }
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
