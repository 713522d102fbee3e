/*
 * Displays the enlarged-view layout as its own screen: onCreate sets the content view, then looks
 * up the layout's image view.
 */
package com.obnobex.theholyprayers_malayalam.AppStarter;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.obnobex.theholyprayers_malayalam.R;

public class EnlargedViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setupUIViews, since findViewById returns null until a layout is set.
        setContentView(R.layout.activity_enlarged_view);
        setupUIViews();
    }
    private void setupUIViews(){
        ImageView imgEnlargedImage=findViewById(R.id.imageViewEnlargedDialog);
    }

}
