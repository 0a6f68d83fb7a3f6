package app.billing;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Futures that are already done and hold the given value; the type argument only fixes the
 * Future's type.
 */
public class CompletedFutures {

    /**
     * The class argument is ignored and only fixes T. For example, completed(String.class, null)
     * gives a Future<String> holding null.
     */
    public static <T> Future<T> completed(Class<T> type, T value) {
        return new CompletedFuture<T>(value);
    }

    public static <T> Future<T> completed(Typed<T> token, T value) {
        return new CompletedFuture<T>(value);
    }

    private static class CompletedFuture<T> implements Future<T> {

        private final T value;

        CompletedFuture(T value) {
            this.value = value;
        }

        /**
         * The future is already done, so cancel always fails, and neither get blocks or throws,
         * the timed get included.
         */
        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public T get() {
            return value;
        }

        @Override
        public T get(long timeout, TimeUnit unit) {
            return value;
        }
    }
}
