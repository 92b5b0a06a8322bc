/*
 * Immutable wrapper that keeps one Secret in a final field.
 */
package crypto.secret;

import com.google.errorprone.annotations.Immutable;

@Immutable
public class SecretHolder {

    public final Secret secret;

    public SecretHolder(Secret secret) {
        this.secret = secret;
    }
}
