package com.syrino.android.app.navigation

/**
 * A screen of no particular space (settings, chat, the main screen's frame): while it is
 * current, no space is in context.
 */
interface DisableSpaceContext
