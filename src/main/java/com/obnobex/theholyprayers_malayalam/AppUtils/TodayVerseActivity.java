/*
 * Full-screen page showing one verse passed in the launching intent under the key TODAY_VERSE;
 * onCreate binds the views first and then fills in the verse text.
 */
package com.obnobex.theholyprayers_malayalam.AppUtils;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obnobex.theholyprayers_malayalam.R;
import com.obnobex.theholyprayers_malayalam.Utils.ManagerTypeface;

public class TodayVerseActivity extends AppCompatActivity {
    private RelativeLayout rootRelativeLayout;
    private TextView txtvwVerse;
    private String strTodayVerse;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_verse);
        // initialiseView must run first because it assigns txtvwVerse, which the next lines write
        // to.
        initialiseView();
        // getExtras must be non-null here, so the activity expects to be launched with the
        // TODAY_VERSE extra.
        strTodayVerse=getIntent().getExtras().getString("TODAY_VERSE");
        txtvwVerse.setText(""+strTodayVerse);

    }

    void initialiseView() {
        txtvwVerse = findViewById(R.id.verse);
        txtvwVerse.setTypeface(ManagerTypeface.getTypeface(this,R.string.typeface_ubuntu_regular));
        rootRelativeLayout = findViewById(R.id.rellayTodayVerse);
        rootRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Fades the root background from colorPrimaryDark to colorPrimary over 250 ms. ArgbEvaluator
     * blends each channel separately, so halfway through, each of alpha, red, green and blue sits
     * at the average of its two end values.
     */
    void changeColor(){
        int colorFrom = getResources().getColor(R.color.colorPrimaryDark);
        int colorTo = getResources().getColor(R.color.colorPrimary);
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(250); // milliseconds
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // The evaluator yields a boxed Integer colour, so the cast to int is needed before
                // it is applied on each frame.
                rootRelativeLayout.setBackgroundColor((int) animator.getAnimatedValue());
            }

        });
        colorAnimation.start();
    }
}
