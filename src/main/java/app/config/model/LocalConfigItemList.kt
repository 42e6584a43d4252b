/*
 * Wraps the local debug config's rows as one comparable value.
 */
package app.config.model

data class LocalConfigItemList(val items: List<LocalConfigItem>)
