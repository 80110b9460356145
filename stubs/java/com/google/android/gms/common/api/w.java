/* Stand-in for Play services' GoogleApiClient connection callbacks (R8 name w): a(Bundle) connected, a(int) suspended. */
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface w {
    void a(Bundle connectionHint);

    void a(int cause);
}
