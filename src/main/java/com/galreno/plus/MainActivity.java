/*
 * Only inflates R.layout.main; all lists, loading and taps on this screen come from the fragments
 * that layout declares.
 */
package com.galreno.plus;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher screen: its layout holds the two match-list fragments.
 */
public class MainActivity extends AppCompatActivity {
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.main);
	}
}
