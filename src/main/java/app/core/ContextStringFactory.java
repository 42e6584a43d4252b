/*
 * Creates a BackendInfo from a Context, a name and an int version. get pulls each value from its
 * provider and passes them to provideBackendInfo, so every call builds a new BackendInfo.
 */
package app.core;

import android.content.Context;

import di.Factory;
import inject.Provider;

public final class ContextStringFactory implements Factory {
    private final Provider contextProvider;
    private final Provider nameProvider;
    private final Provider versionProvider;

    public ContextStringFactory(Provider contextProvider, Provider nameProvider, Provider versionProvider) {
        this.contextProvider = contextProvider;
        this.nameProvider = nameProvider;
        this.versionProvider = versionProvider;
    }

    public static ContextStringFactory create(Provider contextProvider, Provider nameProvider, Provider versionProvider) {
        return new ContextStringFactory(contextProvider, nameProvider, versionProvider);
    }

    public static BackendInfo provideBackendInfo(Context context, String name, int version) {
        return new BackendInfo(context, name, version);
    }

    @Override
    public BackendInfo get() {
        // The version provider must yield a non-null Integer, because unboxing with intValue
        // throws NullPointerException on null.
        return provideBackendInfo((Context) this.contextProvider.get(), (String) this.nameProvider.get(),
                ((Integer) this.versionProvider.get()).intValue());
    }
}
