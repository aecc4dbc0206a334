package app.dispatch4

/**
 * Callbacks that capture nothing, picked by [kind]. Kinds 6, 7 and 8 are the sign-in, search and
 * create buttons of the chooser drawn under the splash of SplashChooserTransitionFragment: that
 * screen only plays the splash-to-chooser animation and then moves on to the chooser screen proper
 * (its splash-finished callback), so these buttons do nothing there.
 */
class LazyInitializer(val kind: Int) : () -> Unit {
    override fun invoke() {
    }
}
