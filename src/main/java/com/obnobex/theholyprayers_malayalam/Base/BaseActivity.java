package com.obnobex.theholyprayers_malayalam.Base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base for the app's activities.
 */
public class BaseActivity extends AppCompatActivity {
}
