/*
 * Adds or removes the current user's emoji reaction on a post, then calls a completion callback.
 * Mode 0 removes the reaction and any other mode adds it. Both paths build the same reaction
 * record from the user id and emoji code, target it at the post's id with type POST, and pass it
 * with that type to the shared reactions repository.
 */
package app.feed.actions;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.data.constants.TargetableType;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData;
import com.syrino.android.features.reactions.data.UserReactionsRepository;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;

public final class PostReactionAction implements MNAction, Serializable
{
  public final String userId;
  public final String emojiCode;
  public final Function0 onDone;
  public final PostCard post;

  public final int mode;

  public PostReactionAction(final String userId,
                            final String emojiCode,
                            final Function0 onDone,
                            final PostCard post,
                            final int mode)
  {
    this.mode = mode;
    this.userId = userId;
    this.emojiCode = emojiCode;
    this.onDone = onDone;
    this.post = post;
  }

  @Override
  public void runThrows()
  {
    final int mode = this.mode;
    final PostCard post = this.post;
    final Function0 onDone = this.onDone;
    final String emojiCode = this.emojiCode;
    final String userId = this.userId;
    switch(mode)
    {
      case 0:
      {
        final PostCard.Companion companion = PostCard.Companion;
        final CurrentUserEmojiReactionData data = new CurrentUserEmojiReactionData(userId, emojiCode);
        // The target id and type must be set on the record before it reaches the repository, which
        // also receives the type again as its own argument.
        data.setTargetableId(post.getPostId());
        final TargetableType type = TargetableType.POST;
        data.setTargetableType(type);
        UserReactionsRepository.INSTANCE.removeReaction(data, type);
        // onDone runs on this same thread right after removeReaction returns. A null onDone would
        // throw only after the repository call had already been made.
        onDone.invoke();
        break;
      }
      default:
      {
        final PostCard.Companion companion = PostCard.Companion;
        final CurrentUserEmojiReactionData data = new CurrentUserEmojiReactionData(userId, emojiCode);
        data.setTargetableId(post.getPostId());
        final TargetableType type = TargetableType.POST;
        data.setTargetableType(type);
        // The add path mirrors the remove path step for step; only the repository method differs.
        UserReactionsRepository.INSTANCE.addReaction(data, type);
        onDone.invoke();
        break;
      }
    }
  }
}
