/*
 * Running count of fetched items plus the block's user-driven flag.
 */
package ed

data class LoadInfo(val itemsFetched: Int = 0, val isUserDriven: Boolean = false)
