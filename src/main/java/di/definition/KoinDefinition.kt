/*
 * A data class pairing a DiModule with an InstanceFactory, so two definitions compare equal by
 * value.
 */
package di.definition

import app.di.module.DiModule
import instance.InstanceFactory

data class KoinDefinition(
    val module: DiModule,
    val factory: InstanceFactory
)
