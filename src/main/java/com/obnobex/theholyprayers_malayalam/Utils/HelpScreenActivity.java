/*
 * Shows the help layout and closes on a tap anywhere on its root view. Only the "Got it" button
 * also records that the help was acknowledged, by storing "99" under "HelpScreen" in the "MyPref"
 * preferences before closing.
 */
package com.obnobex.theholyprayers_malayalam.Utils;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.obnobex.theholyprayers_malayalam.R;

public class HelpScreenActivity extends AppCompatActivity {

    private RelativeLayout rellayRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.help_screen);
        rellayRoot = this.findViewById(R.id.rellayRoot);

        // A tap outside the button closes the screen without saving, so the "HelpScreen" value
        // stays as it was.
        rellayRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        Button gotItButton = this.findViewById(R.id.buttonGotIT);
        gotItButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SharedPreferences mPrefs = getSharedPreferences(
                        "MyPref", 0);
                SharedPreferences.Editor editor = mPrefs.edit();
                // 99 + "" is the string "99"; commit writes it synchronously before finish runs.
                editor.putString("HelpScreen", 99 + "");
                editor.commit();
                finish();

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
