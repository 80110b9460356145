/* Stand-in for the Facebook SDK's FacebookCallback (R8 name j): a() cancel, a(result) success, b() error. */
package com.facebook;

public interface j {
    void a();

    void a(Object result);

    void b();
}
