// Stand-in for FlycoTabLayout's OnTabSelectListener under its shortened name (com.flyco.tablayout.a.b)
package com.flyco.tablayout.a;

public interface b {
    /** A tab other than the current one was tapped (onTabSelect). */
    void a(int position);

    /** The current tab was tapped again (onTabReselect). */
    void b(int position);
}
