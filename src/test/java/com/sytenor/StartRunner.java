package com.sytenor;

import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.reactnativenavigation.NavigationApplication;

import org.robolectric.Robolectric;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import testsupport.FreshProcess;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the JavaScript side on a started app: calls native modules' @ReactMethod methods by module
 * and method name with JSON arguments, as the bridge would, and prints what each promise settles
 * to and each event emitted. Calls are a JSON list of {"module", "method", "args"}.
 */
public final class StartRunner {
    private static final long WAIT_MS = 5000;

    private final PrintStream out;
    private final List<String> lines = new ArrayList<>();

    public StartRunner(PrintStream out) {
        this.out = out;
        // Replaces the context's event emitter, so events go to the most recently created runner;
        // an earlier runner's lines stop receiving them.
        NavigationApplication.instance.getReactContext().setEventEmitter(
            new DeviceEventManagerModule.RCTDeviceEventEmitter() {
                @Override
                public void emit(String eventName, Object data) {
                    print("event " + eventName + " " + data);
                }
            });
    }

    /**
     * Launches MainActivity on the application Robolectric made from the manifest, as a new
     * process with the permissions an install grants.
     */
    public static MainActivity boot() throws Exception {
        // A new application comes before the activity, so each boot starts from a fresh process
        // state.
        FreshProcess.newApplication();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Plays each call of the JSON list in turn; returns the lines printed. */
    public List<String> play(String callsJson) throws Exception {
        // "args" is optional and defaults to an empty array. A call without "module" or "method"
        // makes get() return null, and getAsString() then throws.
        for (JsonElement element : JsonParser.parseString(callsJson).getAsJsonArray()) {
            JsonObject call = element.getAsJsonObject();
            JsonArray args = call.has("args") ? call.getAsJsonArray("args") : new JsonArray();
            call(call.get("module").getAsString(), call.get("method").getAsString(), args);
        }
        return lines;
    }

    private void call(String moduleName, String methodName, JsonArray args) throws Exception {
        // The args print in JSON form, e.g. unlockAchievement["first_win"] or isWiFiConnected[].
        String label = moduleName + "." + methodName + args;
        NativeModule module = NavigationApplication.instance.getNativeModule(moduleName);
        if (module == null) {
            print(label + " -> no such module");
            return;
        }
        Method method = null;
        // Only methods declared on the module's own class are searched, not inherited ones. Among
        // overloads, the last match in getDeclaredMethods order wins, and that order is not
        // specified.
        for (Method candidate : module.getClass().getDeclaredMethods()) {
            if (candidate.getName().equals(methodName) && candidate.isAnnotationPresent(ReactMethod.class)) {
                method = candidate;
            }
        }
        if (method == null) {
            print(label + " -> no such @ReactMethod");
            return;
        }
        // Allows calling methods that are not public.
        method.setAccessible(true);
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        Recorder promise = new Recorder();
        int given = 0;
        // A Promise parameter gets the recorder; the other parameters take the JSON args in order.
        // Extra args are ignored and missing ones become null. A null for a primitive parameter
        // makes invoke throw IllegalArgumentException, which is not caught below.
        for (int i = 0; i < types.length; i++) {
            values[i] = types[i] == Promise.class ? promise
                : given < args.size() ? convert(args.get(given++), types[i]) : null;
        }
        try {
            method.invoke(module, values);
        } catch (InvocationTargetException e) {
            print(label + " -> threw " + e.getCause());
            return;
        }
        boolean hasPromise = Arrays.asList(types).contains(Promise.class);
        long end = System.currentTimeMillis() + WAIT_MS;
        // Polls for up to WAIT_MS (5 s), idling the main looper each round so work posted there
        // runs. The 10 ms sleep lets other threads settle the promise.
        while (hasPromise && promise.settled == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Prints "returned" when there is no promise, the settled text if it settled, and
        // "pending" if it did not settle within the wait.
        print(label + " -> " + (!hasPromise ? "returned" : promise.settled != null ? promise.settled : "pending"));
    }

    /** A JS caller's promise: keeps what it settled to, as "resolved value" or "rejected code: message". */
    public static final class Recorder implements Promise {
        /**
         * volatile because the promise may be settled on another thread while call() polls.
         */
        public volatile String settled;
        public volatile Object value;

        @Override
        public void resolve(Object value) {
            // The raw value is kept for callers that need the object, not just its text.
            this.value = value;
            settled = "resolved " + value;
        }

        @Override
        public void reject(String code, String message) {
            settled = "rejected " + code + ": " + message;
        }

        @Override
        public void reject(Throwable reason) {
            settled = "rejected " + reason;
        }
    }

    /** The JS value as the Java parameter type the bridge would hand over. */
    static Object convert(JsonElement value, Class<?> type) {
        // A missing or JSON null value becomes null, whatever the type.
        if (value == null || value.isJsonNull()) {
            return null;
        } else if (type == boolean.class || type == Boolean.class) {
            return value.getAsBoolean();
        } else if (type == int.class || type == Integer.class) {
            return value.getAsInt();
        } else if (type == double.class || type == Double.class) {
            return value.getAsDouble();
        } else if (type == String.class) {
            return value.getAsString();
        }
        // Any other type is built as a map. A JSON array, or a primitive aimed at such a type,
        // makes getAsJsonObject throw. Nested numbers always become doubles, e.g. 3 becomes 3.0.
        WritableNativeMap map = new WritableNativeMap();
        for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
            JsonElement item = entry.getValue();
            if (item.isJsonNull()) {
                map.putNull(entry.getKey());
            } else if (item.isJsonObject()) {
                map.putMap(entry.getKey(), (WritableNativeMap) convert(item, WritableNativeMap.class));
            } else if (item.getAsJsonPrimitive().isBoolean()) {
                map.putBoolean(entry.getKey(), item.getAsBoolean());
            } else if (item.getAsJsonPrimitive().isNumber()) {
                map.putDouble(entry.getKey(), item.getAsDouble());
            } else {
                map.putString(entry.getKey(), item.getAsString());
            }
        }
        return map;
    }

    /**
     * Every line is both kept for the caller and printed to the stream.
     */
    private void print(String line) {
        lines.add(line);
        out.println(line);
    }
}
