/*
 * Builds a SchedulerRuntime from five injected providers. get resolves the clock, uptime clock,
 * config and store providers on every call and hands the values to provideRuntime, so each call
 * yields a new runtime rather than a cached one. The executor provider is not resolved here; it is
 * passed through as a provider. create is a static shorthand for the constructor with the same
 * argument order.
 */
package app.core;

import di.Factory;
import inject.Provider;
import time.TimeSource;

public final class BundleFactory implements Factory {
    private final Provider clockProvider;
    private final Provider uptimeClockProvider;
    private final Provider configProvider;
    private final Provider storeProvider;
    private final Provider executorProvider;

    public BundleFactory(Provider clockProvider, Provider uptimeClockProvider, Provider configProvider,
            Provider storeProvider, Provider executorProvider) {
        this.clockProvider = clockProvider;
        this.uptimeClockProvider = uptimeClockProvider;
        this.configProvider = configProvider;
        this.storeProvider = storeProvider;
        this.executorProvider = executorProvider;
    }

    public static BundleFactory create(Provider clockProvider, Provider uptimeClockProvider, Provider configProvider,
            Provider storeProvider, Provider executorProvider) {
        return new BundleFactory(clockProvider, uptimeClockProvider, configProvider, storeProvider, executorProvider);
    }

    public static SchedulerRuntime provideRuntime(TimeSource clock, TimeSource uptimeClock, Object config,
            Object backendInfo, Provider executorProvider) {
        // config is cast to Clock and backendInfo to BackendInfo, so a provider that yields any
        // other type fails here with a ClassCastException.
        SchedulerRuntime schedulerRuntime = new SchedulerRuntime(clock, uptimeClock, (Clock) config, (BackendInfo) backendInfo, executorProvider);
        return schedulerRuntime;
    }

    @Override
    public SchedulerRuntime get() {
        // The first two provider values are cast to TimeSource before the call; the other two are
        // passed as Object and cast inside provideRuntime.
        return provideRuntime((TimeSource) this.clockProvider.get(), (TimeSource) this.uptimeClockProvider.get(), this.configProvider.get(), this.storeProvider.get(), this.executorProvider);
    }
}
