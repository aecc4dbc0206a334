/*
 * Packages a call to one of three composables as a Kotlin Function2 over (Composer, changed
 * flags), so it can be run later with all its arguments already captured. The first constructor
 * records the arguments of VerticalGalteTroComponent or HorizontalGalteTroComponent together with
 * a kind. The second records the Boolean and ten Function2 values of MNTheme and fixes kind to 2.
 * Both constructors fill the same generic fields, so the constructor that built an instance
 * decides how invoke must cast those fields back.
 */
package galtetro.previews;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.app.theme.MNThemeKt;
import com.syrino.android.ui.compose.components.galtetro.GalteTroComponentKt;
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class GalteTroInvoker implements Function2 {
    // 0: vertical list, 1: horizontal list, 2: theme wrapper
    public final int kind;
    /**
     * Typed as Object so it can hold a GalteTroModel for the list kinds or the Boolean dark-theme
     * flag for the theme kind.
     */
    public final Object model;
    /**
     * Declared as the raw Function type because the list constructor stores a Function1 here and
     * the theme constructor stores a Function2; secondCallback and thirdCallback work the same
     * way.
     */
    public final Function callback;
    /**
     * In the theme kind, modifier, arrangement, padding and listState carry Function2 providers
     * instead of layout values.
     */
    public final Object modifier;
    public final Object arrangement;
    public final Object padding;
    public final Function secondCallback;
    public final Function2 firstContent;
    public final Function2 secondContent;
    public final Function thirdCallback;
    public final Object listState;
    /**
     * These are the Compose flag masks of the captured call; invoke passes defaultMask through
     * unchanged.
     */
    public final int changed;
    public final int defaultMask;

    /**
     * kind should be 0 or 1 here, because any other value sends invoke to the theme branch, which
     * casts model to Boolean. arrangement is an Object so this one constructor serves
     * Arrangement.Vertical for kind 0 and Arrangement.Horizontal for kind 1.
     */
    public GalteTroInvoker(GalteTroModel galteTroModel, Function1 callback, Modifier modifier, Object arrangement, PaddingValues paddingValues, Function1 secondCallback, Function2 firstContent, Function2 secondContent, Function1 thirdCallback, LazyListState lazyListState, int changed, int defaultMask, int kind) {
        this.kind = kind;
        this.model = galteTroModel;
        this.callback = callback;
        this.modifier = modifier;
        this.arrangement = arrangement;
        this.padding = paddingValues;
        this.secondCallback = secondCallback;
        this.firstContent = firstContent;
        this.secondContent = secondContent;
        this.thirdCallback = thirdCallback;
        this.listState = lazyListState;
        this.changed = changed;
        this.defaultMask = defaultMask;
    }

    /**
     * The providers map onto firstContent, secondContent, callback, secondCallback, thirdCallback,
     * modifier, arrangement and padding in that order, and content goes into listState. The theme
     * branch of invoke reads them back in exactly this order, so the two lists must change
     * together.
     */
    public GalteTroInvoker(Boolean isDarkTheme, Function2 layoutDirectionProvider, Function2 themeDataProvider, Function2 rippleConfigurationProvider, Function2 typographyProvider, Function2 elevationProvider, Function2 shapesProvider, Function2 spacesProvider, Function2 radiiProvider, Function2 content, int changed, int defaultMask) {
        this.kind = 2;
        this.model = isDarkTheme;
        this.firstContent = layoutDirectionProvider;
        this.secondContent = themeDataProvider;
        this.callback = rippleConfigurationProvider;
        this.secondCallback = typographyProvider;
        this.thirdCallback = elevationProvider;
        this.modifier = shapesProvider;
        this.arrangement = spacesProvider;
        this.padding = radiiProvider;
        this.listState = content;
        this.changed = changed;
        this.defaultMask = defaultMask;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Bit 0 is ORed into the captured changed mask, and the result goes through
                // updateChangedFlags before the call. The same step appears in all three branches.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                GalteTroComponentKt.VerticalGalteTroComponent((GalteTroModel) this.model, (Function1) this.callback, (Modifier) this.modifier, (Arrangement.Vertical) this.arrangement, (PaddingValues) this.padding, (Function1) this.secondCallback, this.firstContent, this.secondContent, (Function1) this.thirdCallback, (LazyListState) this.listState, composer, updateChangedFlags, this.defaultMask);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                GalteTroComponentKt.HorizontalGalteTroComponent((GalteTroModel) this.model, (Function1) this.callback, (Modifier) this.modifier, (Arrangement.Horizontal) this.arrangement, (PaddingValues) this.padding, (Function1) this.secondCallback, this.firstContent, this.secondContent, (Function1) this.thirdCallback, (LazyListState) this.listState, composer2, updateChangedFlags2, this.defaultMask);
                return Unit.INSTANCE;
            default:
                // Reached for kind 2 and for any kind other than 0 or 1.
                Composer composer3 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                MNThemeKt.MNTheme((Boolean) this.model, this.firstContent, this.secondContent, (Function2) this.callback, (Function2) this.secondCallback, (Function2) this.thirdCallback, (Function2) this.modifier, (Function2) this.arrangement, (Function2) this.padding, (Function2) this.listState, composer3, updateChangedFlags3, this.defaultMask);
                return Unit.INSTANCE;
        }
    }
}
