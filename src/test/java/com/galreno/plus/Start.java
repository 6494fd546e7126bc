/*
 * Besides the start run, holds the helpers the other tests import: until drives the main looper so
 * posted database events and UI-thread network callbacks run, fragment and count reach a
 * fragment's view and its row count, and texts flattens a row into the " | "-joined form the tests
 * compare. The start run seeds every node and child from the JSON, builds the main screen, waits
 * for rows, then prints all three lists and a summary screen.
 */
package com.galreno.plus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: runs the app on Robolectric against the sites stand-in and the
 * database stand-in, and prints what its lists show. -Dpages (a folder of host.html pages), -Ddata
 * (the database's JSON) and -Dgroup_title choose its input.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	
	@Test
	public void start() throws Exception {
		Sites.start(new File(System.getProperty("pages", "stubs/pages")));
		String _json = new String(Files.readAllBytes(Paths.get(System.getProperty("data", "stubs/data.json"))), StandardCharsets.UTF_8);
		// The JSON must be an object of nodes, each an object of children, each an object of
		// fields; any other shape fails to parse. Each child is then written with its own setValue
		// call.
		Map<String, Map<String, Map<String, Object>>> _data = new Gson().fromJson(_json, new TypeToken<Map<String, Map<String, Map<String, Object>>>>(){}.getType());
		for (Map.Entry<String, Map<String, Map<String, Object>>> _node : _data.entrySet()) {
			for (Map.Entry<String, Map<String, Object>> _child : _node.getValue().entrySet()) {
				FirebaseDatabase.getInstance().getReference(_node.getKey()).child(_child.getKey()).setValue(_child.getValue());
			}
		}
		MainActivity _main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View _matches = fragment(_main, R.id.match_fragment);
		View _shoot = fragment(_main, R.id.match_shoot_fragment);
		ListView _first = _matches.findViewById(R.id.listview2);
		ListView _second = _matches.findViewById(R.id.listview1);
		ListView _shootList = _shoot.findViewById(R.id.listview1);
		until(() -> count(_shootList) > 0);
		// Whichever match list the fragment made visible tells which source the setting chose, so
		// only that one is waited on; the hidden one may stay empty.
		ListView _shown = _first.getVisibility() == View.VISIBLE ? _first : _second;
		until(() -> count(_shown) > 0);
		print("Match list, first source (listview2)", _first);
		print("Match list, second source (listview1)", _second);
		print("Match shoot list", _shootList);
		
		String _title = System.getProperty("group_title", "Sports HD");
		SummaryActivity _summary = Robolectric.buildActivity(SummaryActivity.class, new Intent(_main, SummaryActivity.class).putExtra("group_title", _title)).setup().get();
		ListView _entries = _summary.findViewById(R.id.listview3);
		until(() -> count(_entries) > 0);
		System.out.println("Summary: " + ((TextView) _summary.findViewById(R.id.textview1)).getText());
		print("Summary list", _entries);
	}
	
	// Runs the main looper until the condition holds, or ten seconds have passed.
	static void until(Callable<Boolean> _condition) throws Exception {
		// On timeout it returns without failing, so callers assert afterwards. The 50 ms sleep
		// gives background request threads time to finish between idles.
		for (long _end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < _end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (_condition.call()) {
				return;
			}
		}
	}
	
	static View fragment(MainActivity _main, int _id) {
		// Throws NullPointerException if no fragment sits at _id.
		return _main.getSupportFragmentManager().findFragmentById(_id).getView();
	}
	
	static int count(ListView _list) {
		// No adapter yet counts as zero rows, so a count of 0 cannot tell an unloaded list from an
		// empty one.
		return _list.getAdapter() == null ? 0 : _list.getAdapter().getCount();
	}
	
	static void print(String _name, ListView _list) {
		System.out.println(_name + ": " + count(_list) + " rows");
		for (int _row = 0; _row < count(_list); _row++) {
			System.out.println("  " + (_row + 1) + ". " + texts(_list.getAdapter().getView(_row, null, _list)));
		}
	}
	
	// The texts of a row's shown views, in layout order, joined by " | ".
	static String texts(View _view) {
		// A hidden view, GONE or INVISIBLE, contributes nothing, and neither do its children.
		// Empty parts are skipped, so children reading "A", "" and "B" give "A | B", never a
		// doubled separator.
		if (_view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (_view instanceof TextView) {
			return ((TextView) _view).getText().toString();
		}
		String _texts = "";
		if (_view instanceof ViewGroup) {
			for (int _i = 0; _i < ((ViewGroup) _view).getChildCount(); _i++) {
				String _text = texts(((ViewGroup) _view).getChildAt(_i));
				_texts = _text.isEmpty() ? _texts : _texts.isEmpty() ? _text : _texts + " | " + _text;
			}
		}
		return _texts;
	}
}
