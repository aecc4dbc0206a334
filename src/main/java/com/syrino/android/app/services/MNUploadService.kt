package com.syrino.android.app.services

import android.os.Message
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData

/**
 * A service that uploads one file per start and reports to its bound client: progress, the
 * request it is running (so the client can cancel it), and success or failure.
 */
abstract class MNUploadService : MNService() {

    private var successHandler: MNConsumer<AssetData> = MNConsumer { }
    private var errorHandler: MNConsumer<CommandError> = MNConsumer { }
    private var progressHandler: MNConsumer<Int> = MNConsumer { }
    private var commandSetHandler: MNConsumer<Command<*>> = MNConsumer { }
    private var commandRequest: Command<*>? = null

    val onSuccessHandler: MNConsumer<AssetData>
        get() = successHandler

    val onErrorHandler: MNConsumer<CommandError>
        get() = errorHandler

    val onProgressUpdateHandler: MNConsumer<Int>
        get() = progressHandler

    val onCommandSetHandler: MNConsumer<Command<*>>
        get() = commandSetHandler

    fun setOnSuccessHandler(handler: MNConsumer<AssetData>) {
        successHandler = handler
    }

    fun setOnErrorHandler(handler: MNConsumer<CommandError>) {
        errorHandler = handler
    }

    fun setOnProgressUpdateHandler(handler: MNConsumer<Int>) {
        progressHandler = handler
    }

    fun setOnCommandSetHandler(handler: MNConsumer<Command<*>>) {
        commandSetHandler = handler
    }

    /** Records the request now running and tells the client, which may cancel it. */
    fun setCommandRequest(command: Command<*>) {
        commandRequest = command
        commandSetHandler.accept(command)
    }

    /** Stops the running request. */
    open fun cancelRequest(commandRequest: Command<*>) {
        commandRequest.cancel()
        if (this.commandRequest === commandRequest) {
            this.commandRequest = null
        }
    }

    fun onUploadProgress(progress: Int) {
        progressHandler.accept(progress)
    }

    /** The upload of [msg]'s file finished; the service stops once no later start is pending. */
    fun onUploadSuccess(msg: Message, assetData: AssetData) {
        commandRequest = null
        successHandler.accept(assetData)
        stopSelf(msg.arg1)
    }

    fun onUploadError(msg: Message, error: CommandError) {
        commandRequest = null
        errorHandler.accept(error)
        stopSelf(msg.arg1)
    }
}
