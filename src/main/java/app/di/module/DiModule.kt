/*
 * Holds a module's instance factories in a string-keyed map, along with sets of single and eager
 * factories and a list of included modules. declareDefinition builds each key from the factory's
 * definition and stores the factory through putMapping.
 */
package app.di.module

import di.definition.instanceKey
import di.instance.InstanceFactory
import di.util.Ids
import org.koin.core.instance.SingleInstanceFactory

/**
 * Module holding definition mappings and included modules.
 */
class DiModule(val createdAtStart: Boolean){
    private val id: String = Ids.newId()

    var singles = HashSet<SingleInstanceFactory<*>>()
        private set
    val mappings = HashMap<String, InstanceFactory<*>>()
    val eagerInstances = HashSet<InstanceFactory<*>>()

    val includedModules: List<DiModule> = ArrayList<DiModule>()

    /**
     * Registers the factory under the key built from its definition.
     */
    fun declareDefinition(factory: InstanceFactory<*>){
        val def = factory.beanDefinition
        val mapping = instanceKey(def.c(), def.d(), def.e())
        putMapping(mapping, factory)
    }

    fun addSingle(single: SingleInstanceFactory<*>) {
        singles.add(single)
    }

    fun putMapping(mapping: String, factory: InstanceFactory<*>) {
        // A later factory under an existing key replaces the earlier one, and no override check
        // happens here.
        mappings.put(mapping, factory)
    }

    /**
     * Hashing and equality use only id, so they stay fixed as definitions are added.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != DiModule::class.java) return false
        val module = other as DiModule
        if (id != module.id) return false
        return true
    }
}
