package com.syrino.android.utils

import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.contexts.MBApplication

/**
 * Asks the app to navigate: the command goes on the application's navigation bus.
 */
fun sendNavigationCommand(command: NavigationCommand) {
    MBApplication.navigationBus.send(command)
}

/**
 * Sends this command on the application's navigation bus.
 */
@JvmName("sendNavigationCommandOf")
fun NavigationCommand.sendNavigationCommand() {
    sendNavigationCommand(this)
}
