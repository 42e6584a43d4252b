/*
 * Closeable store contract for event records keyed by EventContext, covering per-context next-call
 * timestamps, persisting, loading, pending checks, failure marking, deletion and a dropped count.
 */
package app.core;

import event.EventContext;
import event.EventRecord;

import java.io.Closeable;

public interface EventStore extends Closeable {
  long loadNextCallTime(EventContext context);

  void recordNextCallTime(EventContext context, long timestamp);

  PersistedEvent persist(EventContext context, EventRecord event);

  int getDroppedCount();

  void markFailed(Iterable events);

  Iterable loadActiveContexts();

  Iterable loadEvents(EventContext context);

  boolean hasPendingEvents(EventContext context);

  void deleteEvents(Iterable events);
}
