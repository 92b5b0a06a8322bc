package session

/**
 * Tells which apps may browse the player service.
 */
interface PackageValidator {
  /**
   * True when the app with this package name and uid may connect.
   */
  fun isKnownCaller(callingPackage: String, callingUid: Int): Boolean
}
