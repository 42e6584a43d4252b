/*
 * Contract for resetting state, reaching HealthMetrics, and recording how many log events were
 * dropped, with a reason and source.
 */
package app.core;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

import metrics.HealthMetrics;

public interface DropReporter {
  void reset();

  HealthMetrics getExecutor();

  void recordDropped(long count, LogEventDropped.Reason reason, String source);
}
