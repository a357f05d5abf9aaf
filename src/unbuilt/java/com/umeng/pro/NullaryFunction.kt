package com.umeng.pro

/**
 * Represents a function with no parameters.
 */
public interface NullaryFunction<out R> : Function<R> {
    /**
     * The operator form lets an instance be called as f() with no arguments.
     */
    public operator fun invoke(): R
}
