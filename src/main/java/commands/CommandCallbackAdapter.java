package commands;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.Command;

/**
 * Wraps a {@link Command}'s success (kind 0) or error (kind 1) callback: the command is no longer
 * active once either arrives, then the value goes to the wrapped callback.
 */
public final class CommandCallbackAdapter<T> implements MNConsumer<T>
{
  public final Command<?> command;
  public final MNConsumer<T> callback;
  /** 0 wraps the success callback, 1 the error callback. */
  public final int kind;

  public CommandCallbackAdapter(Command<?> command, MNConsumer<T> callback, int kind) {
    this.command = command;
    this.callback = callback;
    this.kind = kind;
  }

  @Override
  public void acceptThrows(T value) throws Exception {
    command.active = false;
    callback.acceptThrows(value);
  }
}
