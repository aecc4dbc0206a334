/*
 * Serializable action that reports a navigation failure to the command's error callback. Every
 * errorCode value, including the three listed in the switch, ends in the same generic CommandError
 * being passed to command.getOnError().
 */
package com.syrino.android.contexts;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.navigation.commands.NavigationCommand;
import com.syrino.android.app.network.CommandError;

import java.io.Serializable;

public final class NavigationErrorAction
implements MNAction, Serializable
{
    public final int errorCode;

    public final NavigationCommand command;

    public NavigationErrorAction(NavigationCommand command, int errorCode)
    {
        this.errorCode = errorCode;
        this.command   = command;
    }

    @Override
    public final void runThrows()
    {
        switch (this.errorCode)
        {
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
        }
        MainActivity.Companion companion = MainActivity.Companion;
        // command must be non-null when the action runs.
        this.command.getOnError().accept(CommandError.genericError());
    }
}
