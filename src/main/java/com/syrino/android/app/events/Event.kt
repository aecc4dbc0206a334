package com.syrino.android.app.events

/**
 * Something that happened in the app and is sent over the event bus to whichever screens listen.
 */
interface Event
