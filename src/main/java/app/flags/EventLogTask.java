/*
 * Captures an event's name, origin, parameters and flags so it can be logged later through the
 * owning measurement instance's service. When no explicit timestamp is given, logging uses the
 * timestamp field inherited from the base task.
 */
package app.flags;

import android.os.Bundle;

public final class EventLogTask extends AppMeasurementImpl.EventTask {
  public final String eventName;

  public final Long timestampMillis;

  public final boolean isPublic;

  public final Bundle params;

  public final boolean isAuthenticated;

  public final String origin;

  public final AppMeasurementImpl owner;

  public EventLogTask(
      final AppMeasurementImpl appMeasurementImpl,
      final Long timestampMillis,
      final String eventName,
      final String origin,
      final Bundle params,
      final boolean isPublic,
      final boolean isAuthenticated) {
    // The qualified super call binds this inner task to its enclosing measurement instance and
    // passes true to the base task constructor.
    appMeasurementImpl.super(true);

    this.owner = appMeasurementImpl;
    this.timestampMillis = timestampMillis;
    this.eventName = eventName;
    this.origin = origin;
    this.params = params;
    this.isPublic = isPublic;
    this.isAuthenticated = isAuthenticated;
  }

  @Override
  public final void logEventNow() {
    this.owner.measurementService.logEvent(
        this.eventName,
        this.origin,
        this.params,
        this.isPublic,
        this.isAuthenticated,
        (this.timestampMillis == null) ? this.timestamp : this.timestampMillis.longValue());
  }
}
