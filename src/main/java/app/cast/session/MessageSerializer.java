/*
 * Turns a message object into a byte array exactly as long as the size the message reports. apply
 * sizes the array from message.i() and has the message write into it through a c2_2.b_2 output. It
 * returns the bytes only when output.Q() is 0 and otherwise throws IllegalStateException.
 */
package app.cast.session;

import com.google.android.gms.internal.cast.d1_2;

import java.io.IOException;
import java.util.Objects;
import java.util.logging.Logger;

import m7.c2_2;

public final class MessageSerializer implements o3.e_2 {
    public static final o3.e_2 SERIALIZER = new MessageSerializer();

    @Override
    public final Object apply(Object obj) {
        d1_2 message = (com.google.android.gms.internal.cast.h0_2) obj;
        // A null input fails with NullPointerException here, before any sizing or writing.
        Objects.requireNonNull(message);
        try {
            int size = message.i();
            byte[] bytes = new byte[size];
            Logger logger = c2_2.b;
            c2_2.b_2 output = new c2_2.b_2(bytes, size);
            message.d(output);
            if (output.Q() == 0) {
                return bytes;
            }
            throw new IllegalStateException("Did not write as much data as expected.");
        } catch (IOException exception) {
            String name = message.getClass().getName();
            // The IOException is rethrown as an unchecked RuntimeException whose text names the
            // message class and whose cause is the original exception.
            throw new RuntimeException(app.util.TextConcat.concatFour((name.length() + 62 + 10), "Serializing ", name, " to a ", "byte array").append(" threw an IOException (should never happen).").toString(), exception);
        }
    }
}
