package com.syrino.android.app.network

/**
 * The error a data-store callback (such as the bug reporter's filing) receives: the same
 * [CommandError] that the requests behind it fail with.
 */
typealias DataStoreError = CommandError
