/*
 * Pairs a ResourceStatus with optional data and error, both null by default.
 */
package app.core

data class Resource<T>(
    val status: ResourceStatus,
    val data: T? = null,
    val error: Throwable? = null
)
