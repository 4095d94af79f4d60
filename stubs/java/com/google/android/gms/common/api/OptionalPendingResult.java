// Stand-in for Google Play services' OptionalPendingResult: a result that is already known.
package com.google.android.gms.common.api;

public class OptionalPendingResult<R> {
    private final R result;

    public OptionalPendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }
}
