/*
 * Attaches one exception to another as suppressed, through Throwable.addSuppressed found by
 * reflection, and also supplies a fallback thread-local Random. The reflective lookup runs once,
 * in the static initializer of a nested holder class on its first use, and addSuppressedSafely
 * reads the cached Method from there. If no matching method exists, the call does nothing.
 */
package app.throwable;

import java.lang.reflect.Method;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.Random;

public class ThrowableHelper {

    public void addSuppressedSafely(Throwable cause, Throwable exception) {
        try {
            Intrinsics.checkNotNullParameter(cause, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");
            // First access to this field triggers the holder's static lookup.
            Method addSuppressed = ThrowableHelper.SuppressionMethods.addSuppressedMethod;
            // Null when the runtime's Throwable has no addSuppressed(Throwable); then the
            // exception is simply not attached.
            if (addSuppressed != null) {
                addSuppressed.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            // Reflection errors are passed on unchecked
            throw sneakyThrow(thrown);
        }
    }

    public Random createRandom() {
        return new FallbackThreadLocalRandom();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final class SuppressionMethods {
        public static final Method addSuppressedMethod;
        public static final Method getSuppressedMethod;
        public static final SuppressionMethods instance = new SuppressionMethods();

        static {
            Method[] throwableMethods = Throwable.class.getMethods();
            Intrinsics.checkNotNullExpressionValue(throwableMethods, "throwableMethods");
            int index = 0;
            int count = throwableMethods.length;

            Method found;
            while (true) {
                if (index >= count) {
                    found = null;
                    break;
                }

                found = throwableMethods[index];
                if (Intrinsics.areEqual(found.getName(), "addSuppressed")) {
                    Class[] parameterTypes = found.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
                    // singleOrNull yields null unless there is exactly one parameter, so only the
                    // one-argument Throwable overload matches.
                    if (Intrinsics.areEqual(ArraysKt.singleOrNull(parameterTypes), Throwable.class)) {
                        break;
                    }
                }

                ++index;
            }

            addSuppressedMethod = found;

            found = null;
            // Takes the first method named getSuppressed, with no check of its parameters.
            for (Method method : throwableMethods) {
                if (Intrinsics.areEqual(method.getName(), "getSuppressed")) {
                    found = method;
                    break;
                }
            }

            getSuppressedMethod = found;
        }
    }
}
