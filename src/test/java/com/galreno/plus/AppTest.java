/*
 * Smoke test of the two entry screens: the main screen must build both fragments with their lists
 * in place and their empty-state panels shown, and the summary screen must put its group_title
 * extra into its title view.
 */
package com.galreno.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	
	@Test
	public void mainHoldsBothFragmentsAndSummaryShowsItsTitle() throws Exception {
		// No pages: the sites stand-in answers 404, so no request leaves this machine.
		Sites.start(new File("target"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View matches = Start.fragment(main, R.id.match_fragment);
		View shoot = Start.fragment(main, R.id.match_shoot_fragment);
		assertNotNull(matches.findViewById(R.id.listview2));
		assertNotNull(matches.findViewById(R.id.listview1));
		assertNotNull(shoot.findViewById(R.id.listview1));
		// Checked right after setup, so the panel must be visible from the start, not only after a
		// failed load.
		assertEquals(View.VISIBLE, matches.findViewById(R.id.linear5).getVisibility());
		assertEquals(View.VISIBLE, shoot.findViewById(R.id.linear5).getVisibility());
		
		Intent intent = new Intent(main, SummaryActivity.class).putExtra("group_title", "beIN");
		SummaryActivity summary = Robolectric.buildActivity(SummaryActivity.class, intent).setup().get();
		assertEquals("beIN", ((TextView) summary.findViewById(R.id.textview1)).getText().toString());
	}
}
