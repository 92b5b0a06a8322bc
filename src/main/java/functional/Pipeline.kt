/*
 * Joins Source and Executor2 under one type, adding no members.
 */
package functional

interface Pipeline<in T, U> : Source<T, U>, Executor2<U> {

}
