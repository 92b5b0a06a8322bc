/*
 * Exposes either a fixed Value or a numeric reading from a d7.c_2 source as a zero-argument
 * function. The constructor used fixes both the kind and what value holds.
 */
package app.analytics;

/**
 * Takes no arguments; kind 0 returns the stored value, kind 1 returns the stored
 * source's current reading as a number.
 */
public final class ValueFunction implements Function
{
    public Object value;
    public final int kind;
    
    public ValueFunction() {
        super();
        this.kind = 1;
        // Kind 1 later casts this to d7.c_2, calls c(), and widens the result to double for a
        // NumberValue.
        this.value = d7.f_2.a;
    }
    
    @Override
    public final Value evaluate(final androidx.appcompat.widget.y_2 runtime, Value... empty) {
        switch (this.kind) {
            default: {
                // Both kinds pass two conditions to f_2.a, that the argument array is non-null and
                // that it is empty, before producing a result.
                com.google.android.gms.common.internal.f_2.a(empty != null);
                com.google.android.gms.common.internal.f_2.a(empty.length == 0);
                return (Value)this.value;
            }
            case 1: {
                com.google.android.gms.common.internal.f_2.a(empty != null);
                com.google.android.gms.common.internal.f_2.a(empty.length == 0);
                return new NumberValue((double)((d7.c_2)this.value).c());
            }
        }
    }
    
    public ValueFunction(final Value value) {
        super();
        this.kind = 0;
        this.value = value;
    }
}
