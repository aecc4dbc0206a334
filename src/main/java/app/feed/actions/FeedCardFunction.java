/*
 * Kotlin callback that hands a feed instance and a card to one of two static FeedInstance
 * handlers. Mode 0 goes to handleBroadcastCoverError; 1 and any other value go to
 * handleBulkReactionError. It returns Unit either way, so callers expecting a Function0 result
 * always get a value.
 */
package app.feed.actions;

import kotlin.Unit;
import com.syrino.android.features.feed.models.FeedCard;
import com.syrino.android.features.feed.models.FeedInstance;

import kotlin.jvm.functions.Function0;

public final class FeedCardFunction implements Function0
{
  public final int mode;
  public final FeedInstance instance;
  public final FeedCard card;

  private static final int F_BROADCAST_COVER_ERROR = 0;
  private static final int F_BULK_REACTION_ERROR = 1;

  public FeedCardFunction(final FeedInstance instance,
                          final FeedCard card,
                          final int mode)
  {
    this.mode = mode;
    this.instance = instance;
    this.card = card;
  }

  @Override
  public Object invoke()
  {
    switch (this.mode)
    {
      case F_BROADCAST_COVER_ERROR:
        FeedInstance.handleBroadcastCoverError(this.instance, this.card);
        return Unit.INSTANCE;
      case F_BULK_REACTION_ERROR:
      default:
        FeedInstance.handleBulkReactionError(this.instance, this.card);
        return Unit.INSTANCE;
    }
  }
}
