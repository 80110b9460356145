/* Stand-in for the Facebook SDK's ProfileManager (R8 name y_2): e.k() the instance, a(profile, save) sets the current profile. */
package com.facebook;

public final class y_2 {
    public static final y_2 e = new y_2();
    Object current;

    public y_2 k() {
        return this;
    }

    public void a(Object profile, boolean save) {
        current = profile;
    }
}
