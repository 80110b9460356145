/*
 * A title-less chooser with a message and up to three buttons, each shown only when its extra b1,
 * b2 or b3 is present. Button n is wired to OptionClickListener with index n-1, and selectOption
 * returns such an index to the caller.
 */
package com.elvetra.libs.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import dialogs.OptionClickListener;

public class ActivityOption extends Activity {

    public static final int DEFAULT_RESULT = Activity.RESULT_CANCELED;


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_option);

        String mess = getIntent().getStringExtra("mess");
        TextView tv = (TextView)findViewById(R.id.textView);
        // An absent or empty message hides the text view.
        if(mess != null && !mess.equals("")){
            tv.setText(mess);
        }else{
            tv.setVisibility(View.GONE);
        }


        String b1 = getIntent().getStringExtra("b1");
        Button bt1 = (Button)findViewById(R.id.button_1);
        if(b1 != null){
            bt1.setText(b1);
        }else{
            bt1.setVisibility(View.GONE);
        }
        // The listener is attached even when the button is hidden; a view that is GONE receives no
        // clicks.
        bt1.setOnClickListener(new OptionClickListener(this, 0));


        String b2 = getIntent().getStringExtra("b2");
        Button bt2 = (Button)findViewById(R.id.button_2);
        if(b2 != null){
            bt2.setText(b2);
        }else{
            bt2.setVisibility(View.GONE);
        }
        bt2.setOnClickListener(new OptionClickListener(this, 1));

        String b3 = getIntent().getStringExtra("b3");
        Button bt3 = (Button)findViewById(R.id.button_3);
        if(b3 != null){
            bt3.setText(b3);
        }else{
            bt3.setVisibility(View.GONE);
        }
        bt3.setOnClickListener(new OptionClickListener(this, 2));

        // Unlike the other prompts in this package, touching outside finishes this one.
        setFinishOnTouchOutside(true);


    }

    /**
     * Reuses the launching intent as result data, adding the index under "opt", and sets result
     * code 200 rather than RESULT_OK. For example, selectOption(2) returns code 200 with opt set
     * to 2.
     */
    public final void selectOption(int opt){
        Intent intent = getIntent();
        intent.putExtra("opt", opt);
        setResult(200, intent);
        finish();
        // Passing 0 for both animations makes the closing transition instant, and the call must
        // follow finish to take effect.
        overridePendingTransition(0, 0);
    }

}
