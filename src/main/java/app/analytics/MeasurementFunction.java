/*
 * Script-callable function with three behaviours chosen by mode, each reading the current tag
 * event from the EngineContext behind environment. Mode 0 returns part of the event's _ldl string
 * only when its conv part matches the first argument. Mode 1 looks up an event data key, with an
 * optional default. Mode 2 forwards a named event with optional parameters through an ApiClient.
 * Every rejection path in mode 0 yields an empty StringValue rather than null.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.Objects;

import app.proxy.ApiClient;
import app.script.ValueStringifier;

public final class MeasurementFunction extends FunctionBase {
    public final Object target; // Context / ApiClient
    public final Environment environment;
    public final int mode; // 0-ConversionValue, 1-EventParamValue, 2-MeasurementProxy

    /**
     * Only mode 1 accepts a null context; any other mode fails at once on null. Mode 2 has to be
     * built with the ApiClient constructor, because evaluate casts target to ApiClient in that
     * branch.
     */
    public MeasurementFunction(Context context, Environment environment, int type) {
        this.mode = type;
        switch (mode) {
            case 1: {
                this.target = context;
                this.environment = environment;
                return;
            }
            default: {
                this.target = Objects.requireNonNull(context, "null reference");
                this.environment = environment;
                return;
            }
        }
    }

    public MeasurementFunction(ApiClient measurementProxy, Environment environment) {
        this.mode = 2;
        this.target = measurementProxy;
        this.environment = environment;
    }

    @Override public Value evaluate(androidx.appcompat.widget.y_2 fnParams, Value... args) {
        switch (mode) {
            case 0: {
                // A missing or undefined first argument short-circuits to an empty string.
                if (args.length != 0 &&
                        args[0] != UndefinedValue.UNDEFINED) {
                    Object value = ((EngineContext) environment)
                            .engine.tagEvent.getData().get("_ldl");
                    if (value == null) {
                        return new StringValue("");
                    }
                    Value ldlParamValue = ValueConverter.fromObject(value);
                    // A _ldl value that does not convert to a string, such as a number, is handled
                    // like a missing one.
                    if (!(ldlParamValue instanceof StringValue)) {
                        return new StringValue("");
                    }
                    String ldlString = ((StringValue) ldlParamValue).value;
                    String splitConv = ParamResolver.resolve(ldlString, "conv");
                    String conv = ValueStringifier.stringify(args[0]);
                    if (!splitConv.equals(conv)) {
                        return new StringValue("");
                    }
                    // The second argument selects which part of the _ldl string to return; when it
                    // is missing or undefined, null is passed as the selector.
                    String splitCurr = ParamResolver.resolve(ldlString,
                            args.length > 1 && args[1] != UndefinedValue.UNDEFINED ? ValueStringifier.stringify(args[1]) : null);
                    if (splitCurr == null) {
                        return new StringValue("");
                    }
                    return new StringValue(splitCurr);
                }
                return new StringValue("");
            }
            case 1: {
                com.google.android.gms.common.internal.f_2.a(args.length > 0);
                String key = ValueStringifier.stringify(args[0]);
                Object value = ((EngineContext) environment)
                        .engine.tagEvent.getData().get(key);
                // The second argument is used as a default only when the key has no entry in the
                // event data.
                if (value == null && args.length > 1) {
                    value = args[1];
                }
                return ValueConverter.fromObject(value);
            }
            default: {
                com.google.android.gms.common.internal.f_2.a(args.length == 1 || args.length == 2);
                com.google.android.gms.common.internal.f_2.a(args[0] instanceof StringValue);
                Value params = args.length > 1 ?
                        args[1] : UndefinedValue.UNDEFINED;
                com.google.android.gms.common.internal.f_2.a(
                        params == UndefinedValue.UNDEFINED ||
                        params instanceof BundleValue);
                TagEvent tag = ((EngineContext) environment).engine.tagEvent;
                String name = ((StringValue) args[0]).value;
                // Without a second argument no Bundle is built, and null is sent as the event
                // parameters.
                Bundle bundle = params != UndefinedValue.UNDEFINED ?
                        ValueConverter.toBundle(((BundleValue) params).value) : null;
                // A RemoteException is logged and swallowed, so the script still gets undefined
                // back.
                try {
                    ((ApiClient) target).sendEvent(tag.id, name, bundle, tag.getSource());
                } catch (RemoteException e) {
                    AppLogger.error("Error calling measurement proxy:".concat(
                            String.valueOf(e.getMessage())));
                }
                return UndefinedValue.UNDEFINED;
            }
        }
    }
}
