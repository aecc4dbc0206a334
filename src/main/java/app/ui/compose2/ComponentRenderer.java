/*
 * Stores the arguments of one composable call and replays that call when invoked with a Composer.
 * The variant fixed at construction picks one of seven targets: badge list component, badge list
 * screen, single avatar, simple button, either of two date tile overloads, or the profile card.
 * first, second and third are untyped slots that each branch casts to the types its target
 * expects, so the constructor arguments must match the chosen variant. The changed and defaults
 * masks are forwarded on every call.
 */
package app.ui.compose2;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.features.badges.components.BadgeListComponentKt;
import com.syrino.android.features.badges.components.models.BadgeListModel;
import com.syrino.android.features.badges.components.models.BadgeListScreenModel;
import com.syrino.android.features.badges.components.styles.BadgeListStyle;
import com.syrino.android.features.badges.screens.BadgeListFragmentKt;
import com.syrino.android.features.events.api.RsvpResponse;
import com.syrino.android.features.events.components.datetile.DateTileSize;
import com.syrino.android.features.events.components.datetile.DateTileStyle;
import com.syrino.android.features.events.components.datetile.DateTitleComponentKt;
import com.syrino.android.features.profile.screens.ProfileScreenKt;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;
import com.syrino.android.ui.compose.components.avatar.AvatarStyle;
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponentKt;
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel;
import com.syrino.android.ui.compose.components.button.SimpleButtonComponentKt;
import com.syrino.android.ui.compose.components.button.SimpleButtonModel;
import com.syrino.android.ui.compose.components.button.SimpleButtonStyle;

import java.time.ZonedDateTime;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/** Re-invokes one of several composables with the captured arguments; {@code variant} selects which. */
public final class ComponentRenderer implements Function2 {
    /**
     * Values 0 to 5 select a fixed branch, and any other value falls through to the profile card
     * branch.
     */
    public final int variant;
    /**
     * Holds the model, the date-time, or the card content lambda, depending on variant.
     */
    public final Object first;
    public final Modifier modifier;
    public final Object second;
    public final Object third;
    /**
     * Changed mask captured from the original call; invoke adds the lowest bit to it before
     * forwarding.
     */
    public final int changed;
    /**
     * Default-argument mask forwarded unchanged, so parameters omitted in the original call still
     * take their defaults.
     */
    public final int defaults;

    /**
     * Takes the modifier as the second parameter; the stored fields are the same as with the next
     * constructor, and only the parameter order differs.
     */
    public ComponentRenderer(Object first, Modifier modifier, Object second, Object third, int changed, int defaults, int variant) {
        this.variant = variant;
        this.first = first;
        this.modifier = modifier;
        this.second = second;
        this.third = third;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Same fields as the previous constructor, for callers that pass the modifier third.
     */
    public ComponentRenderer(Object first, Object second, Modifier modifier, Object third, int changed, int defaults, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.modifier = modifier;
        this.third = third;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Date tile form: style goes into second and size into third, matching the casts in branches 4
     * and 5. Typing style as Enum lets one constructor serve both branches, which cast it to
     * DateTileStyle or RsvpResponse.
     */
    public ComponentRenderer(ZonedDateTime time, Enum style, DateTileSize size, Modifier modifier, int changed, int defaults, int variant) {
        this.variant = variant;
        this.first = time;
        this.second = style;
        this.third = size;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        // Changed flags come from the captured field, not from the second invoke argument, which
        // no branch reads. Each branch ORs 1 into them and passes the result through
        // updateChangedFlags, so a captured mask of 6 becomes 7 before normalization.
        switch (this.variant) {
            case 0:
                // If the stored slots do not match the variant, the cast fails with
                // ClassCastException here, at invoke time, rather than at construction.
                BadgeListModel model = (BadgeListModel) this.first;
                BadgeListStyle style = (BadgeListStyle) this.second;
                Function1 onBadgeSelected = (Function1) this.third;
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                int defaultFlags = this.defaults;
                BadgeListComponentKt.BadgeListComponent(model, this.modifier, style, onBadgeSelected, (Composer) composer, changedFlags, defaultFlags);
                return Unit.INSTANCE;
            case 1:
                BadgeListScreenModel model2 = (BadgeListScreenModel) this.first;
                Function2 content = (Function2) this.second;
                Function1 onShowBadge = (Function1) this.third;
                int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                int defaultFlags2 = this.defaults;
                BadgeListFragmentKt.BadgeListScreen(model2, this.modifier, content, onShowBadge, (Composer) composer, changedFlags2, defaultFlags2);
                return Unit.INSTANCE;
            case 2:
                // Unlike branches 0 and 1, the avatar and button targets take the modifier as
                // their third argument, after the style.
                SingleAvatarModel model3 = (SingleAvatarModel) this.first;
                AvatarStyle style2 = (AvatarStyle) this.second;
                Function0 action = (Function0) this.third;
                int changedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                int defaultFlags3 = this.defaults;
                SingleAvatarComponentKt.SingleAvatarComponent(model3, style2, this.modifier, action, (Composer) composer, changedFlags3, defaultFlags3);
                return Unit.INSTANCE;
            case 3:
                SimpleButtonModel model4 = (SimpleButtonModel) this.first;
                SimpleButtonStyle style3 = (SimpleButtonStyle) this.second;
                MutableInteractionSource interactionSource = (MutableInteractionSource) this.third;
                int changedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                int defaultFlags4 = this.defaults;
                SimpleButtonComponentKt.SimpleButtonComponent(model4, style3, this.modifier, interactionSource, (Composer) composer, changedFlags4, defaultFlags4);
                return Unit.INSTANCE;
            case 4:
                // Both date tile branches pass the slots in the same order, and only the cast of
                // second differs, which selects the DateTileComponent overload.
                DateTitleComponentKt.DateTileComponent((ZonedDateTime) this.first, (DateTileStyle) this.second, (DateTileSize) this.third, this.modifier, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            case 5:
                DateTitleComponentKt.DateTileComponent((ZonedDateTime) this.first, (RsvpResponse) this.second, (DateTileSize) this.third, this.modifier, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            default:
                // Reached for every variant outside 0 to 5: first holds the card content lambda,
                // second the vertical arrangement and third the padding.
                Function3 content2 = (Function3) this.first;
                Arrangement.Vertical verticalArrangement = (Arrangement.Vertical) this.second;
                PaddingValues paddingValue = (PaddingValues) this.third;
                AvatarSize avatarSize = ProfileScreenKt.avatarSize;
                ProfileScreenKt.showCard(content2, this.modifier, verticalArrangement, paddingValue, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
        }
    }
}
