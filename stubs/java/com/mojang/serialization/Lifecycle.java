// Stand-in for DataFixerUpper's Lifecycle: whether registry contents are stable or experimental.
package com.mojang.serialization;

public record Lifecycle(boolean experimental) {
    private static final Lifecycle STABLE = new Lifecycle(false);

    public static Lifecycle stable() {
        return STABLE;
    }

    public Lifecycle add(Lifecycle other) {
        return new Lifecycle(experimental || other.experimental);
    }
}
