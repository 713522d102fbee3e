/*
 * Shows the launch screen and decides where the app starts. onCreate draws the window edge to edge
 * and wires the English and Malayalam rows so that a tap saves that choice under
 * HAConstant.SELECTED_LAUNGUAGE and opens MainActivity. It then reads the saved choice back. With
 * nothing saved, it plays the footer's slide animation so the user can pick a language; with a
 * saved choice, it hides the footer and loadThread opens MainActivity after a two-second pause.
 */
package com.obnobex.theholyprayers_malayalam.AppStarter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnobex.theholyprayers_malayalam.Base.BaseActivity;
import com.obnobex.theholyprayers_malayalam.NavigationBase.MainActivity;
import com.obnobex.theholyprayers_malayalam.R;
import com.obnobex.theholyprayers_malayalam.Utils.HAConstant;
import com.obnobex.theholyprayers_malayalam.Utils.ManagerTypeface;
import com.obnobex.theholyprayers_malayalam.Utils.SharedPreferencesManager;
import com.obnobex.theholyprayers_malayalam.Utils.Utils;

public class SpalshScreenActivity extends BaseActivity {
    /**
     * Language read from SharedPreferencesManager at the end of onCreate; it only decides between
     * showing the chooser and the timed redirect.
     */
    private String launguage;
    /**
     * Holds both language rows; it is animated in when no language is saved and set to GONE
     * otherwise.
     */
    private LinearLayout footerLinearLayout;
    private LinearLayout englishLinearLayout,malayalamLinearLayout;
    private TextView englishTextView,malayalamTextView;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume(){
        super.onResume();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 21 and up lay the content out under a transparent status bar that stays visible,
        // while older versions hide the status bar with FLAG_FULLSCREEN.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_spalshscreen);
        getSupportActionBar().hide();
		
		footerLinearLayout = findViewById(R.id.ll_footer);

        englishLinearLayout=findViewById(R.id.ll_english);
        englishLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is stored before leaving, so the next launch finds it and takes the
                // timed path instead of showing the chooser again.
                SharedPreferencesManager.getInstance(SpalshScreenActivity.this).setValue(HAConstant.SELECTED_LAUNGUAGE, HAConstant.LAUNGUAGE_ENGLISH);
                Intent intent=new Intent(SpalshScreenActivity.this,MainActivity.class);
                startActivity(intent);
                // finish removes the splash from the back stack, so Back in MainActivity does not
                // return here.
                finish();
            }
        });

        englishTextView=findViewById(R.id.tv_english);
        englishTextView.setTypeface(ManagerTypeface.getTypeface(this,R.string.typeface_ubuntu_regular));

        malayalamLinearLayout=findViewById(R.id.ll_malayalam);
        malayalamLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesManager.getInstance(SpalshScreenActivity.this).setValue(HAConstant.SELECTED_LAUNGUAGE, HAConstant.LAUNGUAGE_MALAYALAM);
                Intent intent=new Intent(SpalshScreenActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        malayalamTextView=findViewById(R.id.tv_malayalam);
        malayalamTextView.setTypeface(ManagerTypeface.getTypeface(this,R.string.typeface_ubuntu_regular));

        launguage = SharedPreferencesManager.getInstance(this).getValue(HAConstant.SELECTED_LAUNGUAGE);
        // With an empty saved value, the footer stays visible and animated and no redirect is
        // scheduled, so leaving this screen depends on a tap on one of the rows.
        if(Utils.isEmpty(launguage)) {
            StartAnimations();
        }
        else
        {
            footerLinearLayout.setVisibility(View.GONE);
            loadThread();
        }
    }

    /**
     * Plays R.anim.translate on the footer; reset and clearAnimation drop any earlier run so the
     * slide starts from its beginning.
     */
    private void StartAnimations() {
        Animation translate = AnimationUtils.loadAnimation(this, R.anim.translate);
        translate.reset();
        footerLinearLayout.clearAnimation();
        footerLinearLayout.startAnimation(translate);
        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Waits two seconds on a plain background thread, then opens MainActivity and finishes this
     * screen. An exception during the sleep, such as an interruption, is caught, and nothing is
     * opened.
     */
    private void loadThread() {
        Thread background = new Thread() {
            public void run() {
                try {
                    // Thread will sleep for 2 seconds
                    sleep(2 * 1000);
                    // After 2 seconds redirect to another intent, unless the user has left
                    if (!isFinishing()) {
                        Intent intent = new Intent(SpalshScreenActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                }
            }
        };
        // start thread
        background.start();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only stores the new intent so later getIntent calls see it; the screen itself is not
        // rebuilt.
        setIntent(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
