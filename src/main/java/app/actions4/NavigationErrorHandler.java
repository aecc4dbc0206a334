/*
 * Adapts a navigation command's error consumer to a Kotlin one-argument function. invoke casts its
 * argument to CommandError, casts the stored command to the class picked by kind, hands the error
 * to that command's onError consumer and returns Unit. Kind and command must agree, because a
 * mismatch makes the cast throw ClassCastException.
 */
package app.actions4;

import com.syrino.android.app.navigation.commands.SolmeBexNavigationCommand;
import com.syrino.android.app.navigation.commands.NavigateToChat;
import com.syrino.android.app.navigation.commands.NavigateToDiscovery;
import com.syrino.android.app.navigation.commands.NavigateToEvents;
import com.syrino.android.app.navigation.commands.NavigateToFeed;
import com.syrino.android.app.navigation.commands.NavigateToSolmeBexTiny;
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory;
import com.syrino.android.app.network.CommandError;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Forwards a command error to the error handler of the navigation command; {@link #kind}
 * tells which command type it is.
 */
public final class NavigationErrorHandler implements Function1
{
  /**
   * 0 chat, 1 discovery, 2 events, 3 feed, 4 members directory. Every other value is routed to the
   * default branch's command type.
   */
  public final int kind;
  public final SolmeBexNavigationCommand command;

  /**
   * The arguments come in the order command then kind, which is the reverse of the field order.
   */
  public NavigationErrorHandler(SolmeBexNavigationCommand command, int kind) {
    this.kind = kind;
    this.command = command;
  }

  @Override
  public Object invoke(Object error) {
    // An argument that is not a CommandError throws ClassCastException here, before any handler
    // runs.
    CommandError commandError = (CommandError) error;
    switch (kind) {
      case 0:
        ((NavigateToChat) command).getOnError().accept(commandError);
        return Unit.INSTANCE;
      case 1:
        ((NavigateToDiscovery) command).getOnError().accept(commandError);
        return Unit.INSTANCE;
      case 2:
        ((NavigateToEvents) command).getOnError().accept(commandError);
        return Unit.INSTANCE;
      case 3:
        ((NavigateToFeed) command).getOnError().accept(commandError);
        return Unit.INSTANCE;
      case 4:
        ((NavigateToMembersDirectory) command).getOnError().accept(commandError);
        return Unit.INSTANCE;
      default:
        ((NavigateToSolmeBexTiny) command).getOnError().accept(commandError);
        return Unit.INSTANCE;
    }
  }
}
