package com.syrino.android.app.navigation

/**
 * A screen shown before there is a network (onboarding): no space is in context.
 */
interface EmptyNetworkContext
