/*
 * Menu action for an event card. Mode 0 logs and opens the card through a PostNavigationBuilder;
 * every other mode logs and shows an EventDeletePopup created for that card. The card is passed
 * unchanged to either screen.
 */
package app.callbacks2;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.events.screens.EventDeletePopup;
import com.syrino.android.features.feed.models.EventCard;
import com.syrino.android.features.feed.navigation.PostNavigationBuilder;

import java.io.Serializable;

import timber.log.Timber;

public final class EventCardAction implements MNAction, Serializable
{
  public final int mode;
  public final EventCard card;

  public EventCardAction(final EventCard card, final int mode)
  {
    this.mode = mode;
    this.card = card;
  }

  @Override
  public void runThrows()
  {
    final int mode = this.mode;
    final EventCard card = this.card;
    switch (mode)
    {
      case 0:
        Timber.d("View Event Selected", new Object[0]);
        new PostNavigationBuilder().withPostCard(card).go();
        break;
      default:
        Timber.d("Delete All Events Selected", new Object[0]);
        EventDeletePopup.Companion.create(card).show();
        break;
    }
  }
}
