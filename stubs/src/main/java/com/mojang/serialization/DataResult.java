// Stand-in for DataFixerUpper's com.mojang.serialization.DataResult: a value, or an error message with an optional partial value.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Carries no Lifecycle, which DataFixerUpper's DataResult keeps with every result. Methods such as
 * mapError, promotePartial, setPartial and apply2 are also absent.
 */
public final class DataResult<R> {
    private final R result;
    private final PartialResult<R> error;

    private DataResult(R result, PartialResult<R> error) {
        this.result = result;
        this.error = error;
    }

    public static <R> DataResult<R> success(R result) {
        return new DataResult<>(result, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, new PartialResult<>(message, Optional.empty()));
    }

    public static <R> DataResult<R> error(Supplier<String> message, R partialResult) {
        return new DataResult<>(null, new PartialResult<>(message, Optional.ofNullable(partialResult)));
    }

    public Optional<R> result() {
        return error == null ? Optional.ofNullable(result) : Optional.empty();
    }

    public Optional<PartialResult<R>> error() {
        return Optional.ofNullable(error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public boolean isError() {
        return error != null;
    }

    /** The value, or on error the partial value after handing the message to onError. */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (error == null) {
            return Optional.ofNullable(result);
        }
        onError.accept(error.message());
        return error.partialResult();
    }

    public R getOrThrow(boolean allowPartial, Consumer<String> onError) {
        if (error == null) {
            return result;
        }
        String message = error.message();
        onError.accept(message);
        if (allowPartial && error.partialResult().isPresent()) {
            return error.partialResult().get();
        }
        throw new RuntimeException(message);
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        if (error == null) {
            return success(function.apply(result));
        }
        return new DataResult<>(null, new PartialResult<>(error.messageSupplier,
                error.partialResult().map(function)));
    }

    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> function) {
        if (error == null) {
            return function.apply(result);
        }
        Optional<R> partial = error.partialResult();
        if (partial.isEmpty()) {
            return new DataResult<>(null, new PartialResult<>(error.messageSupplier, Optional.empty()));
        }
        DataResult<T> next = function.apply(partial.get());
        Supplier<String> message = next.error == null ? error.messageSupplier
                : () -> error.message() + "; " + next.error.message();
        Optional<T> nextPartial = next.error == null ? Optional.ofNullable(next.result) : next.error.partialResult();
        return new DataResult<>(null, new PartialResult<>(message, nextPartial));
    }

    @Override
    public String toString() {
        return error == null ? "DataResult.Success[" + result + "]" : "DataResult.Error['" + error.message() + "']";
    }

    public static final class PartialResult<R> {
        private final Supplier<String> messageSupplier;
        private final Optional<R> partialResult;

        PartialResult(Supplier<String> messageSupplier, Optional<R> partialResult) {
            this.messageSupplier = messageSupplier;
            this.partialResult = partialResult;
        }

        public String message() {
            return messageSupplier.get();
        }

        public Optional<R> partialResult() {
            return partialResult;
        }

        @Override
        public String toString() {
            return "DataResult.Error['" + message() + "']";
        }
    }
}
