/*
 * Passes a post card to a consumer when run, and every mode, including 0, takes that same path.
 * The field holds the card as a FeedCard, although the constructor accepts only a PostCard.
 */
package app.feed.actions;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.features.feed.models.Feed;
import com.syrino.android.features.feed.models.FeedCard;
import com.syrino.android.features.feed.models.PostCard;

import java.io.Serializable;

public final class FeedCardAction implements MNAction, Serializable
{
  public final int mode;
  public final MNConsumer consumer;
  public final FeedCard card;

  public FeedCardAction(final int mode, final MNConsumer consumer, final PostCard card)
  {
    this.mode = mode;
    this.consumer = consumer;
    this.card = card;
  }

  @Override
  public void runThrows()
  {
    final int mode = this.mode;
    final FeedCard card = this.card;
    final MNConsumer consumer = this.consumer;
    switch (mode)
    {
      case 0:
      default:
        Feed feed = Feed.INSTANCE;
        // The consumer receives the card itself, so it must accept a FeedCard, and a null consumer
        // throws here.
        consumer.accept(card);
    }
  }
}
