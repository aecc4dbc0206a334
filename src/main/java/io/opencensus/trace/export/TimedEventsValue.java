/*
 * Holds an immutable pairing of a span's timed-event list with the number of events dropped. It
 * gives that pairing value-based equality, hashing and text output.
 */
package io.opencensus.trace.export;

import util.CollectionUtil;

import java.util.List;

public final class TimedEventsValue extends SpanData.TimedEvents {
    /**
     * This is the same reference the constructor received, never null. Later changes made by the
     * caller to that list show through getEvents, equals and hashCode.
     */
    public final List events;
    public final int droppedEventsCount;

    public TimedEventsValue(List list, int i) {
        // A null list is rejected with NullPointerException "Null events". The dropped count is
        // stored as given, with no range check.
        if (list != null) {
            this.events = list;
            this.droppedEventsCount = i;
            return;
        }
        throw new NullPointerException("Null events");
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any TimedEvents implementation compares equal when its getEvents list is equal by
        // List.equals and its dropped count matches.
        if (obj instanceof SpanData.TimedEvents) {
            SpanData.TimedEvents timedEvents = (SpanData.TimedEvents) obj;
            if (!this.events.equals(timedEvents.getEvents()) || this.droppedEventsCount != timedEvents.getDroppedEventsCount()) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override // io.opencensus.trace.export.SpanData.TimedEvents
    public final int getDroppedEventsCount() {
        return this.droppedEventsCount;
    }

    @Override // io.opencensus.trace.export.SpanData.TimedEvents
    public final List getEvents() {
        return this.events;
    }

    @Override
    public final int hashCode() {
        // The list hash is combined with 1000003, multiplied by 1000003 and then xored with the
        // dropped count. The multiply can overflow and wraps in int arithmetic, as Java defines.
        return ((this.events.hashCode() ^ 1000003) * 1000003) ^ this.droppedEventsCount;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("TimedEvents{events=");
        sb.append(this.events);
        sb.append(", droppedEventsCount=");
        return CollectionUtil.appendAndClose(sb, "}", this.droppedEventsCount);
    }
}
