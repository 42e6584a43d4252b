package de.dralelia.game2048

import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox

/**
 * Robolectric as the app's host: like a device starting the app's process, it installs the
 * manifest's content providers (Firebase's and App Startup's initializers) before the
 * application's onCreate runs, with App Startup's, WorkManager's and the view models' factory's
 * process-wide records cleared, so they serve each test's application, and with no activity counted
 * as started by the process lifecycle and none of an earlier test's application's observers left
 * on it.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        sandbox.robolectricClassLoader.loadClass("androidx.startup.AppInitializer").getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        val workManager = sandbox.robolectricClassLoader.loadClass("androidx.work.impl.WorkManagerImpl")
        for (name in listOf("sDefaultInstance", "sDelegatedInstance")) {
            workManager.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        sandbox.robolectricClassLoader.loadClass("androidx.lifecycle.ViewModelProvider\$AndroidViewModelFactory")
            .getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val processOwner = sandbox.robolectricClassLoader.loadClass("androidx.lifecycle.ProcessLifecycleOwner")
        val owner = processOwner.getDeclaredField("newInstance").apply { isAccessible = true }.get(null)
        for ((name, value) in listOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true)) {
            processOwner.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        }
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    /** The test's application leaves the process lifecycle: its observers are stopped and dropped. */
    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        val loader = bootstrappedMethod.declaringClass.classLoader
        val processOwner = loader.loadClass("androidx.lifecycle.ProcessLifecycleOwner")
        val owner = processOwner.getDeclaredField("newInstance").apply { isAccessible = true }.get(null)
        val registry = processOwner.getDeclaredField("registry").apply { isAccessible = true }.get(owner)
        val event = loader.loadClass("androidx.lifecycle.Lifecycle\$Event")
        registry.javaClass.getMethod("handleLifecycleEvent", event).invoke(registry, event.getField("ON_STOP").get(null))
        val observers = registry.javaClass.getDeclaredField("observerMap").apply { isAccessible = true }
        observers.set(registry, observers.type.getDeclaredConstructor().newInstance())
        super.afterTest(method, bootstrappedMethod)
    }
}
