/*
 * Shows a list of football matches scraped from one of two web pages, with the page chosen by a
 * value stored under a Firebase Realtime Database node. Each child added under that node starts a
 * GET request: the value "1" loads the first page into listview2, and any other value loads the
 * second page into listview1. The response listeners clear their lists, then call _GetSource2 or
 * _GetSource. These cut the text between a start and an end marker into a list chosen by a slot
 * number, then recurse on the remaining text. Each adapter reads all of its source's lists at the
 * same row position, so those lists have to stay aligned index by index. Tapping a row sends that
 * row's values to a details screen.
 */
package com.galreno.plus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class MatchFragmentActivity extends Fragment {
	
	/**
	 * The Timer's thread starts when the fragment is constructed, and onDestroy cancels it; a
	 * cancelled Timer cannot schedule tasks again.
	 */
	private Timer _timer = new Timer();
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	/**
	 * Scan cursors for _GetSource: pos2 is where the start marker begins, pos1 is the first
	 * character after it, and pos is the growing end of the search window. Each call resets all
	 * three before it reads them.
	 */
	private double pos2 = 0;
	private double pos1 = 0;
	private double pos = 0;
	/**
	 * Scratch slice that _GetSource2 passes to Jsoup; only the current block is held here.
	 */
	private String html = "";
	private String mons = "";
	private String alt = "";
	private String img = "";
	private String timer = "";
	private String tim = "";
	/**
	 * Text still to be scanned by _GetSource; each match is cut out of it before the next
	 * recursive call.
	 */
	private String NewSource = "";
	private double ops1 = 0;
	private double ops2 = 0;
	private double fram = 0;
	private double exitt = 0;
	private String copy = "";
	private String copy2 = "";
	private String s = "";
	private String path = "";
	private String name = "";
	private String hg = "";
	private String ah = "";
	private String a01101 = "";
	private String timePM = "";
	private String name_1 = "";
	private String teams = "";
	private String NewSource2 = "";
	/**
	 * Scan cursors for _GetSource2, with the same roles as pos2, pos1 and pos.
	 */
	private double bos2 = 0;
	private double bos1 = 0;
	private double bos = 0;
	private String jadwal = "";
	
	/**
	 * Lists for listview2, all filled by _GetSource2: urlmon (slot 2), team2Names, image and time
	 * (slot 1), and mapNames, imgmp and timerm (slot 0). Row n of the list reads index n of each
	 * one.
	 */
	private ArrayList<String> urlmon = new ArrayList<>();
	private ArrayList<String> team2Names = new ArrayList<>();
	private ArrayList<String> image = new ArrayList<>();
	/**
	 * time is shared by both sources: slot 1 of _GetSource2 and slot 5 of _GetSource both append
	 * to it, and each response listener clears it before it scans.
	 */
	private ArrayList<String> time = new ArrayList<>();
	/**
	 * Backing list of Listview2Adapter; each entry holds the home team name under the key "name".
	 */
	private ArrayList<HashMap<String, Object>> mapNames = new ArrayList<>();
	private ArrayList<String> imgmp = new ArrayList<>();
	private ArrayList<String> timerm = new ArrayList<>();
	/**
	 * Gson copy of mapNames, replaced at the end of each slot 0 scan.
	 */
	private ArrayList<HashMap<String, Object>> map = new ArrayList<>();
	private ArrayList<String> teamsmanes = new ArrayList<>();
	/**
	 * Lists for listview1, all filled by _GetSource, one list per slot number. name1 is the
	 * adapter's backing list, and the others are read by the same position.
	 */
	private ArrayList<String> status = new ArrayList<>();
	private ArrayList<String> name2 = new ArrayList<>();
	private ArrayList<String> img1 = new ArrayList<>();
	private ArrayList<String> img2 = new ArrayList<>();
	private ArrayList<String> time1 = new ArrayList<>();
	private ArrayList<String> url = new ArrayList<>();
	private ArrayList<String> S_ass3st = new ArrayList<>();
	private ArrayList<String> miss_goals = new ArrayList<>();
	private ArrayList<String> on_goals = new ArrayList<>();
	private ArrayList<String> P_goals = new ArrayList<>();
	private ArrayList<String> P_image = new ArrayList<>();
	private ArrayList<String> l_Num = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> M_player = new ArrayList<>();
	private ArrayList<String> team2Result = new ArrayList<>();
	private ArrayList<String> urlSource = new ArrayList<>();
	private ArrayList<String> image2 = new ArrayList<>();
	private ArrayList<String> image1 = new ArrayList<>();
	private ArrayList<String> urlChamp = new ArrayList<>();
	private ArrayList<String> champion = new ArrayList<>();
	/**
	 * Entries hold the home name under the key "name1"; an empty value marks a championship header
	 * row.
	 */
	private ArrayList<HashMap<String, Object>> name1 = new ArrayList<>();
	
	/**
	 * A single Intent is reused for every row tap; each tap sets its class and extras again before
	 * startActivity.
	 */
	private Intent i = new Intent();
	/**
	 * Node whose children hold a "jadwal" value that picks which page to load.
	 */
	private DatabaseReference KJADWALKSYF5H8X = _firebase.getReference("KJADWALKSYF5H8X");
	private ChildEventListener _KJADWALKSYF5H8X_child_listener;
	
	/**
	 * Get fetches the first page and req fetches the second; each has its own listener below.
	 */
	private RequestNetwork Get;
	private RequestNetwork.RequestListener _Get_request_listener;
	
	private RequestNetwork req;
	private RequestNetwork.RequestListener _req_request_listener;
	private AlertDialog.Builder trd;
	private TimerTask noServers;
	private TimerTask t;
	
	private LinearLayout linear1;
	private LinearLayout linear5;
	private ListView listview2;
	private ListView listview1;
	private ProgressBar progressbar1;
	private TextView championName;
	private ImageView imageview3;
	private TextView textview4;
	
	/**
	 * Inflates the layout, binds the views and listeners, then sets the starting visibility.
	 * initialize has to run first, because initializeLogic uses the views it finds.
	 */
	@Override
	@NonNull
	public View onCreateView(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _container, @Nullable Bundle _savedInstanceState) {
		View _view = _inflater.inflate(R.layout.match_fragment, _container, false);
		initialize(_savedInstanceState, _view);
		FirebaseApp.initializeApp(getContext());
		initializeLogic();
		return _view;
	}
	
	private void initialize(Bundle _savedInstanceState, View _view) {
		linear1 = _view.findViewById(R.id.linear1);
		linear5 = _view.findViewById(R.id.linear5);
		listview2 = _view.findViewById(R.id.listview2);
		listview1 = _view.findViewById(R.id.listview1);
		progressbar1 = _view.findViewById(R.id.progressbar1);
		championName = _view.findViewById(R.id.championName);
		imageview3 = _view.findViewById(R.id.imageview3);
		textview4 = _view.findViewById(R.id.textview4);
		// The cast relies on the fragment's context being its host Activity, since RequestNetwork
		// takes an Activity.
		Get = new RequestNetwork((Activity)getContext());
		trd = new AlertDialog.Builder(getActivity());
		req = new RequestNetwork((Activity)getContext());
		
		listview2.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView _view, int _scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView _view, int _firstVisibleItem, int _visibleItemCount, int _totalItemCount) {
				
			}
		});
		
		// Tapping a first-source row opens MatchDetailsActivity with that row's values from each
		// parallel list.
		listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _parent, View _view, int _position, long _id) {
				i.setAction(Intent.ACTION_VIEW);
				i.setClass(getContext().getApplicationContext(), MatchDetailsActivity.class);
				// "way" receives the span text from slot 1, such as a match state, and "time"
				// receives the kickoff time that slot 0 read from the rewritten class attribute.
				i.putExtra("way", time.get(_position));
				i.putExtra("time", timerm.get(_position));
				i.putExtra("name1", mapNames.get(_position).get("name").toString());
				i.putExtra("name2", team2Names.get(_position));
				i.putExtra("url", urlmon.get(_position));
				i.putExtra("img1", imgmp.get(_position));
				i.putExtra("img2", image.get(_position));
				// Joins the home and away names with a hyphen, so "A" and "B" give "A-B".
				i.putExtra("team_names", mapNames.get(_position).get("name").toString().concat("-".concat(team2Names.get(_position))));
				startActivity(i);
			}
		});
		
		// Second-source rows open Match2DetailsActivity. Header rows, whose name1 is empty, do
		// nothing on tap.
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _parent, View _view, int _position, long _id) {
				if (!name1.get(_position).get("name1").toString().equals("")) {
					i.setAction(Intent.ACTION_VIEW);
					i.setClass(getContext().getApplicationContext(), Match2DetailsActivity.class);
					i.putExtra("name1", name1.get(_position).get("name1").toString());
					i.putExtra("name2", name2.get(_position));
					i.putExtra("champion", champion.get(_position));
					i.putExtra("img1", image1.get(_position));
					i.putExtra("img2", image2.get(_position));
					i.putExtra("time", time.get(_position));
					i.putExtra("Result2", team2Result.get(_position));
					// Joins the names with "**", so "A" and "B" give "A**B".
					i.putExtra("team_names", name1.get(_position).get("name1").toString().concat("**".concat(name2.get(_position))));
					i.putExtra("status", status.get(_position));
					
					startActivity(i);
				}
			}
		});
		
		_Get_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				try {
					// Each response replaces the first source's lists, so a later one does not
					// add its matches to those of an earlier one.
					urlmon.clear();
					team2Names.clear();
					image.clear();
					time.clear();
					mapNames.clear();
					imgmp.clear();
					timerm.clear();
					map.clear();
					if (_param2.contains("<!-- Match Result -->")) {
						// The crop runs from the checkbox comment up to, but not including,
						// "</html>", which is then appended back. If the checkbox comment is
						// missing, indexOf gives -1 and substring throws. The empty catch then
						// leaves the lists cleared and the adapter unchanged.
						ops1 = _param2.indexOf("<!-- Checkbox -->");
						ops2 = _param2.indexOf("</html>");
						// copy is the cropped page with every "-" score span rewritten; slots 2
						// and 1 scan it.
						copy = _param2.substring((int)(ops1), (int)(ops2)).replace("<span class=\"score\">-</span>", "<spajn class=\"scorei\">").concat("</html>");
						// Turns "<span class=\"time\">19:00</span>" into "<spam class=\"19:00\">
						// </spam>", so slot 0 can read the time as the class attribute. Slot 0's
						// start marker below is in this rewritten form.
						copy2 = _param2.substring((int)(ops1), (int)(ops2)).replace("<span class=\"time\">", "<spam class=\"").replace("</span>", "\"> </spam>").concat("</html>");
						// Slot 0 must run last. Its final pass sets the adapter, and getView reads
						// urlmon, team2Names, image and time, which slots 2 and 1 fill first.
						_GetSource2(copy, 2, "<div liveScoreMatchId=\"", "<div class=\"allData\">");
						// Slot 1 reads each block from the top-data div up to the result comment:
						// the away team's image src and alt, plus the text of the first span,
						// which goes into time.
						_GetSource2(copy, 1, "<div class=\"topData\">", "<!-- Match Result -->");
						// Slot 0 reads from the rewritten score marker up to the left-column div:
						// the home team's image and name, and the time carried in the spam class.
						_GetSource2(copy2, 0, "<span>-\"> </spam>", "<div class=\"leftCol\">");
					}
					else {
						// Without the result marker, the emptied lists are shown as the empty-state
						// view instead of the content.
						linear5.setVisibility(View.VISIBLE);
						// Calls notifyDataSetChanged through the adapter set by an earlier slot 0
						// pass. If no adapter has been set yet, getAdapter returns null, the cast
						// call throws, and the catch swallows it.
						linear1.setVisibility(View.GONE);
						((BaseAdapter) listview2.getAdapter()).notifyDataSetChanged();
					}
				} catch(Exception e) {}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
		
		_KJADWALKSYF5H8X_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				jadwal = _childValue.get("jadwal").toString();
				try {
					// "1" selects the first source, anything else the second one
					if (_childValue.get("jadwal").toString().equals("1")) {
						// The two lists swap visibility at once, before the response arrives, so
						// the chosen list appears empty until it is filled.
						Get.startRequestNetwork("GET", "https://www.yallakora.com/match-center/%d9%85%d8%b1%d9%83%d8%b2-%d8%a7%d9%84%d9%85%d8%a8%d8%a7%d8%b1%d9%8a%d8%a7%d8%aa#", "", _Get_request_listener);
						listview2.setVisibility(View.VISIBLE);
						listview1.setVisibility(View.GONE);
					}
					else {
						req.startRequestNetwork("GET", "https://www.ysscores.com/ar/index", "", _req_request_listener);
						listview1.setVisibility(View.VISIBLE);
						listview2.setVisibility(View.GONE);
					}
				} catch(Exception e) {}
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
			}
		};
		// Removed again in onDestroyView, so each view lifetime holds one registration.
		KJADWALKSYF5H8X.addChildEventListener(_KJADWALKSYF5H8X_child_listener);
		
		// Assigned after addChildEventListener. Firebase delivers child events later on the main
		// thread, so this field is set before the first onChildAdded uses it.
		_req_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// Each response replaces the second source's lists, so a later one does not add its
				// rows to those of an earlier one.
				name1.clear();
				name2.clear();
				image1.clear();
				image2.clear();
				status.clear();
				time.clear();
				urlSource.clear();
				team2Result.clear();
				champion.clear();
				urlChamp.clear();
				// Each slot runs in its own try, so a throw in one scan leaves the lists filled by
				// earlier slots and still runs the later ones. Slot 0 sets the adapter, but rows
				// read the other lists only when drawn, so slots 2 to 9 still show up.
				try {
					// The image-attribute run is replaced with the away-name marker plus an empty
					// value, so each such spot adds an empty entry to name2. This keeps name2
					// aligned with name1, which gets an empty header entry at the same spots.
					_GetSource(_param2.replace("\" width=\"20\"\n                                                                      src=\"", "away_name=\"\""), 1, "away_name=\"", "\"");
				} catch(Exception e) {}
				try {
					// The same replacement gives name1 an empty entry for each header; the adapter
					// and click listener treat that as a championship row.
					_GetSource(_param2.replace("\" width=\"20\"\n                                                                      src=\"", "home_name=\"\""), 0, "home_name=\"", "\"");
				} catch(Exception e) {}
				try {
					// Header spots become empty home-image entries, keeping image1 aligned with
					// name1.
					_GetSource(_param2.replace("\" width=\"20\"\n                                                                      src=\"", "home_image=\"\""), 2, "home_image=\"", "\"");
				} catch(Exception e) {}
				try {
					// Header spots become empty away-image entries, keeping image2 aligned with
					// name1.
					_GetSource(_param2.replace("\" width=\"20\"\n                                                                      src=\"", "away_image=\"\""), 3, "away_image=\"", "\"");
				} catch(Exception e) {}
				try {
					// Turns header spots and several status and date attributes into the "mego"
					// marker and deletes others outright. Each remaining match contributes one
					// status entry, read up to the next "<".
					_GetSource(_param2.replace("\" width=\"20\"\n                                                                      src=\"", "mego<").replace("class=\"result-status-text\">المباراة الغيت</span>", "").replace("class=\"result-status-text\">ركلات الترجيح</span>\n                                                                <b class=\"match-date\">", "").replace("class=\"result-status-text\">المباراة تأجلت<", "").replace("\"result-status-text\"><", "").replace("\"result-status-text live-match-status\">", "mego").replace("<b class=\"match-date\">\n                                                                <", "").replace("\"result-status-text\">", "mego").replace("\"match-date\">", "mego").replace("\"result-status-text live-match-status\">", "mego"), 4, "mego", "<");
				} catch(Exception e) {}
				try {
					// Collects match links into urlSource. A header spot becomes the link prefix
					// followed at once by a quote, so it adds an empty entry.
					_GetSource(_param2.replace("\" width=\"20\"\n                                                                      src=\"", "https://www.ysscores.com/ar/match/\""), 6, "https://www.ysscores.com/ar/match/", "\"");
				} catch(Exception e) {}
				try {
					// Rewrites the first team's result span variants into the match-date marker,
					// so time gets either a kickoff time or the first team's score. Header spots
					// add an empty entry.
					_GetSource(_param2.replace("\" width=\"20\"\n                                                                      src=\"", "\"match-date\"><").replace("</span>\n                                                                    <i>-</i>\n                                                                    <span\n                                                                        class=\"second-team", "").replace("/span>\n                                                                <b class=\"match-date\">\n                                                                    <span\n                                                                        class=\"first-team", "").replace("<i>-</i>\n                                                                    <span\n                                                                        class=\"second-team-result loser\">", "").replace("class=\"result-status-text\">ركلات الترجيح</span>\n                                                                <b class=\"match-date\">\n                                                                    <span\n                                                                        class=\"first-team-result \">", "").replace("\"first-team-result team-result \">", "\"match-date\">").replace("\"first-team-result team-result winner\">", "\"match-date\">").replace("\"first-team-result team-result loser\">", "\"match-date\">").replace("\"first-team-result winner\">", "\"match-date\">").replace("\"first-team-result loser\">", "\"match-date\">").replace("\"first-team-result \">", "\"match-date\">").replace("<b class=\"match-date\">\n                                                                <", ""), 5, "\"match-date\">", "<");
				} catch(Exception e) {}
				try {
					// Does the same for the second team's result spans, filling team2Result. This
					// keeps it aligned with time for the score display in Listview1Adapter.
					_GetSource(_param2.replace("\" width=\"20\"\n                                                                      src=\"", "\"match-date\"><").replace("</span>\n                                                                    <i>-</i>\n                                                                    <span\n                                                                        class=\"second-team", "").replace("/span>\n                                                                <b class=\"match-date\">\n                                                                    <span\n                                                                        class=\"first-team", "").replace("class=\"result-status-text\">ركلات الترجيح</span>\n                                                                <b class=\"match-date\">\n                                                                    <span\n                                                                        class=\"first-team-result \">", "").replace("<i>-</i>\n                                                                    <span\n                                                                        class=\"second-team-result loser\">", "").replace("\"second-team-result team-result \">", "\"match-date\">").replace("\"second-team-result team-result loser\">", "\"match-date\">").replace("\"second-team-result team-result winner\">", "\"match-date\">").replace("\"second-team-result loser\">", "\"match-date\">").replace("\"second-team-result winner\">", "\"match-date\">").replace("\"second-team-result \">", "\"match-date\">").replace("<b class=\"match-date\">\n                                                                <", ""), 7, "\"match-date\">", "<");
				} catch(Exception e) {}
				try {
					// Here the away-name marker, not the image run, is rewritten into the
					// championship title marker followed by "<". Each match therefore adds an
					// empty champion entry, and each header adds its title text.
					_GetSource(_param2.replace("away_name=\"", "\"/>\n                                                </div>\n                                                <b><"), 8, "\"/>\n                                                </div>\n                                                <b>", "<");
				} catch(Exception e) {}
				try {
					// The away-name marker becomes the championship image marker plus a quote, so
					// matches add empty urlChamp entries and headers add their image URL.
					_GetSource(_param2.replace("away_name=\"", "\" width=\"20\"\n                                                                      src=\"\""), 9, "\" width=\"20\"\n                                                                      src=\"", "\"");
				} catch(Exception e) {}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
	}
	
	private void initializeLogic() {
		// SRC_IN replaces the indeterminate drawable's colours with the given one while keeping
		// its shape.
		_setProgressBarColor(progressbar1, "#eeeeee");
		listview2.setVisibility(View.GONE);
		listview1.setVisibility(View.GONE);
		// A new list is always empty, so the else branch runs and linear5 starts out visible.
		if ((new ArrayList<>()).size() > 0) {
			linear5.setVisibility(View.GONE);
		}
		else {
			linear5.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onCreateView adds the listener again for a new view.
		KJADWALKSYF5H8X.removeEventListener(_KJADWALKSYF5H8X_child_listener);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		_timer.cancel();
	}
	
	/**
	 * Gives a view a rounded background: _d is the corner radius, _difgree the stroke width,
	 * _colour the stroke colour and _colour2 the fill. The doubles are truncated to int, and
	 * Color.parseColor throws on a string it cannot parse.
	 */
	public void _style_2(final View _view, final double _d, final double _elevation, final double _difgree, final String _colour, final String _colour2) {
		android.graphics.drawable.GradientDrawable a = new android.graphics.drawable.GradientDrawable();
		a.setColor(Color.parseColor(_colour2));
		a.setCornerRadius((int)_d);
		a.setStroke((int)_difgree, Color.parseColor(_colour));
		_view.setBackground(a);
		_view.setElevation((int)_elevation);
	}
	
	
	/**
	 * Marquee scrolling needs a single line, and it runs only while the view is selected, so all
	 * three settings are needed.
	 */
	public void _MarqueTextView(final TextView _Textview, final String _text) {
		_Textview.setText(_text);
		_Textview.setSingleLine(true);
		_Textview.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		_Textview.setSelected(true);
	}
	
	
	/**
	 * With _effect set, the rounded background is wrapped in a grey ripple and the view is made
	 * clickable. Without it, the view gets only the plain rounded background.
	 */
	public void _click(final View _v, final double _d, final double _elevation, final String _colour, final boolean _effect) {
		if (_effect) {
			android.graphics.drawable.GradientDrawable a = new android.graphics.drawable.GradientDrawable();
			a.setColor(Color.parseColor(_colour));
			a.setCornerRadius((int)_d);
			_v.setElevation((int)_elevation);
			android.graphics.drawable.RippleDrawable b = new android.graphics.drawable.RippleDrawable(new android.content.res.ColorStateList(new int[][]{new int[]{}},
            new int[]{0xff9e9e9e}),a,null);
			_v.setClickable(true);
			_v.setBackground(b);
		}
		else {
			android.graphics.drawable.GradientDrawable a = new android.graphics.drawable.GradientDrawable();
			a.setColor(Color.parseColor(_colour));
			a.setCornerRadius((int)_d);
			_v.setBackground(a); _v.setElevation((int)_elevation);
		}
	}
	
	
	public void _setProgressBarColor(final ProgressBar _progressbar, final String _toColor) {
		  _progressbar.getIndeterminateDrawable().setColorFilter(Color.parseColor(_toColor), android.graphics.PorterDuff.Mode.SRC_IN);
	}
	
	
	// Parses the block between _start and _end, then recurses on the source with that block removed.
	public void _GetSource2(final String _html, final double _pos, final String _start, final String _end) {
		// The window substring(bos1, bos + 1) grows one character at a time until it contains
		// _end. For "S:abE" with start "S:" and end "E", bos2 = 0 and bos1 = 2, and the window
		// reaches "abE" at bos = 4. If _start is missing or _end never follows, substring
		// eventually throws to the caller's catch.
		bos2 = _html.indexOf(_start);
		bos1 = bos2 + _start.length();
		bos = bos1;
		for(int i = 0; i < _html.length(); i++) {
			if (_html.substring((int)(bos1), (int)(bos + 1)).contains(_end)) {
				if (_pos == 2) {
					// html runs from after the start marker to just before the last character of
					// the end marker; in the example it is "ab".
					html = _html.substring((int)(bos1), (int)(bos));
					Document doc = Jsoup.parse(html);
					// Elements.attr returns the value from the first matching element that has the
					// attribute, or "" if none does. The site prefix is then added to the relative
					// link.
					mons = doc.getElementsByTag("a").attr("href");
					urlmon.add("https://www.yallakora.com".concat(mons));
				}
				else {
					if (_pos == 1) {
						html = _html.substring((int)(bos1), (int)(bos));
						Document doc = Jsoup.parse(html);
						img = doc.getElementsByTag("img").attr("src");
						alt = doc.getElementsByTag("img").attr("alt");
						// first() returns null when the block has no span, and the text() call
						// then throws, ending the scan for this slot.
						timer = doc.getElementsByTag("span").first().text();
						team2Names.add(alt);
						image.add(img);
						time.add(timer);
					}
					else {
						html = _html.substring((int)(bos1), (int)(bos));
						Document doc = Jsoup.parse(html);
						img = doc.getElementsByTag("img").attr("src");
						alt = doc.getElementsByTag("img").attr("alt");
						// Reads the time that copy2 moved into the spam tag's class.
						tim = doc.getElementsByTag("spam").attr("class");
						HashMap<String, Object> map2 = new HashMap<>();
						map2.put("name", alt);
						mapNames.add(map2);
						imgmp.add(img);
						timerm.add(tim);
					}
				}
				// Removes every occurrence of the text from the start marker up to bos. In the
				// example, "S:ab" goes and "E..." stays, so the next call finds the following
				// block.
				NewSource2 = _html.replace(_html.substring((int)(bos2), (int)(bos)), "");
				if (NewSource2.contains(_start)) {
					_GetSource2(NewSource2, _pos, _start, _end);
				}
				else {
					if (_pos == 0) {
						// The Gson round trip makes map a separate copy of mapNames with the same
						// keys and values.
						map = new Gson().fromJson(new Gson().toJson(mapNames), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
						// The adapter keeps a reference to mapNames itself, so a later clear and
						// refill is seen at the next notify.
						listview2.setAdapter(new Listview2Adapter(mapNames));
						((BaseAdapter)listview2.getAdapter()).notifyDataSetChanged();
					}
				}
				// One block is handled per call; the recursion above has already consumed the rest
				// of the text.
				break;
			}
			bos++;
		}
	}
	
	
	// Collects the text between _start and _end, then recurses on the source with that part removed.
	public void _GetSource(final String _html, final double _pos, final String _start, final String _end) {
		NewSource = _html;
		pos2 = _html.indexOf(_start);
		pos1 = pos2 + _start.length();
		pos = pos1;
		// Same window search as _GetSource2. All callers pass a one-character _end, so
		// substring(pos1, pos) is exactly the value. For home_name="Ahly" with end quote, the
		// value is Ahly.
		for(int i = 0; i < _html.length(); i++) {
			if (_html.substring((int)(pos1), (int)(pos + 1)).contains(_end)) {
				// Slot to list: 0 name1, 1 name2, 2 image1, 3 image2, 4 status, 5 time, 6
				// urlSource, 7 team2Result, 8 champion, 9 urlChamp. Any other slot value falls
				// through to name1.
				if (_pos == 7) {
					team2Result.add(_html.substring((int)(pos1), (int)(pos)));
				}
				else {
					if (_pos == 6) {
						urlSource.add(_html.substring((int)(pos1), (int)(pos)));
					}
					else {
						if (_pos == 5) {
							time.add(_html.substring((int)(pos1), (int)(pos)));
						}
						else {
							if (_pos == 4) {
								status.add(_html.substring((int)(pos1), (int)(pos)));
							}
							else {
								if (_pos == 3) {
									image2.add(_html.substring((int)(pos1), (int)(pos)));
								}
								else {
									if (_pos == 2) {
										image1.add(_html.substring((int)(pos1), (int)(pos)));
									}
									else {
										if (_pos == 1) {
											name2.add(_html.substring((int)(pos1), (int)(pos)));
										}
										else {
											if (_pos == 9) {
												urlChamp.add(_html.substring((int)(pos1), (int)(pos)));
											}
											else {
												if (_pos == 8) {
													champion.add(_html.substring((int)(pos1), (int)(pos)));
												}
												else {
													HashMap<String, Object> map = new HashMap<>();
													map.put("name1", _html.substring((int)(pos1), (int)(pos)));
													name1.add(map);
												}
											}
										}
									}
								}
							}
						}
					}
				}
				// In the prefix up to pos, every copy of the marker-plus-value text is deleted,
				// and the rest is appended unchanged. For home_name="Ahly" this removes
				// 'home_name="Ahly' and leaves its closing quote.
				NewSource = NewSource.substring(0, (int)(pos)).replace(NewSource.substring((int)(pos2), (int)(pos)), "").concat(NewSource.substring((int)(pos), NewSource.length()));
				if (NewSource.contains(_start)) {
					_GetSource(NewSource, _pos, _start, _end);
				}
				else {
					if (_pos == 0) {
						// Only slot 0 sets the adapter, once its scan runs out of start markers.
						listview1.setAdapter(new Listview1Adapter(name1));
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
					}
				}
				break;
			}
			pos++;
		}
	}
	
	/**
	 * Row count comes from mapNames alone; each row then reads the other first-source lists at the
	 * same position, and a shorter list throws for that row.
	 */
	public class Listview2Adapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Listview2Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = getActivity().getLayoutInflater();
			View _view = _v;
			if (_view == null) {
				// Inflates only when there is no recycled row to reuse, so every field set below
				// has to be set again on each call.
				_view = _inflater.inflate(R.layout.match, null);
			}
			
			final LinearLayout linear1 = _view.findViewById(R.id.linear1);
			final LinearLayout linear3 = _view.findViewById(R.id.linear3);
			final TextView textview3 = _view.findViewById(R.id.textview3);
			final TextView textview2 = _view.findViewById(R.id.textview2);
			final TextView textview8 = _view.findViewById(R.id.textview8);
			final LinearLayout linear6 = _view.findViewById(R.id.linear6);
			final LinearLayout linear46 = _view.findViewById(R.id.linear46);
			final LinearLayout linear47 = _view.findViewById(R.id.linear47);
			final LinearLayout linear48 = _view.findViewById(R.id.linear48);
			final LinearLayout linear49 = _view.findViewById(R.id.linear49);
			final ImageView imageview1 = _view.findViewById(R.id.imageview1);
			final TextView textview1 = _view.findViewById(R.id.textview1);
			final LinearLayout linear60 = _view.findViewById(R.id.linear60);
			final LinearLayout status_border = _view.findViewById(R.id.status_border);
			final TextView textview7 = _view.findViewById(R.id.textview7);
			final LinearLayout bb = _view.findViewById(R.id.bb);
			final TextView textview5 = _view.findViewById(R.id.textview5);
			final ImageView imageview2 = _view.findViewById(R.id.imageview2);
			final TextView textview4 = _view.findViewById(R.id.textview4);
			final TextView edit = _view.findViewById(R.id.edit);
			final TextView textview9 = _view.findViewById(R.id.textview9);
			
			// Stroke and fill use the same colour, giving a solid rounded card.
			linear1.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int a, int b, int c, int d){ setCornerRadius(a); setStroke(b, c); setColor(d); return this;} }.getIns(20, 5, 0xFF28313C, 0xFF28313C));
			// The two text views are given the image URLs, and the same URLs are loaded into the
			// images below.
			textview3.setText(imgmp.get(_position));
			textview2.setText(image.get(_position));
			// Glide is bound to the application context, so the load is not tied to this
			// fragment's lifecycle.
			Glide.with(getContext().getApplicationContext()).load(Uri.parse(imgmp.get(_position))).into(imageview1);
			Glide.with(getContext().getApplicationContext()).load(Uri.parse(image.get(_position))).into(imageview2);
			textview8.setText(urlmon.get(_position));
			_MarqueTextView(textview1, _data.get(_position).get("name").toString());
			_MarqueTextView(textview4, team2Names.get(_position));
			// Hours 13 to 24 are mapped to 1 to 12 with " PM", so "21:30" shows as "9:30 PM", and
			// the noon hour 12 keeps its number with " PM". Any other time gets "AM" appended with
			// no space. The replacements run from 24 down, so each hour is rewritten only once.
			if (timerm.get(_position).contains("12:") || timerm.get(_position).contains("13:") || timerm.get(_position).contains("14:") || timerm.get(_position).contains("15:") || timerm.get(_position).contains("16:") || timerm.get(_position).contains("17:") || timerm.get(_position).contains("18:") || timerm.get(_position).contains("19:") || timerm.get(_position).contains("20:") || timerm.get(_position).contains("21:") || timerm.get(_position).contains("22:") || timerm.get(_position).contains("23:") || timerm.get(_position).contains("24:")) {
				textview7.setText(timerm.get(_position).replace("24:", "12:").replace("23:", "11:").replace("22:", "10:").replace("21:", "9:").replace("20:", "8:").replace("19:", "7:").replace("18:", "6:").replace("17:", "5:").replace("16:", "4:").replace("15:", "3:").replace("14:", "2:").replace("13:", "1:").concat(" PM"));
			}
			else {
				textview7.setText(timerm.get(_position).concat("AM"));
			}
			// Checked in order, and the first phrase found wins. Three phrases and the fallback
			// all give the same red badge and label. One phrase gives a dark badge, one a blue
			// badge and one an orange badge, each labelled with its own phrase.
			if (time.get(_position).contains("الشوط الثاني")) {
				bb.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int a, int b){ setCornerRadius(a); setColor(b); return this;} }.getIns(30, 0xFFB71C1C));
				textview5.setText("جارية الآن");
				textview5.setTextColor(0xFFFFFFFF);
			}
			else {
				if (time.get(_position).contains("الشوط الأول")) {
					bb.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int a, int b){ setCornerRadius(a); setColor(b); return this;} }.getIns(30, 0xFFB71C1C));
					textview5.setText("جارية الآن");
					textview5.setTextColor(0xFFFFFFFF);
				} else {
					if (time.get(_position).contains("مباشر")) {
						bb.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int a, int b){ setCornerRadius(a); setColor(b); return this;} }.getIns(30, 0xFFB71C1C));
						textview5.setText("جارية الآن");
						textview5.setTextColor(0xFFFFFFFF);
					} else {
						if (time.get(_position).contains("انتهت")) {
							bb.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int a, int b){ setCornerRadius(a); setColor(b); return this;} }.getIns(30, 0xFF181C26));
							textview5.setText("انتهت");
							textview5.setTextColor(0xFFFFFFFF);
						} else {
							if (time.get(_position).contains("لم تبدأ")) {
								bb.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int a, int b){ setCornerRadius(a); setColor(b); return this;} }.getIns(30, 0xFF1A237E));
								textview5.setText("لم تبدأ");
								textview5.setTextColor(0xFFFFFFFF);
							} else {
								if (time.get(_position).contains("استراحة")) {
									bb.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int a, int b){ setCornerRadius(a); setColor(b); return this;} }.getIns(30, 0xFFEF6C00));
									textview5.setText("استراحة");
									textview5.setTextColor(0xFFFFFFFF);
								} else {
									bb.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int a, int b){ setCornerRadius(a); setColor(b); return this;} }.getIns(30, 0xFFB71C1C));
									textview5.setText("جارية الآن");
									textview5.setTextColor(0xFFFFFFFF);
								}
							}
						}
					}
				}
			}
			return _view;
		}
	}
	
	/**
	 * Rows come from name1; header rows and match rows share one layout and switch parts on and
	 * off.
	 */
	public class Listview1Adapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Listview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = getActivity().getLayoutInflater();
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.match1, null);
			}
			
			final LinearLayout LinearFull = _view.findViewById(R.id.LinearFull);
			final LinearLayout Linearchampion = _view.findViewById(R.id.Linearchampion);
			final LinearLayout linear1 = _view.findViewById(R.id.linear1);
			final ImageView ImageView1 = _view.findViewById(R.id.ImageView1);
			final TextView Textchampion = _view.findViewById(R.id.Textchampion);
			final ImageView ImageChamp = _view.findViewById(R.id.ImageChamp);
			final LinearLayout linear3 = _view.findViewById(R.id.linear3);
			final TextView textview3 = _view.findViewById(R.id.textview3);
			final TextView textview2 = _view.findViewById(R.id.textview2);
			final TextView textview8 = _view.findViewById(R.id.textview8);
			final LinearLayout linear6 = _view.findViewById(R.id.linear6);
			final LinearLayout linear46 = _view.findViewById(R.id.linear46);
			final LinearLayout linear47 = _view.findViewById(R.id.linear47);
			final LinearLayout linear48 = _view.findViewById(R.id.linear48);
			final LinearLayout linear49 = _view.findViewById(R.id.linear49);
			final ImageView imageV2 = _view.findViewById(R.id.imageV2);
			final TextView team2 = _view.findViewById(R.id.team2);
			final LinearLayout linearTime = _view.findViewById(R.id.linearTime);
			final LinearLayout status_border = _view.findViewById(R.id.status_border);
			final TextView timeV = _view.findViewById(R.id.timeV);
			final LinearLayout bb = _view.findViewById(R.id.bb);
			final TextView statusV = _view.findViewById(R.id.statusV);
			final ImageView imageV1 = _view.findViewById(R.id.imageV1);
			final TextView team1 = _view.findViewById(R.id.team1);
			final TextView edit = _view.findViewById(R.id.edit);
			final TextView textview9 = _view.findViewById(R.id.textview9);
			
			// Recycled rows keep their old visibility, so these parts are hidden first and shown
			// again only by the branch that needs them.
			status_border.setVisibility(View.GONE);
			Linearchampion.setVisibility(View.GONE);
			linear1.setVisibility(View.GONE);
			// Each try wraps one step, and the steps after its catch are inside the next try out.
			// A failure such as an index missing from a shorter list skips only that step, and the
			// later steps still run.
			try {
				try {
					try {
						try {
							try {
								try {
									try {
										try {
											// An empty home name marks a championship header row
											if (name1.get(_position).get("name1").toString().equals("")) {
												Linearchampion.setVisibility(View.VISIBLE);
												LinearFull.setBackground(new android.graphics.drawable.GradientDrawable(){ public android.graphics.drawable.GradientDrawable getIns(int a, int b, int c, int d){ setCornerRadius(a); setStroke(b, c); setColor(d); return this;} }.getIns(30, 3, 0x00000000, 0x00000000));
												Linearchampion.setBackground(new android.graphics.drawable.GradientDrawable(){ public android.graphics.drawable.GradientDrawable getIns(int a, int b, int c, int d){ setCornerRadius(a); setStroke(b, c); setColor(d); return this;} }.getIns(30, 3, 0xFF28313C, 0xFF28313C));
											}
											else {
												LinearFull.setBackground(new android.graphics.drawable.GradientDrawable(){ public android.graphics.drawable.GradientDrawable getIns(int a, int b, int c, int d){ setCornerRadius(a); setStroke(b, c); setColor(d); return this;} }.getIns(30, 3, 0xFF28313C, 0xFF28313C));
												linear1.setVisibility(View.VISIBLE);
												team1.setText(name1.get(_position).get("name1").toString());
												team1.setSingleLine(true);
												team1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
												team1.setSelected(true);
												// The font is loaded from assets each time a row is
												// bound; if it cannot be loaded the call throws, and
												// the nearest catch skips the rest of that step.
												team1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/cairovariablefontslntwght.ttf"), Typeface.NORMAL);
											}
										} catch(Exception e) {}
										team2.setText(name2.get(_position));
										team2.setSingleLine(true);
										team2.setEllipsize(TextUtils.TruncateAt.MARQUEE);
										team2.setSelected(true);
										team2.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/cairovariablefontslntwght.ttf"), Typeface.NORMAL);
									} catch(Exception e) {}
									Glide.with(getContext().getApplicationContext()).load(Uri.parse(image1.get(_position))).into(imageV1);
								} catch(Exception e) {}
								Glide.with(getContext().getApplicationContext()).load(Uri.parse(image2.get(_position))).into(imageV2);
							}catch (Exception e) {}
							// A value with ":" is a kickoff time and is shown as it is. Otherwise
							// it is a score, shown as the second team's score, spaced dashes, then
							// the first team's, so team2Result "1" and time "3" show "1  -  3".
							if (time.get(_position).contains(":")) {
								timeV.setText(time.get(_position));
								linearTime.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int a, int b){ setCornerRadius(a); setColor(b); return this;} }.getIns(25, 0xFF28313C));
							}
							else {
								timeV.setText(team2Result.get(_position).concat("  -  ").concat(time.get(_position)));
								linearTime.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int a, int b){ setCornerRadius(a); setColor(b); return this;} }.getIns(25, 0xFF28313C));
							}
						}catch (Exception e) {}
						// A status with ":" leaves status_border hidden, as getView set it first. Any other
						// status is shown with one phrase removed, and the badge is clear when the
						// text contains the finished stem and orange-red otherwise.
						if (!status.get(_position).contains(":")) {
							statusV.setText(status.get(_position).replace("الانتقال الي", ""));
							statusV.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/cairovariablefontslntwght.ttf"), Typeface.NORMAL);
							if (status.get(_position).contains("نتهت")) {
								status_border.setVisibility(View.VISIBLE);
								bb.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int a, int b){ setCornerRadius(a); setColor(b); return this;} }.getIns(25, 0x00000000));
								
							}
							else {
								status_border.setVisibility(View.VISIBLE);
								bb.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int a, int b){ setCornerRadius(a); setColor(b); return this;} }.getIns(25, 0xFFBF360C));
							}
						}
					}catch (Exception e) {}
					// Match rows hold an empty champion entry and keep Linearchampion hidden, so
					// this text shows only on header rows.
					Textchampion.setText(champion.get(_position));
					Textchampion.setSingleLine(true);
					Textchampion.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					Textchampion.setSelected(true);
					Textchampion.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/cairovariablefontslntwght.ttf"), Typeface.BOLD);
				}catch (Exception e) {}
				// A match row's empty urlChamp entry still reaches Glide, but ImageChamp sits in
				// the hidden header part of the row.
				Glide.with(getContext().getApplicationContext()).load(Uri.parse(urlChamp.get(_position))).into(ImageChamp);
			}catch (Exception e) {}
			
			return _view;
		}
	}
}
