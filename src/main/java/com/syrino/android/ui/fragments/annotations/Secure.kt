package com.syrino.android.ui.fragments.annotations

/**
 * Marks a fragment whose screen shows secrets (passwords and the like), so its window must not be
 * captured in screenshots or the recent-apps preview.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Secure
