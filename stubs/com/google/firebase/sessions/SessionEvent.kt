// Stand-in for com.google.firebase.sessions.SessionEvent of Firebase Sessions
// (com.google.firebase:firebase-sessions), which no registry here serves.
package com.google.firebase.sessions

/** One app-session event (a session start) with the session it belongs to. */
data class SessionEvent(
    val eventType: String,
    val sessionId: String,
    val firstSessionId: String,
    val sessionIndex: Int,
    val eventTimestampUs: Long,
)
