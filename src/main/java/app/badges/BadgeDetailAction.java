/*
 * Builds a click handler for a badge detail popup, with `kind` choosing the behaviour. Kind 0
 * opens the members list for the popup's segment and then closes the popup; any other kind only
 * closes it.
 */
package app.badges;

import com.syrino.android.app.models.spaces.Spaces;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.spaces.api.Segment;
import com.syrino.android.app.models.spaces.api.Space;
import com.syrino.android.features.badges.dialogs.BadgeDetailPopup;
import com.syrino.android.features.members.screens.SpaceMembersFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BadgeDetailAction implements Function0 {
   public final int kind;
   public final BadgeDetailPopup popup;

   public BadgeDetailAction(BadgeDetailPopup popup, int kind) {
      this.kind = kind;
      this.popup = popup;
   }

   public final Object invoke() {
      switch(this.kind) {
      case 0:
         BadgeDetailPopup popup = this.popup;
         // Without a segment id nothing happens, and the popup stays open.
         Number segmentId = popup.getSegmentId();
         if(segmentId != null) {
            Space space = Spaces.INSTANCE.get(segmentId.longValue());
            Segment segment;
            // An id can resolve to a Space that is not a Segment, or to nothing; in both cases the
            // popup stays open and no list is shown.
            if(space instanceof Segment) {
               segment = (Segment)space;
            } else {
               segment = null;
            }

            if(segment != null) {
               SpaceMembersFragment.Companion.create(Network.Companion.current(), segment, true).show();
               // The popup is dismissed only after the members fragment has been shown, so a
               // failed lookup leaves it in place.
               popup.dismiss();
            }
         }

         return Unit.INSTANCE;
      default:
         // Every kind other than 0 just dismisses the popup.
         this.popup.dismiss();
         return Unit.INSTANCE;
      }
   }
}
