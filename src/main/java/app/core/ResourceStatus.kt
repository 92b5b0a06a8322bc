/*
 * Lists the three states a Resource reports through its status field.
 */
package app.core

enum class ResourceStatus { LOADING, SUCCESS, ERROR }
