package com.syrino.android.app.analytics

/**
 * A video starting to play, told apart by whether captions are on.
 */
enum class PlayVideoEvent(val playVideoEventName: String) {
  VIDEO_PLAYER_WITH_CAPTIONS("video player with captions"),
  VIDEO_PLAYER_WITHOUT_CAPTIONS("video player without captions"),
}
