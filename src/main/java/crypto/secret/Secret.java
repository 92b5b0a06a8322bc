/*
 * Marker interface with no members, flagged for immutability checks.
 */
package crypto.secret;

import com.google.errorprone.annotations.Immutable;

@Immutable
public interface Secret {}
