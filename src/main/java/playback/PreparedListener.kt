package playback

/** Told when playback has been prepared. */
fun interface PreparedListener {
    fun onPrepared()
}
