// Stand-in for com.google.firebase.sessions.SessionEvents of Firebase Sessions
// (com.google.firebase:firebase-sessions), which no registry here serves: its JSON encoder of session events.
package com.google.firebase.sessions

import android.util.JsonWriter
import com.google.firebase.encoders.DataEncoder
import java.io.StringWriter
import java.io.Writer

/** Encoders for [SessionEvent]s. */
object SessionEvents {

    /** Writes a [SessionEvent] as JSON: its type and its session data. */
    @JvmField
    val SESSION_EVENT_ENCODER: DataEncoder = object : DataEncoder {
        override fun encode(o: Any, writer: Writer) {
            val event = o as SessionEvent
            val json = JsonWriter(writer)
            json.beginObject()
            json.name("event_type").value(event.eventType)
            json.name("session_data").beginObject()
            json.name("session_id").value(event.sessionId)
            json.name("first_session_id").value(event.firstSessionId)
            json.name("session_index").value(event.sessionIndex.toLong())
            json.name("event_timestamp_us").value(event.eventTimestampUs)
            json.endObject()
            json.endObject()
            json.flush()
        }

        override fun encode(o: Any): String {
            val writer = StringWriter()
            encode(o, writer)
            return writer.toString()
        }
    }
}
