package com.syrino.android.data.constants

/**
 * How a command treats an error response from the server.
 */
enum class ServerErrorPolicy
{
    DEFAULT
}
