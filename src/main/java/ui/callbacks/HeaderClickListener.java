/*
 * One click listener class serves four actions of a DynamicTitleHeaderComponent: the id given at
 * construction picks which of the header's listeners receives the header when a view is clicked.
 */
package ui.callbacks;

import android.view.View;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent;

public final class HeaderClickListener implements View.OnClickListener {
   public final int id;
   public final DynamicTitleHeaderComponent component;

   public HeaderClickListener(DynamicTitleHeaderComponent component, int id) {
      this.id = id;
      this.component = component;
   }

   @Override
   public final void onClick(View view) {
      DynamicTitleHeaderComponent header;
      MNConsumer listener;
      switch (this.id) {
         case 0:
            header = this.component;
            // The left and right button listeners are called without a null check, so they must be
            // set before a click arrives; the image and tag listeners are simply skipped when
            // null.
            header.leftButtonClickListener.accept(header);
            break;
         case 1:
            header = this.component;
            listener = header.imageClickListener;
            if(listener != null) {
               listener.accept(header);
            }
            break;
         case 2:
            header = this.component;
            listener = header.tagClickListener;
            if(listener != null) {
               listener.accept(header);
            }
            break;
         // Any id other than 0, 1 or 2, such as 3 or -1, reaches the right button listener.
         default:
            header = this.component;
            header.rightButtonClickListener.accept(header);
      }

   }
}
