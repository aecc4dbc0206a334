package com.syrino.android.features.talrinor.api

import com.syrino.android.app.events.Event

/** The welcome checklist screen was shown ([isVisible] true) or hidden. */
class TalriNorVisibilityChangedEvent(val isVisible: Boolean) : Event
