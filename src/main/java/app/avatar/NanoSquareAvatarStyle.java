/*
 * Gives a fixed avatar style, square and nano-sized, to avatar components. Both getters return
 * static constants, so the shared INSTANCE behaves exactly like any other instance.
 */
package app.avatar;

import com.syrino.android.ui.compose.components.avatar.AvatarSize;
import com.syrino.android.ui.compose.components.avatar.AvatarStyle;
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape;

import org.jetbrains.annotations.NotNull;

public final class NanoSquareAvatarStyle implements AvatarStyle{
    @NotNull
    public static final NanoSquareAvatarStyle INSTANCE =
            new NanoSquareAvatarStyle();

    /**
     * Static, so every instance reports the same shape.
     */
    public static final SingleAvatarShape shape = SingleAvatarShape.SQUARE;

    @Override
    public SingleAvatarShape getShape() {
        return shape;
    }

    public static final AvatarSize size = AvatarSize.NANO;

    @Override
    public AvatarSize getSize() {
        return size;
    }
}
