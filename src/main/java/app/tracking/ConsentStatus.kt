/*
 * Lists the consent states that AdjustHelper maps onto Adjust settings, each with an integer code;
 * Unknown uses -1 and the others count up from 0.
 */
package app.tracking

enum class ConsentStatus(val code: Int) {
    Unknown(code = -1),
    Granted(code = 0),
    Denied(code = 1),
    Disabled(code = 2)
}
