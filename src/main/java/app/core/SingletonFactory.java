/*
 * Supplies a Clock from ProvidersModule.clock, passed through Checks.nonNull, on each get; create
 * always returns the one shared factory instance.
 */
package app.core;

import di.Checks;
import di.Factory;

public final class SingletonFactory implements Factory {

    /**
     * Holder class: INSTANCE is built during this class's initialization, which first happens when
     * create reads it.
     */
    private static abstract class InstanceHolder {
        private static final SingletonFactory INSTANCE = new SingletonFactory();
    }

    public static SingletonFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static Clock provideClock() {
        return (Clock) Checks.nonNull(ProvidersModule.clock());
    }

    @Override
    public Clock get() {
        return provideClock();
    }
}
