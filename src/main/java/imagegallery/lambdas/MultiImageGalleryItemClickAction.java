/*
 * Binds an item handler to one gallery item as a no-argument callback: invoke passes the stored
 * item to the handler, discards the handler's result and returns Unit.
 */
package imagegallery.lambdas;

import com.syrino.android.ui.compose.components.imagegallery.MultiImageGalleryItemModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MultiImageGalleryItemClickAction implements Function0 {
   /**
    * Only picks the switch branch; both branches run the same call.
    */
   public final int variant;
   public final Function1 handler;
   public final MultiImageGalleryItemModel item;

   public MultiImageGalleryItemClickAction(Function1 handler, MultiImageGalleryItemModel item, int variant) {
      this.variant = variant;
      this.handler = handler;
      this.item = item;
   }

   // Both variants pass the item to the handler.
   @Override
   public final Object invoke() {
      switch (this.variant) {
         case 0: {
            this.handler.invoke(this.item);
            return Unit.INSTANCE;
         }
         default: {
            this.handler.invoke(this.item);
            return Unit.INSTANCE;
         }
      }
   }
}
