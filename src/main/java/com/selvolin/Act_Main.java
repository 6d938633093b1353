package com.selvolin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class Act_Main extends AppCompatActivity {

    /**
     * The splash delay is in milliseconds: 2000 gives 2 seconds before the list screen opens.
     */
    private static int splashTime = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.act_main);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                    Intent i = new Intent(Act_Main.this, Act_RecyclerMainList.class);
                    startActivity(i);
                    // finish() removes the splash from the back stack, so pressing Back on the
                    // list does not return here.
                    finish();

            }
        }, splashTime);
    }

}
