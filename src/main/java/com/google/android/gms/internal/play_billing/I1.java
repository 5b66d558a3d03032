/*
 * Abstract base holding a sun.misc.Unsafe in a final field and declaring abstract reads of
 * boolean, double and float values, and writes of boolean, byte, double and float values, at an
 * offset within a target object, each left to a subclass to implement.
 */
package com.google.android.gms.internal.play_billing;

import sun.misc.Unsafe;

public abstract class I1 {
    public final Unsafe a;

    public I1(Unsafe unsafe) {
        this.a = unsafe;
    }

    public abstract boolean g(long offset, Object target);

    public abstract double a(long offset, Object target);

    public abstract float b(long offset, Object target);

    public abstract void c(Object target, long offset, boolean value);

    public abstract void d(Object target, long offset, byte value);

    public abstract void e(Object target, long offset, double value);

    public abstract void f(Object target, long offset, float value);
}
