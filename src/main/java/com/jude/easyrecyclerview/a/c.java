/*
 * Declares four resource-id methods, three with listener types nested in e, and four no-argument
 * methods.
 */
package com.jude.easyrecyclerview.a;

public interface c {

    void a(int resId);

    void a(int resId, e.b listener);

    void a(int resId, e.f listener);

    void a(int resId, e.g listener);

    void g();

    void h();

    void i();

    void j();

}
