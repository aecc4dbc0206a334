/*
 * Lets a Compose recomposition call EmojiItem again with the emoji, select callback, text style,
 * size and service captured at construction. The generic invoke unboxes its Composer and Integer
 * arguments, forwards them to the typed invoke, and returns Unit to the caller. The changed value
 * the typed invoke receives is not passed on; the captured flags are used instead.
 */
package app.reactions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.app.theme.MNTextStyle;
import com.syrino.android.features.reactions.data.Emoji;
import com.syrino.android.features.reactions.screens.CustomEmojiPickerKt;
import com.syrino.android.features.reactions.services.EmojiService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EmojiPickerComposable implements Function2 {
    public final float $size;
    public final MNTextStyle $textStyle;
    /**
     * Change flags captured at construction; the changed argument of invoke is not used in their
     * place.
     */
    public final int $$changed;
    public final int $$changed1;
    public final Emoji emoji;
    public final EmojiService emojiService;
    public final Function1 onSelect;

    public EmojiPickerComposable(Emoji emoji, Function1 onSelect, MNTextStyle textStyle, float size, EmojiService emojiService, int changed, int changed1) {
        this.emoji = emoji;
        this.onSelect = onSelect;
        this.$textStyle = textStyle;
        this.$size = size;
        this.emojiService = emojiService;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object composerArg, Object changedArg) {
        invoke((Composer) composerArg, ((Integer) changedArg).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // ORing in 1 sets bit 0 of $$changed before updateChangedFlags processes it, and
        // $$changed1 is passed through unchanged.
        CustomEmojiPickerKt.EmojiItem(this.emoji, this.onSelect, this.$textStyle, this.$size, this.emojiService, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$changed1);
    }
}
