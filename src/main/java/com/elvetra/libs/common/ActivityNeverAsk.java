/*
 * A title-less prompt that shows the "mess" extra and two buttons, whose labels come from the
 * "cancel" and "ok" extras when given; clicks go to NeverAskClickListener with indices 0 and 1.
 */
package com.elvetra.libs.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import dialogs.NeverAskClickListener;

public class ActivityNeverAsk extends Activity {
    public static final int DEFAULT_RESULT = Activity.RESULT_CANCELED;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_never_ask);

        String mess = getIntent().getStringExtra("mess");


        TextView tv = (TextView)findViewById(R.id.textView);
        tv.setText(mess);

        String b1 = getIntent().getStringExtra("cancel");



        // A null label leaves the layout's default button text in place.
        if(b1 != null){
            ((Button)findViewById(R.id.button_cancer)).setText(b1);
        }

        String b2 = getIntent().getStringExtra("ok");
        if(b2 != null){
            ((Button)findViewById(R.id.button_ok)).setText(b2);
        }

        // Touches outside do not dismiss this prompt, so leaving it takes a button or the back
        // key.
        setFinishOnTouchOutside(false);

        findViewById(R.id.button_cancer).setOnClickListener(new NeverAskClickListener(this, 0));
        findViewById(R.id.button_ok).setOnClickListener(new NeverAskClickListener(this, 1));


    }

}
