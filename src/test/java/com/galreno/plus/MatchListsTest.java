/*
 * Drives both match-list fragments end to end: each test writes the two source pages to a
 * temporary folder, serves them, and sets the jadwal child of the settings node to "1" or "2" to
 * choose the source. It then waits on the main looper for the lists to fill. Rows are compared as
 * their shown texts joined by " | ", badges by their drawable color, and taps by the extras of the
 * started intent.
 */
package com.galreno.plus;

import static com.galreno.plus.Start.count;
import static com.galreno.plus.Start.fragment;
import static com.galreno.plus.Start.texts;
import static com.galreno.plus.Start.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchListsTest {
	
	/**
	 * Logo base of the first source; card builds each team's logo from it, and the tap extras img1
	 * and img2 are expected to carry the same URLs.
	 */
	static final String LOGO = "https://www.yallakora.com/logos/";
	/**
	 * W, H8 and M are whitespace-exact markup pieces for the second page: the text between a
	 * league logo's class and its src, the close of that logo up to the league name's <b>, and the
	 * opening of a match-date tag; their newline and space counts are part of the page as served.
	 */
	static final String W = "\" width=\"20\"\n" + " ".repeat(70) + "src=\"";
	static final String H8 = "\"/>\n" + " ".repeat(48) + "</div>\n" + " ".repeat(48) + "<b>";
	static final String M = "<b class=\"match-date\">\n" + " ".repeat(64);
	/**
	 * Two league headers, each followed by its matches, give five rows: header, match, match,
	 * header, match. Match 7001 is finished 3 to 1 and shows as "1  -  3", second team's score
	 * first; 7002 is live at 1 to 1; 7003 has only a kickoff time, so its row holds no status.
	 */
	static final String SECOND_PAGE = "<html><body>\n"
		+ "<div><img class=\"logo" + W + "https://www.ysscores.com/league.png" + H8 + "Test League</b></div>\n"
		+ match(7001, "Red Town", "Blue City", "<span class=\"result-status-text\">انتهت</span>\n" + M + "<span class=\"first-team-result winner\">3</span><span class=\"second-team-result loser\">1</span></b>")
		+ match(7002, "Green Vale", "Gold Port", "<span class=\"result-status-text live-match-status\">مباشر</span>\n" + M + "<span class=\"first-team-result \">1</span><span class=\"second-team-result \">1</span></b>")
		+ "<div><img class=\"logo" + W + "https://www.ysscores.com/cup.png" + H8 + "Test Cup</b></div>\n"
		+ match(7003, "Grey Hill", "White Bay", "<b class=\"match-date\">21:30</b>")
		+ "</body></html>";
	
	@Rule
	public TemporaryFolder pages = new TemporaryFolder();
	
	private final DatabaseReference settings = FirebaseDatabase.getInstance().getReference("KJADWALKSYF5H8X");
	
	/**
	 * Note the argument order: away comes before home, as in the card's layout, where the away
	 * logo sits in topData and the home logo after the score; the row still shows home first. The
	 * <!-- Match Result --> marker between them is what the empty-state tests strip.
	 */
	static String card(int _id, String _status, String _away, String _home, String _time) {
		return "<div liveScoreMatchId=\"" + _id + "\"><a href=\"/match/" + _id + "/m\"></a></div><div class=\"allData\">\n"
			+ "<div class=\"topData\"><span>" + _status + "</span><img src=\"" + LOGO + _away + ".png\" alt=\"" + _away + "\"></div><!-- Match Result -->\n"
			+ "<span class=\"score\">-</span><span>-</span><img src=\"" + LOGO + _home + ".png\" alt=\"" + _home + "\"><span class=\"time\">" + _time + "</span><div class=\"leftCol\"></div></div>\n";
	}
	
	/**
	 * Cards follow the <!-- Checkbox --> marker in the order given, which is also the row order;
	 * with no cards the page has no result marker at all.
	 */
	static String firstPage(String... _cards) {
		return "<html><body>\n<!-- Checkbox -->\n" + String.join("", _cards) + "</body></html>";
	}
	
	static String match(int _id, String _home, String _away, String _status) {
		return "<a href=\"https://www.ysscores.com/ar/match/" + _id + "/m\" home_name=\"" + _home + "\" away_name=\"" + _away
			+ "\" home_image=\"https://www.ysscores.com/" + _home + ".png\" away_image=\"https://www.ysscores.com/" + _away + ".png\">\n" + _status + "\n</a>\n";
	}
	
	// Serves the pages, sets the database's jadwal child and starts the app's main screen.
	MainActivity start(String _jadwal, String _first, String _second) throws Exception {
		serve(_first, _second);
		// Written before the activity is built, so the value is already present when the
		// activity's listener is added and reaches it as an added child.
		settings.child("test").setValue(Collections.singletonMap("jadwal", _jadwal));
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}
	
	void serve(String _first, String _second) throws Exception {
		// Each page is saved under its host's name; calling serve again overwrites both files and
		// calls Sites.start on the same folder, which is how tests change the pages mid-test.
		Files.write(new File(pages.getRoot(), "www.yallakora.com.html").toPath(), _first.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(pages.getRoot(), "www.ysscores.com.html").toPath(), _second.getBytes(StandardCharsets.UTF_8));
		Sites.start(pages.getRoot());
	}
	
	static ListView list(MainActivity _main, int _fragment, int _list, int _rows) throws Exception {
		ListView _view = fragment(_main, _fragment).findViewById(_list);
		until(() -> count(_view) == _rows);
		// until returns quietly once ten seconds pass, so this assert is what reports a list that
		// never reached _rows.
		assertEquals(_rows, count(_view));
		return _view;
	}
	
	static String row(ListView _list, int _position) {
		return texts(_list.getAdapter().getView(_position, null, _list));
	}
	
	static View rowView(ListView _list, int _position, int _id) {
		return _list.getAdapter().getView(_position, null, _list).findViewById(_id);
	}
	
	static int color(View _view) {
		// Badges are expected to be GradientDrawables with a solid color; any other background
		// throws ClassCastException here. A clear badge reads 0x00000000.
		return ((GradientDrawable) _view.getBackground()).getColor().getDefaultColor();
	}
	
	/**
	 * Extras for a tap on position 1 of TWO_MATCHES, card 11: the raw 24-hour time rather than the
	 * shown "9:30 PM", the card's relative link made absolute, and team_names joined by "-".
	 */
	static void assertFirstSourceTap(Intent _intent, Class<?> _screen) {
		assertEquals(_screen.getName(), _intent.getComponent().getClassName());
		assertEquals("انتهت", _intent.getStringExtra("way"));
		assertEquals("21:30", _intent.getStringExtra("time"));
		assertEquals("Home A", _intent.getStringExtra("name1"));
		assertEquals("Away A", _intent.getStringExtra("name2"));
		assertEquals("https://www.yallakora.com/match/11/m", _intent.getStringExtra("url"));
		assertEquals(LOGO + "Home A.png", _intent.getStringExtra("img1"));
		assertEquals(LOGO + "Away A.png", _intent.getStringExtra("img2"));
		assertEquals("Home A-Away A", _intent.getStringExtra("team_names"));
	}
	
	/**
	 * Card 10 (status لم تبدأ, 10:00) comes first and the finished card 11 (21:30) second, so
	 * position 1 is the one the tests tap.
	 */
	static final String TWO_MATCHES = firstPage(card(10, "لم تبدأ", "Away B", "Home B", "10:00"), card(11, "انتهت", "Away A", "Home A", "21:30"));
	
	@After
	public void removeSettings() {
		settings.child("test").removeValue();
		settings.child("again").removeValue();
	}
	
	@Test
	public void firstSourceListsEachMatchWithKickoffAndStatus() throws Exception {
		MainActivity _main = start("1", TWO_MATCHES, "");
		ListView _rows = list(_main, R.id.match_fragment, R.id.listview2, 2);
		// Worked clock: 21:30 has an hour over 12, so 12 is taken off and " PM" added, giving 9:30
		// PM; 10:00 keeps its text with "AM" appended and no space.
		assertEquals("Home B | 10:00AM | لم تبدأ | Away B", row(_rows, 0));
		assertEquals("Home A | 9:30 PM | انتهت | Away A", row(_rows, 1));
		// Another response, here from a second setting child, replaces the rows.
		serve(firstPage(card(11, "انتهت", "Away A", "Home A", "21:30")), "");
		settings.child("again").setValue(Collections.singletonMap("jadwal", "1"));
		assertEquals("Home A | 9:30 PM | انتهت | Away A", row(list(_main, R.id.match_fragment, R.id.listview2, 1), 0));
	}
	
	@Test
	public void secondSourceListsChampionshipsAndMatches() throws Exception {
		MainActivity _main = start("2", "", SECOND_PAGE);
		ListView _rows = list(_main, R.id.match_fragment, R.id.listview1, 5);
		assertEquals(View.GONE, fragment(_main, R.id.match_fragment).findViewById(R.id.listview2).getVisibility());
		assertEquals("Test League", row(_rows, 0));
		assertEquals("Red Town | 1  -  3 | انتهت | Blue City", row(_rows, 1));
		assertEquals("Green Vale | 1  -  1 | مباشر | Gold Port", row(_rows, 2));
		assertEquals("Test Cup", row(_rows, 3));
		assertEquals("Grey Hill | 21:30 | White Bay", row(_rows, 4));
		// A finished match has a clear status badge, any other status an orange-red one.
		assertEquals(0x00000000, color(rowView(_rows, 1, R.id.bb)));
		assertEquals(0xFFBF360C, color(rowView(_rows, 2, R.id.bb)));
		// The empty state stays shown, so the rows' dark screen must lie over it and hide it.
		ViewGroup _screen = (ViewGroup) fragment(_main, R.id.match_fragment);
		View _content = _screen.findViewById(R.id.linear1);
		assertTrue(_screen.indexOfChild(_content) > _screen.indexOfChild(_screen.findViewById(R.id.linear5)));
		assertEquals(0xFF181C26, ((ColorDrawable) _content.getBackground()).getColor());
		// Dropping match 7003 leaves 4 rows; row 2 is unchanged, so the list was rebuilt from the
		// new page, not appended to (which would give 9).
		serve("", SECOND_PAGE.replace(match(7003, "Grey Hill", "White Bay", "<b class=\"match-date\">21:30</b>"), ""));
		settings.child("again").setValue(Collections.singletonMap("jadwal", "2"));
		assertEquals("Green Vale | 1  -  1 | مباشر | Gold Port", row(list(_main, R.id.match_fragment, R.id.listview1, 4), 2));
	}
	
	@Test
	public void removedMatchListNoLongerFollowsTheSetting() throws Exception {
		MainActivity _main = start("1", TWO_MATCHES, "");
		list(_main, R.id.match_fragment, R.id.listview2, 2);
		Fragment _matches = _main.getSupportFragmentManager().findFragmentById(R.id.match_fragment);
		View _screen = _matches.getView();
		_main.getSupportFragmentManager().beginTransaction().remove(_matches).commitNow();
		settings.child("again").setValue(Collections.singletonMap("jadwal", "2"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, _screen.findViewById(R.id.listview1).getVisibility());
	}
	
	@Test
	public void pageWithoutResultMarkerEmptiesTheListAndShowsTheEmptyState() throws Exception {
		MainActivity _main = start("1", TWO_MATCHES, "");
		ListView _rows = list(_main, R.id.match_fragment, R.id.listview2, 2);
		// Same cards without the result marker: the list drops to zero rows, and linear1 is hidden
		// so linear5 shows.
		serve(TWO_MATCHES.replace("<!-- Match Result -->", ""), "");
		settings.child("again").setValue(Collections.singletonMap("jadwal", "1"));
		until(() -> count(_rows) == 0);
		assertEquals(0, count(_rows));
		assertEquals(View.VISIBLE, fragment(_main, R.id.match_fragment).findViewById(R.id.linear5).getVisibility());
		assertEquals(View.GONE, fragment(_main, R.id.match_fragment).findViewById(R.id.linear1).getVisibility());
	}
	
	@Test
	public void firstLoadOfPageWithoutResultMarkerShowsTheEmptyState() throws Exception {
		View _screen = fragment(start("1", firstPage(), ""), R.id.match_fragment);
		// Waits on linear1 rather than the row count, because count already reads 0 while the
		// adapter is still null before the page loads.
		until(() -> _screen.findViewById(R.id.linear1).getVisibility() == View.GONE);
		assertEquals(0, count(_screen.findViewById(R.id.listview2)));
		assertEquals(View.GONE, _screen.findViewById(R.id.linear1).getVisibility());
		assertEquals(View.VISIBLE, _screen.findViewById(R.id.linear5).getVisibility());
	}
	
	@Test
	public void tapOnFirstSourceRowOpensMatchDetails() throws Exception {
		MainActivity _main = start("1", TWO_MATCHES, "");
		list(_main, R.id.match_fragment, R.id.listview2, 2).performItemClick(null, 1, 1);
		assertFirstSourceTap(shadowOf(_main).getNextStartedActivity(), MatchDetailsActivity.class);
	}
	
	@Test
	public void tapOnSecondSourceMatchOpensDetailsAndHeaderNothing() throws Exception {
		MainActivity _main = start("2", "", SECOND_PAGE);
		ListView _rows = list(_main, R.id.match_fragment, R.id.listview1, 5);
		_rows.performItemClick(null, 0, 0);
		assertNull(shadowOf(_main).getNextStartedActivity());
		_rows.performItemClick(null, 1, 1);
		Intent _intent = shadowOf(_main).getNextStartedActivity();
		assertEquals(Match2DetailsActivity.class.getName(), _intent.getComponent().getClassName());
		assertEquals("Red Town", _intent.getStringExtra("name1"));
		assertEquals("Blue City", _intent.getStringExtra("name2"));
		assertEquals("", _intent.getStringExtra("champion"));
		assertEquals("https://www.ysscores.com/Red Town.png", _intent.getStringExtra("img1"));
		assertEquals("https://www.ysscores.com/Blue City.png", _intent.getStringExtra("img2"));
		assertEquals("3", _intent.getStringExtra("time"));
		assertEquals("1", _intent.getStringExtra("Result2"));
		assertEquals("انتهت", _intent.getStringExtra("status"));
		assertEquals("Red Town**Blue City", _intent.getStringExtra("team_names"));
	}
	
	@Test
	public void matchShootListListsFirstSourceAndTapOpensHin() throws Exception {
		MainActivity _main = start("1", TWO_MATCHES, "");
		ListView _rows = list(_main, R.id.match_shoot_fragment, R.id.listview1, 2);
		assertEquals("Home A | 9:30 PM | انتهت | Away A", row(_rows, 1));
		_rows.performItemClick(null, 1, 1);
		assertFirstSourceTap(shadowOf(_main).getNextStartedActivity(), HinActivity.class);
		// A new view loads the page again and shows its rows alone.
		serve(firstPage(card(11, "انتهت", "Away A", "Home A", "21:30")), "");
		Fragment _shoot = _main.getSupportFragmentManager().findFragmentById(R.id.match_shoot_fragment);
		// Detaching then attaching destroys and recreates the fragment's view without removing the
		// fragment.
		_main.getSupportFragmentManager().beginTransaction().detach(_shoot).commitNow();
		_main.getSupportFragmentManager().beginTransaction().attach(_shoot).commitNow();
		list(_main, R.id.match_shoot_fragment, R.id.listview1, 1);
	}
	
	@Test
	public void statusBadgesAndClockOfBothFirstSourceLists() throws Exception {
		String[] _phrases = {"الشوط الثاني", "الشوط الأول", "مباشر", "انتهت", "لم تبدأ", "استراحة", "مؤجلة"};
		String[] _times = {"13:05", "24:00", "12:45", "00:30", "16:00", "19:15", "23:59"};
		String[] _cards = new String[_phrases.length];
		for (int _i = 0; _i < _cards.length; _i++) {
			_cards[_i] = card(20 + _i, _phrases[_i], "Away " + _i, "Home " + _i, _times[_i]);
		}
		MainActivity _main = start("1", firstPage(_cards), "");
		String[] _labels = {"جارية الآن", "جارية الآن", "جارية الآن", "انتهت", "لم تبدأ", "استراحة", "جارية الآن"};
		String[] _clock = {"1:05 PM", "12:00 PM", "12:45 PM", "00:30AM", "4:00 PM", "7:15 PM", "11:59 PM"};
		int[] _colors = {0xFFB71C1C, 0xFFB71C1C, 0xFFB71C1C, 0, 0xFF1A237E, 0xFFEF6C00, 0xFFB71C1C};
		ListView _matches = list(_main, R.id.match_fragment, R.id.listview2, 7);
		ListView _shoot = list(_main, R.id.match_shoot_fragment, R.id.listview1, 7);
		for (int _i = 0; _i < _cards.length; _i++) {
			String _row = "Home " + _i + " | " + _clock[_i] + " | " + _labels[_i] + " | Away " + _i;
			assertEquals(_row, row(_matches, _i));
			assertEquals(_row, row(_shoot, _i));
			// A finished match is dark in the match list and black in the shoot list.
			assertEquals(_i == 3 ? 0xFF181C26 : _colors[_i], color(rowView(_matches, _i, R.id.bb)));
			assertEquals(_i == 3 ? 0xFF000000 : _colors[_i], color(rowView(_shoot, _i, R.id.bb)));
		}
	}
}
