// Stand-in for dev.pinkroom.walletconnectkit.common.Dispatchers of WalletConnectKit
// (dev.pinkroom:walletconnectkit), which no registry here serves.
package dev.pinkroom.walletconnectkit.common

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The coroutine dispatchers the kit's repositories run on: the main thread and I/O.
 */
class Dispatchers(
    val main: CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Main,
    val io: CoroutineDispatcher = kotlinx.coroutines.Dispatchers.IO
)
