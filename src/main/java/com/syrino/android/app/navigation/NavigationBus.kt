package com.syrino.android.app.navigation

import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.contexts.MBApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Carries navigation commands from wherever they are made to the screens that carry them out
 * (the main screen's containers), in the order they were sent.
 */
class NavigationBus {

    private val commands = MutableSharedFlow<NavigationCommand>(extraBufferCapacity = 64)

    /**
     * Sends the command on [scope] (the application's scope unless given).
     */
    @JvmOverloads
    fun send(command: NavigationCommand, scope: CoroutineScope = MBApplication.scope) {
        scope.launch { commands.emit(command) }
    }

    fun subscribe(): SharedFlow<NavigationCommand> = commands.asSharedFlow()
}
