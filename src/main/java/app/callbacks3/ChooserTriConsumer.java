/*
 * A three-argument callback whose behaviour depends on `kind`. Kind 1, the value set by the
 * fragment constructor, closes the drawer and then starts the external onboarding chooser. Kind 0
 * returns straight away. Any other kind only casts its arguments to a text, an action and a
 * consumer, so it throws ClassCastException on wrong argument types but calls nothing else.
 */
package app.callbacks3;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.callbacks.MNTriConsumer;
import com.syrino.android.features.drawer.pages.SwitcherPageFragment;
import com.syrino.android.features.emailverification.screens.EmailVerificationFragment;
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding;
import com.syrino.android.ui.components.IconGroupComponent;

import java.io.Serializable;

public final class ChooserTriConsumer implements MNTriConsumer, Serializable {
   public final int kind;

   /**
    * The fragment argument is not kept; this constructor only fixes `kind` to 1.
    */
   public ChooserTriConsumer(SwitcherPageFragment fragment) {
      this.kind = 1;
   }

   public ChooserTriConsumer(int kind) {
      this.kind = kind;
   }

   private final void consume(Object first, Object second, Object third) {
   }

   public final void accept(Object first, Object second, Object third) {
      switch(this.kind) {
      case 0:
         return;
      case 1:
         // These casts throw ClassCastException if the caller passes other types, although the
         // values are not read afterwards.
         IconGroupComponent component = (IconGroupComponent)first;
         Integer firstIndex = (Integer)second;
         Integer secondIndex = (Integer)third;
         // The drawer close is requested before the chooser begins, keeping that order of the two
         // UI steps.
         SwitcherPageFragment.Companion.requestCloseDrawer();
         ExternalOnboarding.INSTANCE.getNavigator().beginChooser();
         return;
      default:
         String text = (String)first;
         MNAction action = (MNAction)second;
         MNConsumer consumer = (MNConsumer)third;
         EmailVerificationFragment.Companion companion = EmailVerificationFragment.Companion;
      }
   }
}
