package com.vn.telveno.e.v.ui;

import android.app.Activity;
import android.content.Context;

public class HomeActivity extends Activity {

    public static void onNetworkAvailable(Context context) {
    }
}
