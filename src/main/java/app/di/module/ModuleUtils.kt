/*
 * Walks module include trees into one ordered set, and raises the error used when a definition key
 * is already taken.
 */
package app.di.module

import di.instance.InstanceFactory
import org.koin.core.error.DefinitionOverrideException

/**
 * Collects the given modules and all modules they include, in encounter order.
 */
fun flatten(modules: List<DiModule>): Set<DiModule>{
    // The walk is depth-first pre-order, so [A including B, C] yields A, B, C, and a module met
    // twice is kept once.
    return LinkedHashSet<DiModule>().apply { 
        collectModules(modules, this)
    }
}

private fun collectModules(list: List<DiModule>, set: MutableSet<DiModule>){
    list.onEach {
        set.add(it)
        collectModules(it.includedModules, set)
    }
}

fun throwDefinitionOverride(factory: InstanceFactory<*>, mapping: String) {
    throw DefinitionOverrideException("Already existing definition for ${factory.beanDefinition} at $mapping")
}
