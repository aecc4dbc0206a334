/*
 * Removes a batch of ids from an impressions tracker. Mode 0 treats the list as Long card ids and
 * removes them from cardImpressions. Mode 1 and any other value treat it as String ad ids and
 * remove them from adImpressions.
 */
package app.feed.impressions;

import com.syrino.android.app.analytics.ImpressionsTracker;
import com.syrino.android.app.callbacks.MNAction;

import java.io.Serializable;
import java.util.ArrayList;

public final class ImpressionsAction implements MNAction, Serializable
{
  public final int mode;
  public final ImpressionsTracker tracker;
  public final ArrayList items;

  public ImpressionsAction(final ImpressionsTracker tracker, final ArrayList items, final int mode)
  {
    this.mode = mode;
    this.tracker = tracker;
    this.items = items;
  }

  @Override
  public void runThrows()
  {
    switch (this.mode)
    {
      case 0:
        // The list is cast without a check, so its elements must match the mode. Otherwise the
        // loop throws ClassCastException at the first element of the wrong type.
        for(final Long cardId : (ArrayList<Long>)this.items)
        {
          this.tracker.cardImpressions.remove(cardId);
        }
        break;

      case 1:
      default:
        for(final String adId : (ArrayList<String>)this.items)
        {
          this.tracker.adImpressions.remove(adId);
        }
        break;
    }
  }
}
