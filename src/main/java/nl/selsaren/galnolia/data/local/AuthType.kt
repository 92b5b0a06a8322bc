/*
 * Lists the sign-in methods, each keyed by a string matching its name.
 */
package nl.selsaren.galnolia.data.local

enum class AuthType(val key: String) {
    NONE("NONE"),
    CREDENTIALS("CREDENTIALS"),
    GOOGLE("GOOGLE");
}
