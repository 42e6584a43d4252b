/*
 * Owns the registries of a dependency container and loads module lists into them, optionally
 * creating eager instances right after loading.
 */
package app.injection

import kotlin.reflect.KClass

class AppContainer {
    val instanceRegistry = fa.c_2(this)
    val moduleLoader = fa.a_2(this)
    private val scopeRegistry = fa.b_2(this)
    private val propertyRegistry = z9.a_2(this)
    var logger: ba.b_2 = ba.a_2()
        private set

    fun loadModules(
        modules: List<ca.a_2>,
        allowOverride: Boolean,
        createEagerInstances: Boolean,
    ) {
        // Both the module loader and the instance registry receive the list returned by ca.b_2.a,
        // not the list passed in.
        val modules = ca.b_2.a(modules)
        moduleLoader.g(modules, allowOverride)
        instanceRegistry.f(modules)

        if (createEagerInstances) {
            this.createEagerInstances()
        }
    }

    fun resolve(
        clazz: KClass<*>,
        qualifier: ea.a_2?,
        definitionValue: (() -> Any?)?,
    ): Any? =
        instanceRegistry.d().e(clazz, qualifier, definitionValue)

    fun createEagerInstances() {
        logger.a("Create eager instances ...")
        val start = ia.a_2.a.a()
        moduleLoader.b()
        // The difference of the two readings is divided by 1e6 and logged as milliseconds.
        val time = (ia.a_2.a.a() - start) / 1e6
        logger.a("Created eager instances in $time ms")
    }
}
