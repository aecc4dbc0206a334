package com.syrino.android.features.talrinor.api

import com.syrino.android.app.events.Event

/** The welcome checklist's completed count changed; listeners re-read the checklist's progress. */
object TalriNorProgressUpdatedEvent : Event
