/*
 * Implements a Kotlin Function0 whose result depends on the integer kind fixed at construction.
 * Some kinds run a side effect and return Unit. Others build and return a value on each call: a
 * settings view-model factory, a navigation bus, an event bus, a main coroutine scope, a Coil
 * image loader or a composer bar component. Two kinds return Booleans: a feature-flag check and a
 * foreground check. No state is kept between calls apart from kind.
 */
package app.actions4;

import coil.ComponentRegistry;
import coil.ImageLoader;
import coil.decode.GifDecoder;
import coil.decode.ImageDecoderDecoder;
import coil.decode.SvgDecoder;

import com.syrino.android.app.events.EventBus;
import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.navigation.NavigationBus;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.features.chat.data.Conversations;
import com.syrino.android.features.content.shared.ComposerBarComponent;
import com.syrino.android.features.content.shared.ComposerBarModel;
import com.syrino.android.features.settings.viewmodels.SettingsPrivateResponsesFragmentModel;
import com.syrino.android.presenters.utils.OsUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScopeKt;

import timber.log.Timber;

/**
 * Argument-free callbacks shared by several screens; {@link #kind} selects which one runs.
 */
public final class LayoutRunnable implements Function0
{
    /**
     * Fixed at construction. Any value not matched by a case falls to the default branch, which
     * does nothing and returns Unit.
     */
    public final int kind;

    public LayoutRunnable(int kind)
    {
        this.kind = kind;
    }

    @Override
    public Object invoke()
    {
        // Kinds 0–7, 18, 19, 24, 25, 27 and 28 only return Unit. Callers of the other kinds must
        // cast the Object result to the type their kind yields.
        switch (kind) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            case 2:
                return Unit.INSTANCE;
            case 3:
                return Unit.INSTANCE;
            case 4:
                return Unit.INSTANCE;
            case 5:
                return Unit.INSTANCE;
            case 6:
                return Unit.INSTANCE;
            case 7:
                return Unit.INSTANCE;
            case 8:
                // Kinds 8 and 12 run the same back-press handling.
                FragmentNavigator.handleBackPressed();
                return Unit.INSTANCE;
            case 9:
                // Returns a boxed Boolean rather than Unit. The flag is read from the current
                // network on every call, so a later change is seen.
                return Network.Companion.current()
                        .isFeatureFlagEnabled(TransitionalFeatureFlag.PAYMENT_MIGRATIONS_EMAIL_VERIFICATION);
            case 10:
                Timber.d("Successfully updated user Gif Autoplay toggle.");
                return Unit.INSTANCE;
            case 11:
                // Each call returns a new factory instance.
                return new SettingsPrivateResponsesFragmentModel.Factory();
            case 12:
                FragmentNavigator.handleBackPressed();
                return Unit.INSTANCE;
            case 13:
                // A new bus is made on every invocation, so a caller that needs one shared bus
                // must keep the returned instance.
                return new NavigationBus();
            case 14:
                return new EventBus();
            case 15:
                // MainScope builds a new CoroutineScope on the main dispatcher each time it is
                // called.
                return CoroutineScopeKt.MainScope();
            case 16: {
                // Hardware bitmaps are allowed only while the bug reporter is off. For example,
                // enableBugReporter() returning true gives allowHardware(false).
                ImageLoader.Builder builder = new ImageLoader.Builder(MBApplication.Companion.getContext())
                        .allowHardware(!AppConfig.enableBugReporter());
                ComponentRegistry.Builder components = new ComponentRegistry.Builder();
                // Animated images: the platform decoder where available, otherwise the GIF decoder
                if (OsUtil.isAndroidPOrAbove()) {
                    components.add(new ImageDecoderDecoder.Factory());
                } else {
                    components.add(new GifDecoder.Factory());
                }
                // The SVG decoder is registered on every OS version, after the animated-image
                // decoder.
                components.add(new SvgDecoder.Factory());
                return builder.components(components.build()).build();
            }
            case 17:
                // Boxed Boolean that is true only when the app is in the foreground and the
                // navigator has a current fragment. The && skips the fragment check while in the
                // background.
                return MBApplication.Companion.isForeground() && FragmentNavigator.hasCurrentFragment();
            case 18:
                return Unit.INSTANCE;
            case 19:
                return Unit.INSTANCE;
            case 20:
                // Kinds 20–23 all refresh conversations and differ only in the SwitchFunction kind
                // passed as the callback: 20→12, 21→15, 22→14, 23→13.
                Conversations.INSTANCE.refresh((Function1) new SwitchFunction(12));
                return Unit.INSTANCE;
            case 21:
                Conversations.INSTANCE.refresh((Function1) new SwitchFunction(15));
                return Unit.INSTANCE;
            case 22:
                Conversations.INSTANCE.refresh((Function1) new SwitchFunction(14));
                return Unit.INSTANCE;
            case 23:
                Conversations.INSTANCE.refresh((Function1) new SwitchFunction(13));
                return Unit.INSTANCE;
            case 24:
                return Unit.INSTANCE;
            case 25:
                return Unit.INSTANCE;
            case 26:
                // A fresh model is created for each component.
                return new ComposerBarComponent(new ComposerBarModel());
            case 27:
                return Unit.INSTANCE;
            case 28:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
