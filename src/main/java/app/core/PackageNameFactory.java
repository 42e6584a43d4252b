/*
 * Supplies a package name for a Context. get takes the Context from its provider and passes it to
 * providePackageName, which asks ProvidersModule.packageName and passes the result through
 * Checks.nonNull before casting it to String.
 */
package app.core;

import android.content.Context;

import di.Checks;
import di.Factory;
import inject.Provider;

public final class PackageNameFactory implements Factory {
    private final Provider contextProvider;

    public PackageNameFactory(Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static PackageNameFactory create(Provider contextProvider) {
        return new PackageNameFactory(contextProvider);
    }

    public static String providePackageName(Context context) {
        return (String) Checks.nonNull(ProvidersModule.packageName(context));
    }

    @Override
    public String get() {
        return providePackageName((Context) this.contextProvider.get());
    }
}
