/*
 * Exercises SummaryActivity against the entries node: it must list only entries whose group_title
 * goes with the screen's title, keep them in step as children are added, changed and removed,
 * offer a download when a tap finds no player, and round-trip text through AESCrypt.
 */
package com.galreno.plus;

import static com.galreno.plus.Start.count;
import static com.galreno.plus.Start.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.security.GeneralSecurityException;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SummaryTest {
	
	private final DatabaseReference entries = FirebaseDatabase.getInstance().getReference("BCHXXGFHIW4D86E");
	
	/**
	 * Fills only the first of the five numbered slots for each key, for example url_1 = "url_one",
	 * leaving url_2 to url_5 empty.
	 */
	static HashMap<String, Object> entry(String _name, String _logo, String _group) {
		HashMap<String, Object> _entry = new HashMap<>();
		_entry.put("name", _name);
		_entry.put("logo", _logo);
		_entry.put("group_title", _group);
		for (int _n = 1; _n <= 5; _n++) {
			for (String _key : new String[] {"url_", "user_agent_", "referer_", "origin_", "player_"}) {
				_entry.put(_key + _n, _n == 1 ? _key + "one" : "");
			}
		}
		return _entry;
	}
	
	static SummaryActivity summary(String _title) {
		// The intent names no component; building the activity directly does not need one.
		return Robolectric.buildActivity(SummaryActivity.class, new Intent().putExtra("group_title", _title)).setup().get();
	}
	
	static String name(ListView _list, int _position) {
		return ((TextView) _list.getAdapter().getView(_position, null, _list).findViewById(R.id.textview1)).getText().toString();
	}
	
	@After
	public void removeEntries() {
		for (String _key : new String[] {"a", "b", "c", "d", "e"}) {
			entries.child(_key).removeValue();
		}
	}
	
	@Test
	public void listsMatchingEntriesUpdatesChangedOnesAndDropsRemovedOnes() throws Exception {
		SummaryActivity _summary = summary("Cinema");
		ListView _rows = _summary.findViewById(R.id.listview3);
		assertEquals(View.VISIBLE, _summary.findViewById(R.id.progressbar1).getVisibility());
		entries.child("a").setValue(entry("Music Hits", "", "Music"));
		// The progress bar hides on the first entry event even when that entry does not match,
		// which leaves the adapter null.
		until(() -> _summary.findViewById(R.id.progressbar1).getVisibility() == View.GONE);
		assertEquals(View.GONE, _summary.findViewById(R.id.progressbar1).getVisibility());
		assertNull(_rows.getAdapter());
		// Title matching: "Cinema" takes "Cinema HD", "Cinema" and "Cinema 4K" but not "Music";
		// rows keep the arrival order b, c, d.
		entries.child("b").setValue(entry("Film One", "", "Cinema HD"));
		entries.child("c").setValue(entry("Film Two", "https://logos.example/two.png", "Cinema"));
		entries.child("d").setValue(entry("Film Three", "", "Cinema 4K"));
		until(() -> count(_rows) == 3);
		assertEquals("Film One", name(_rows, 0));
		assertEquals("Film Two", name(_rows, 1));
		assertEquals("Film Three", name(_rows, 2));
		ImageView _logo = _rows.getAdapter().getView(0, null, _rows).findViewById(R.id.imageview1);
		// An empty logo falls back to the images drawable.
		assertEquals(R.drawable.images, shadowOf(_logo.getDrawable()).getCreatedFromResId());
		
		// Renaming d keeps its place: after c is removed it is the second of two rows, under its
		// new name.
		entries.child("d").setValue(entry("Film Three renamed", "", "Cinema 4K"));
		entries.child("c").removeValue();
		until(() -> count(_rows) == 2);
		assertEquals("Film One", name(_rows, 0));
		assertEquals("Film Three renamed", name(_rows, 1));
		// A child that only now matches is added; changed children are removed like any other.
		entries.child("a").setValue(entry("Music Film", "", "Cinema"));
		until(() -> count(_rows) == 3);
		assertEquals("Music Film", name(_rows, 2));
		entries.child("d").removeValue();
		entries.child("a").removeValue();
		until(() -> count(_rows) == 1);
		assertEquals("Film One", name(_rows, 0));
	}
	
	@Test
	public void tapWithoutThePlayerOffersItsDownload() throws Exception {
		SummaryActivity _summary = summary("Radio");
		ListView _rows = _summary.findViewById(R.id.listview3);
		entries.child("e").setValue(entry("Radio One", "", "Radio"));
		until(() -> count(_rows) == 1);
		_rows.performItemClick(null, 0, 0);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("password incorrect !"));
		AlertDialog _dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("👌هام جدا👌", shadowOf(_dialog).getTitle().toString());
		assertEquals("إلغاء", _dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals("تحميل", _dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertNull(shadowOf(_summary).getNextStartedActivity());
		_dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets anything the click posted run before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Intent.ACTION_VIEW, shadowOf(_summary).getNextStartedActivity().getAction());
	}
	
	@Test
	public void aesCryptGivesTheMessageBackOnlyWithItsPassword() throws Exception {
		String _secret = SummaryActivity.AESCrypt.encrypt("right password", "a made-up message");
		assertEquals("a made-up message", SummaryActivity.AESCrypt.decrypt("right password", _secret));
		try {
			SummaryActivity.AESCrypt.decrypt("wrong password", _secret);
			fail();
		} catch (GeneralSecurityException expected) {
		}
	}
}
