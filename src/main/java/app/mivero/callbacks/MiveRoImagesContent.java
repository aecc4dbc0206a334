/*
 * Builds the Compose content for an image gallery post component in two nested layers selected by
 * kind. Any kind other than 0 wraps the app theme around a remembered lambda that is a kind 0
 * instance on the same wrapper. Kind 0 reads the image model and the editing flag from the
 * wrapper's model and renders MiveRoImagesComponent with three callbacks. Both layers follow the
 * composable contract: they either emit content or skip to the group end, and both return Unit.
 */
package app.mivero.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.syrino.android.app.theme.MNThemeKt;
import com.syrino.android.features.feed.components.mivero.MiveRoImagesComponentWrapper;
import com.syrino.android.ui.compose.components.post.MiveRoImagesComponentKt;
import com.syrino.android.ui.compose.components.post.MiveRoImagesModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MiveRoImagesContent implements Function2 {
    public final int kind;
    public final MiveRoImagesComponentWrapper wrapper;

    public MiveRoImagesContent(MiveRoImagesComponentWrapper wrapper, int kind) {
        this.kind = kind;
        this.wrapper = wrapper;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit;
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                // The low two bits of changed equal 2 when no parameter changed; only then, and
                // only if the composer allows skipping, is the body skipped, and any other bit
                // pattern forces the body to run.
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-895152082, changed, -1, "com.syrino.android.features.feed.components.mivero.MiveRoImagesComponentWrapper.onRenderLayout.<anonymous>.<anonymous> (MiveRoImagesComponentWrapper.kt:36)");
                    }
                    MiveRoImagesComponentWrapper miveRoImagesComponentWrapper = this.wrapper;
                    MiveRoImagesModel miveRoImagesModel = miveRoImagesComponentWrapper.getModel().getMiveRoImagesModel().getValue();
                    boolean isEditing = miveRoImagesComponentWrapper.getModel().isEditing();
                    composer.startReplaceGroup(-1218698103);
                    // Each handler is rebuilt only when the wrapper instance differs from the last
                    // composition or the slot is still empty; otherwise the cached object is
                    // reused, so the component receives the same callback instances across
                    // recompositions.
                    boolean changedInstance = composer.changedInstance(miveRoImagesComponentWrapper);
                    Object rememberedValue = composer.rememberedValue();
                    if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new MiveRoImagesActionHandler(miveRoImagesComponentWrapper, 0);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    Function1 onImageClick = (Function1) rememberedValue;
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(-1218693855);
                    boolean changedInstance2 = composer.changedInstance(miveRoImagesComponentWrapper);
                    Object rememberedValue2 = composer.rememberedValue();
                    if (changedInstance2 || rememberedValue2 == Composer.Companion.getEmpty()) {
                        rememberedValue2 = new MiveRoImagesMoreHandler(miveRoImagesComponentWrapper, 1);
                        composer.updateRememberedValue(rememberedValue2);
                    }
                    Function0 onGalleryClick = (Function0) rememberedValue2;
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(-1218689994);
                    boolean changedInstance3 = composer.changedInstance(miveRoImagesComponentWrapper);
                    Object rememberedValue3 = composer.rememberedValue();
                    if (changedInstance3 || rememberedValue3 == Composer.Companion.getEmpty()) {
                        // Kind 1 of the same action handler type becomes the last callback, passed
                        // after the editing flag.
                        rememberedValue3 = new MiveRoImagesActionHandler(miveRoImagesComponentWrapper, 1);
                        composer.updateRememberedValue(rememberedValue3);
                    }
                    composer.endReplaceGroup();
                    // The trailing 2 is the defaults mask: bit 1 marks the second argument, passed
                    // as null, as taking its declared default.
                    MiveRoImagesComponentKt.MiveRoImagesComponent(miveRoImagesModel, null, onImageClick, onGalleryClick, isEditing, (Function1) rememberedValue3, composer, 0, 2);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Skipping keeps the previously emitted content in place without re-running
                    // this body.
                    composer.skipToGroupEnd();
                }
                unit = Unit.INSTANCE;
                break;
            default:
                Composer composer2 = (Composer) composerArg;
                int changed2 = ((Number) changedArg).intValue();
                if ((changed2 & 3) != 2 || !composer2.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1547897374, changed2, -1, "com.syrino.android.features.feed.components.mivero.MiveRoImagesComponentWrapper.onRenderLayout.<anonymous> (MiveRoImagesComponentWrapper.kt:35)");
                    }
                    // The nine leading null arguments take their theme defaults, since 511 sets
                    // the low nine bits of the defaults mask. The key given to
                    // rememberComposableLambda matches the trace key used by kind 0, so the cached
                    // inner lambda stays tied to that group.
                    MNThemeKt.MNTheme(null, null, null, null, null, null, null, null, null, (Function2) ComposableLambdaKt.rememberComposableLambda(-895152082, true, new MiveRoImagesContent(this.wrapper, 0), composer2, 54), composer2, 805306368, 511);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Skipping leaves the themed content from the last composition untouched.
                    composer2.skipToGroupEnd();
                }
                unit = Unit.INSTANCE;
                break;
        }
        return unit;
    }
}
