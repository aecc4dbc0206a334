/*
 * Adapts three Jetpack Compose composables to a single two-argument function object, so each can
 * be called later with just a Composer and a changed mask. Each constructor fixes `kind` and fills
 * the shared value, callback, modifier and flag fields in its own layout. `invoke` switches on
 * `kind`, casts those fields back to the types that constructor took, and calls the matching
 * composable: the badge detail popup content, a titled flow row, or a text component. Because the
 * fields are typed loosely, `kind` and the field layout must stay in step across each constructor
 * and the switch.
 */
package app.badges;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.scope.MNUserScope;
import com.syrino.android.app.theme.MNTextStyle;
import com.syrino.android.features.badges.components.models.BadgeDetailPopupModel;
import com.syrino.android.features.badges.dialogs.BadgeDetailPopupKt;
import com.syrino.android.features.profile.screens.SharedProfileComposablesKt;
import com.syrino.android.ui.compose.components.text.TextComponentKt;
import com.syrino.android.ui.compose.components.text.TextModel;

import java.util.Collection;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;

public final class BadgeComposableFunction implements Function2 {
   /**
    * Set only by the constructors, to 0, 1 or 2; `invoke` sends every value other than 0 and 1 to
    * the text component branch.
    */
   public final int kind;
   /**
    * The meaning of `valueA`, `valueB` and `valueC` depends on `kind`, and `invoke` casts them
    * without checks, so a wrong layout fails with ClassCastException only when the function runs.
    */
   public final Object valueA;
   public final Object valueB;
   public final Object valueC;
   public final Function callbackA;
   public final Function callbackB;
   public final Modifier modifier;
   /**
    * The caller's changed and default bit masks, kept so every later call hands the same argument
    * state back to the composable.
    */
   public final int changedFlags;
   public final int defaultFlags;

   /**
    * Layout for kind 0: user scope, popup model and coroutine scope go in the value fields, and
    * the two Function0 callbacks go in `callbackA` and `callbackB`.
    */
   public BadgeComposableFunction(MNUserScope userScope, BadgeDetailPopupModel model, CoroutineScope coroutineScope, Modifier modifier, Function0 firstCallback, Function0 secondCallback, int changedFlags, int defaultFlags) {
      this.kind = 0;
      this.valueA = userScope;
      this.valueB = model;
      this.valueC = coroutineScope;
      this.modifier = modifier;
      this.callbackA = firstCallback;
      this.callbackB = secondCallback;
      this.changedFlags = changedFlags;
      this.defaultFlags = defaultFlags;
   }

   /**
    * Layout for kind 1: `callbackA` holds the Function3 item content and `callbackB` the Function2
    * trailing content.
    */
   public BadgeComposableFunction(MNString title, MNString subtitle, Collection items, Function3 itemContent, Function2 trailingContent, Modifier modifier, int changedFlags, int defaultFlags) {
      this.kind = 1;
      this.valueA = title;
      this.valueB = subtitle;
      this.valueC = items;
      this.callbackA = itemContent;
      this.callbackB = trailingContent;
      this.modifier = modifier;
      this.changedFlags = changedFlags;
      this.defaultFlags = defaultFlags;
   }

   /**
    * In this layout `valueC` holds the Function1 value callback, not a plain value; the two
    * Function0 callbacks take the callback fields.
    */
   public BadgeComposableFunction(TextModel textModel, MNTextStyle textStyle, Modifier modifier, Function1 valueCallback, Function0 firstCallback, Function0 secondCallback, int changedFlags, int defaultFlags) {
      this.kind = 2;
      this.valueA = textModel;
      this.valueB = textStyle;
      this.modifier = modifier;
      this.valueC = valueCallback;
      this.callbackA = firstCallback;
      this.callbackB = secondCallback;
      this.changedFlags = changedFlags;
      this.defaultFlags = defaultFlags;
   }

   /**
    * The `changed` argument is ignored; the mask passed on is always derived from the stored
    * `changedFlags`.
    */
   public final Object invoke(Object composer, Object changed) {
      switch(this.kind) {
      case 0:
         MNUserScope userScope = (MNUserScope)this.valueA;
         BadgeDetailPopupModel model = (BadgeDetailPopupModel)this.valueB;
         CoroutineScope coroutineScope = (CoroutineScope)this.valueC;
         Function0 firstCallback = (Function0)this.callbackA;
         // OR-ing in 1 sets the lowest bit of the changed mask, which Compose reads as a forced
         // call, before `updateChangedFlags` adjusts the mask for the rerun.
         BadgeDetailPopupKt.BadgeDetailPopupContent(userScope, model, coroutineScope, this.modifier, firstCallback, (Function0)this.callbackB, (Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
         return Unit.INSTANCE;
      case 1:
         MNString title = (MNString)this.valueA;
         MNString subtitle = (MNString)this.valueB;
         Collection items = (Collection)this.valueC;
         Function3 itemContent = (Function3)this.callbackA;
         Function2 trailingContent = (Function2)this.callbackB;
         SharedProfileComposablesKt.FlowRowWithTitle(title, subtitle, items, itemContent, trailingContent, this.modifier, (Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
         return Unit.INSTANCE;
      default:
         TextModel textModel = (TextModel)this.valueA;
         MNTextStyle textStyle = (MNTextStyle)this.valueB;
         Modifier modifier = this.modifier;
         Function1 valueCallback = (Function1)this.valueC;
         // The modifier is the third argument here, where the other two composables take it just
         // before the Composer.
         TextComponentKt.TextComponent(textModel, textStyle, modifier, valueCallback, (Function0)this.callbackA, (Function0)this.callbackB, (Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
         return Unit.INSTANCE;
      }
   }
}
