/*
 * Plain activity that only shows the bible_verse layout; MainActivity's getPendingIntent targets
 * it.
 */
package com.obnobex.theholyprayers_malayalam.NavigationBase;

import android.app.Activity;
import android.os.Bundle;

import com.obnobex.theholyprayers_malayalam.R;

public class BibleVersesActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bible_verse);
	}
}
