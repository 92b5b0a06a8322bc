package crypto.secret;

import com.google.errorprone.annotations.Immutable;

import java.util.Arrays;

import com.google.crypto.tink.Parameters;

@Immutable
public class ImmutableSecret implements Secret {

    /**
     * Copies both byte arrays; the copies are not kept.
     *
     * @param parameters the parameters
     * @param secretBytes the first byte array
     * @param identityBytes the second byte array
     */
    public ImmutableSecret(Parameters parameters, byte[] secretBytes, byte[] identityBytes) {
        // A null secretBytes or identityBytes throws NullPointerException from the length access.
        Arrays.copyOf(secretBytes, secretBytes.length);
        Arrays.copyOf(identityBytes, identityBytes.length);
    }
}
