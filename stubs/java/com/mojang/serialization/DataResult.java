// Stand-in for DataFixerUpper's DataResult: a decoded or encoded value, or an error message.
package com.mojang.serialization;

import java.util.function.Function;

/**
 * Unlike DataFixerUpper's, an error here holds no partial result, only its message.
 */
public final class DataResult<R> {
    private final R value;
    private final String error;

    private DataResult(R value, String error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(String message) {
        return new DataResult<>(null, message);
    }

    public boolean isError() {
        return error != null;
    }

    public String message() {
        return error;
    }

    public <U> DataResult<U> map(Function<? super R, ? extends U> mapper) {
        return isError() ? error(error) : success(mapper.apply(value));
    }

    public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (isError()) {
            throw exception.apply(error);
        }
        return value;
    }
}
