/*
 * Builds an AppContainer step by step: build() creates it, and withModule or withModules load
 * modules into it and return the builder for chaining. Loading never creates eager instances; they
 * are only created when createEagerInstances is called afterwards.
 */
package app.injection

import org.koin.core.logger.Level

class ContainerBuilder private constructor() {
    /**
     * Never changed here, so every load allows overrides.
     */
    private var allowOverride = true
    val container = AppContainer()

    private fun loadModules(modules: List<ca.a_2>) {
        container.loadModules(
            modules = modules,
            allowOverride = this.allowOverride,
            createEagerInstances = false,
        )
    }

    fun createEagerInstances() {
        this.container.createEagerInstances()
    }

    fun withModule(module: ca.a_2): ContainerBuilder =
        withModules(listOf(module))

    fun withModules(modules: List<ca.a_2>): ContainerBuilder {
        val logger = this.container.logger
        // Loading is timed and logged with a definition count only when logger.d(Level.INFO)
        // returns true.
        if (logger.d(Level.INFO)) {
            val start = ia.a_2.a.a()
            this.loadModules(modules = modules)
            val time = (ia.a_2.a.a() - start) / 1e6
            val definitionCount = this.container.moduleLoader.l()
            logger.b(Level.INFO, "Started $definitionCount definitions in $time ms")
        } else {
            this.loadModules(modules = modules)
        }

        return this
    }

    companion object {
        fun build(): ContainerBuilder =
            ContainerBuilder()
    }
}
