package app.throwable;

import a4.i_2;

import java.lang.reflect.Method;

import p3.d_2;

public class ThrowableHelper {

    /**
     * Attaches exception as suppressed on cause when Throwable exposes addSuppressed, and
     * otherwise does nothing. Any failure, including one from the reflective call, is rethrown
     * unwrapped.
     */
    public void addSuppressedSafely(Throwable cause, Throwable exception) {
        try {
            i_2.f(cause, "cause");
            i_2.f(exception, "exception");
            Method addSuppressed = ThrowableHelper.SuppressionMethods.addSuppressedMethod;
            if (addSuppressed != null) {
                addSuppressed.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            // Reflection errors are passed on unchecked
            throw sneakyThrow(thrown);
        }
    }

    public c4.c_2 createCollector() {
        return new c4.b_2();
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
            // Looked up once at class load. Each field stays null when no matching public method
            // exists.
            Method[] throwableMethods = Throwable.class.getMethods();
            i_2.e(throwableMethods, "throwableMethods");
            int index = 0;
            int count = throwableMethods.length;

            Method found;
            while (true) {
                if (index >= count) {
                    found = null;
                    break;
                }

                found = throwableMethods[index];
                if (i_2.a(found.getName(), "addSuppressed")) {
                    Class[] parameterTypes = found.getParameterTypes();
                    i_2.e(parameterTypes, "it.parameterTypes");
                    // The name alone is not enough, so the parameter types must match Throwable as
                    // well.
                    if (i_2.a(d_2.q(parameterTypes), Throwable.class)) {
                        break;
                    }
                }

                ++index;
            }

            addSuppressedMethod = found;

            found = null;
            for (Method method : throwableMethods) {
                if (i_2.a(method.getName(), "getSuppressed")) {
                    found = method;
                    break;
                }
            }

            getSuppressedMethod = found;
        }
    }
}
