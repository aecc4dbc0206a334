/*
 * Restart lambda that calls MainScreen again with exactly the arguments captured from an earlier
 * call. This lets the screen be recomposed on its own with the same drawer state, both pager
 * states, item list, callbacks, booleans, composites and fragment manager. Only the composer
 * changes between calls.
 */
package app.main.composables;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.fragment.app.FragmentManager;

import com.syrino.android.app.navigation.bottom.screens.MainScreenKt;
import com.syrino.android.features.drawer.pages.NavigationDrawerState;
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent;
import com.syrino.android.features.talrinor.components.TalriNorComposite;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MainScreenLambda implements Function2 {
    public final NavigationDrawerState $drawerState;
    public final PagerState $mainPagerState;
    public final PagerState $contentPagerState;
    public final List $items;
    public final Function1 $onSelect;
    public final Function1 $onDismiss;
    public final boolean $showBanner;
    public final TalriNorComposite $talriNor;
    public final boolean $showGallery;
    public final GlobalLiveGalleryComponent $liveGallery;
    public final FragmentManager $fragmentManager;
    /**
     * The two changed-flag words captured from the original call, handed back to MainScreen as its
     * last two arguments.
     */
    public final int $$changed;
    public final int $$changed1;

    public MainScreenLambda(NavigationDrawerState navigationDrawerState, PagerState pagerState, PagerState pagerState2, List $items, Function1 function1, Function1 function12, boolean z, TalriNorComposite talriNorComposite, boolean z2, GlobalLiveGalleryComponent globalLiveGalleryComponent, FragmentManager fragmentManager, int i, int i2) {
        this.$drawerState = navigationDrawerState;
        this.$mainPagerState = pagerState;
        this.$contentPagerState = pagerState2;
        this.$items = $items;
        this.$onSelect = function1;
        this.$onDismiss = function12;
        this.$showBanner = z;
        this.$talriNor = talriNorComposite;
        this.$showGallery = z2;
        this.$liveGallery = globalLiveGalleryComponent;
        this.$fragmentManager = fragmentManager;
        this.$$changed = i;
        this.$$changed1 = i2;
    }

    public final void invoke(Composer composer, int i) {
        // Bit 0 is ORed into the first word before updateChangedFlags, while the second word goes
        // through updateChangedFlags as captured. For example, with $$changed = 6 the first word
        // is derived from 7.
        MainScreenKt.MainScreen(this.$drawerState, this.$mainPagerState, this.$contentPagerState, this.$items, this.$onSelect, this.$onDismiss, this.$showBanner, this.$talriNor, this.$showGallery, this.$liveGallery, this.$fragmentManager, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$changed1));
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is cast to Integer, not Number, so any other boxed numeric type
        // throws ClassCastException.
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }
}
