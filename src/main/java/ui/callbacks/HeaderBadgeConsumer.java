/*
 * A two-argument callback that ignores its first argument and forwards the second to a wrapped
 * MNConsumer through MNCallback.safeInvoke, with id choosing the type the second argument is cast
 * to.
 */
package ui.callbacks;

import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.models.view.BadgeModel;
import com.syrino.android.ui.components.headers.TitleModel;

import java.io.Serializable;

public final class HeaderBadgeConsumer implements MNBiConsumer, Serializable {
   public final int id;
   public final MNConsumer consumer;

   public HeaderBadgeConsumer(int id, MNConsumer consumer) {
      this.id = id;
      this.consumer = consumer;
   }

   @Override
   public final void accept(Object first, Object second) {
      MNConsumer consumer = this.consumer;
      switch (this.id) {
         case 0:
            TitleModel.Companion companion = TitleModel.Companion;
            // Id 0 expects a BadgeModel; a non-null second argument of another type throws
            // ClassCastException here, before the consumer is reached.
            MNCallback.safeInvoke(consumer, (BadgeModel)second);
            break;
         default:
            MNCallback.safeInvoke(consumer, (String)second);
      }

   }
}
