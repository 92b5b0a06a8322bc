/*
 * Merges Function and a_2 into one type, adding no members.
 */
package functional

import ub.a_2

interface Task<out R> : Function<R>, a_2<R> {
}
