/*
 * Stand-in for the Play Store's purchase screen: the payment does not go through, so it returns
 * RESULT_OK with response code 6 (error) and no purchase data, as Play does for a failed buy.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 6));
        finish();
    }
}
