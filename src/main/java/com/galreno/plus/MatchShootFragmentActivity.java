/*
 * Downloads a match-centre web page once each time the fragment's view is created, scrapes one row
 * per match out of its HTML with string searches and jsoup, and lists the rows in a ListView.
 * initialize binds the views and builds the click and response listeners, then initializeLogic
 * sends the GET request. The response listener trims and rewrites the page, then runs _GetSource
 * three times to fill parallel lists that share one row index; the last pass binds
 * Listview1Adapter, which reads the same lists by position. Tapping a row passes that row's values
 * to HinActivity as intent extras.
 */
package com.galreno.plus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MatchShootFragmentActivity extends Fragment {
	
	/**
	 * Cancelled in onDestroy, after which it cannot schedule any further task.
	 */
	private Timer _timer = new Timer();
	
	/**
	 * Scan indexes shared by every _GetSource call: pos2 is where the start marker begins, pos1 is
	 * the first character after it, and pos moves forward until the end marker is reached. They
	 * are kept as doubles and cast to int at each use.
	 */
	private double pos2 = 0;
	private double pos1 = 0;
	private double pos = 0;
	private String html = "";
	private String mons = "";
	private String alt = "";
	private String img = "";
	private String timer = "";
	private String tim = "";
	private String NewSource = "";
	
	/**
	 * Index of the checkbox comment and of the closing html tag in the response; the text between
	 * them is all the scraping ever sees.
	 */
	private double ops1 = 0;
	private double ops2 = 0;
	
	private double fram = 0;
	private double exitt = 0;
	
	/**
	 * Two rewritten copies of the trimmed page: copy is read by modes 2 and 1, and copy2 by mode
	 * 0.
	 */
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
	
	/**
	 * urlmon, team2Names, image, time, mapNames, imgmp and timerm are parallel lists, so index n
	 * in each describes the same match.
	 */
	private ArrayList<String> urlmon = new ArrayList<>();
	private ArrayList<String> team2Names = new ArrayList<>();
	private ArrayList<String> image = new ArrayList<>();
	private ArrayList<String> time = new ArrayList<>();
	/**
	 * Each entry holds a single "name" key; the adapter is given this same list object as its
	 * data.
	 */
	private ArrayList<HashMap<String, Object>> mapNames = new ArrayList<>();
	private ArrayList<String> imgmp = new ArrayList<>();
	private ArrayList<String> timerm = new ArrayList<>();
	/**
	 * Filled in _GetSource with a Gson round-trip copy of mapNames once mode 0 ends.
	 */
	private ArrayList<HashMap<String, Object>> map = new ArrayList<>();
	private ArrayList<String> teamsmanes = new ArrayList<>();
	private ArrayList<String> status = new ArrayList<>();
	private ArrayList<String> name1 = new ArrayList<>();
	private ArrayList<String> name2 = new ArrayList<>();
	private ArrayList<String> img1 = new ArrayList<>();
	private ArrayList<String> img2 = new ArrayList<>();
	private ArrayList<String> time1 = new ArrayList<>();
	private ArrayList<String> url = new ArrayList<>();
	
	/**
	 * One Intent is reused for every click; all eight extras are set on each click, so none of
	 * them is left over from an earlier row.
	 */
	private Intent i = new Intent();
	
	private LinearLayout linear1;
	private LinearLayout linear5;
	private ListView listview1;
	private TextView championName;
	private ImageView imageview3;
	private TextView textview4;
	
	private TimerTask t;
	private TimerTask noServers;
	private RequestNetwork Get;
	private RequestNetwork.RequestListener _Get_request_listener;
	private AlertDialog.Builder trd;
	
	@Override
	@NonNull
	public View onCreateView(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _container, @Nullable Bundle _savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself.
		View _view = _inflater.inflate(R.layout.match_shoot_fragment, _container, false);
		initialize(_savedInstanceState, _view);
		FirebaseApp.initializeApp(getContext());
		initializeLogic();
		return _view;
	}
	
	private void initialize(Bundle _savedInstanceState, View _view) {
		linear1 = _view.findViewById(R.id.linear1);
		linear5 = _view.findViewById(R.id.linear5);
		listview1 = _view.findViewById(R.id.listview1);
		championName = _view.findViewById(R.id.championName);
		imageview3 = _view.findViewById(R.id.imageview3);
		textview4 = _view.findViewById(R.id.textview4);
		Get = new RequestNetwork((Activity)getContext());
		trd = new AlertDialog.Builder(getActivity());
		
		listview1.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		// The row position indexes seven lists, so each of them must have at least position + 1
		// entries or get throws IndexOutOfBoundsException.
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _parent, View _itemView, int _position, long _id) {
				i.setAction(Intent.ACTION_VIEW);
				i.setClass(getContext().getApplicationContext(), HinActivity.class);
				i.putExtra("way", time.get(_position));
				i.putExtra("time", timerm.get(_position));
				i.putExtra("name1", mapNames.get(_position).get("name").toString());
				i.putExtra("name2", team2Names.get(_position));
				i.putExtra("url", urlmon.get(_position));
				i.putExtra("img1", imgmp.get(_position));
				i.putExtra("img2", image.get(_position));
				// Joins the two team names with a dash, so "A" and "B" are sent as "A-B".
				i.putExtra("team_names", mapNames.get(_position).get("name").toString().concat("-".concat(team2Names.get(_position))));
				startActivity(i);
			}
		});
		
		_Get_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response, HashMap<String, Object> _responseHeaders) {
				try{
					// Each response replaces the lists, so the one for a recreated view does not
					// add its matches to those of the view before.
					urlmon.clear();
					team2Names.clear();
					image.clear();
					time.clear();
					mapNames.clear();
					imgmp.clear();
					timerm.clear();
					map.clear();
					// Only pages that contain this marker are scraped; every other response takes
					// the empty-page branch.
					if (_response.contains("<!-- Match Result -->")) {
						ops1 = _response.indexOf("<!-- Checkbox -->");
						ops2 = _response.indexOf("</html>");
						// Keeps the text from the checkbox marker up to, but not including, the
						// closing html tag, turns each score span that holds only "-" into an
						// opening spajn tag, and adds the closing html tag back.
						copy = _response.substring((int)(ops1), (int)(ops2)).replace("<span class=\"score\">-</span>", "<spajn class=\"scorei\">").concat("</html>");
						// Turns each time span into a spam tag whose class attribute carries the
						// time. For example, a span with class "time" and text "20:30" becomes a
						// spam element with class "20:30" and a single space as its text. Every
						// other closing span tag changes as well, which is what produces the start
						// marker that mode 0 searches for.
						copy2 = _response.substring((int)(ops1), (int)(ops2)).replace("<span class=\"time\">", "<spam class=\"").replace("</span>", "\"> </spam>").concat("</html>");
						// Mode 0 must run last because it creates the adapter. The adapter reads
						// urlmon, team2Names, image and time by the same row index as mapNames, so
						// the first two passes have to find the same number of matches.
						_GetSource(copy, 2, "<div liveScoreMatchId=\"", "<div class=\"allData\">");
						_GetSource(copy, 1, "<div class=\"topData\">", "<!-- Match Result -->");
						// The start marker exists only in copy2: a span holding just "-" in the
						// page comes out of the rewrite above as this text.
						_GetSource(copy2, 0, "<span>-\"> </spam>", "<div class=\"leftCol\">");
					}
					else {
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
						linear5.setVisibility(View.VISIBLE);
						linear1.setVisibility(View.GONE);
					}
				}catch (Exception e) {
				}
				
			}
			
			@Override
			public void onErrorResponse(String _tag, String _message) {
				
			}
		};
	}
	
	private void initializeLogic() {
		// The request is sent once per created view; the results arrive in _Get_request_listener.
		Get.startRequestNetwork("GET", "https://www.yallakora.com/match-center/%d9%85%d8%b1%d9%83%d8%b2-%d8%a7%d9%84%d9%85%d8%a8%d8%a7%d8%b1%d9%8a%d8%a7%d8%aa#", "", _Get_request_listener);
		// The ListView shows linear5 in its place while it has no adapter or the adapter has no
		// rows.
		listview1.setEmptyView(linear5);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		_timer.cancel();
	}
	
	/**
	 * Pulls every block that sits between _start and _end out of _source, one block per recursive
	 * call, and appends one value per block to the lists picked by _mode. Mode 2 fills urlmon,
	 * mode 1 fills team2Names, image and time, and mode 0 fills mapNames, imgmp and timerm, then
	 * binds the list. Recursion depth equals the number of blocks found.
	 */
	public void _GetSource(final String _source, final double _mode, final String _start, final String _end) {
		 // A fresh indexOf on each call works because the previous call removed the block it had
		 // just read from the text.
		 pos2 = _source.indexOf(_start);
		pos1 = pos2+_start.length();
		pos = pos1;
		// The loop widens the window from pos1 to pos+1 one character at a time and leaves by
		// break as soon as the window holds the end marker.
		for(int _repeat = 0; _repeat < _source.length(); _repeat++) {
			// The window first contains _end when pos is its last character. For example, with
			// start "<a>", end "</b>" and source "x<a>hi</b>y", pos2 = 1, pos1 = 4 and the match
			// comes at pos = 9, so the block is "hi</b".
			if (_source.substring((int)(pos1), (int)(pos+1)).contains(_end)) {
				if (_mode == 2) {
					html = _source.substring((int)(pos1), (int)(pos));
					// Elements.attr gives the value from the first matched element that has the
					// attribute, or an empty string if none has it; the site's origin is then put
					// before that path.
					mons = org.jsoup.Jsoup.parse(html).getElementsByTag("a").attr("href");
					urlmon.add("https://www.yallakora.com".concat(mons));
				}
				else {
					if (_mode == 1) {
						html = _source.substring((int)(pos1), (int)(pos));
						img = org.jsoup.Jsoup.parse(html).getElementsByTag("img").attr("src");
						alt = org.jsoup.Jsoup.parse(html).getElementsByTag("img").attr("alt");
						// Mode 1 needs at least one span in each block. Without one, first()
						// returns null and the resulting exception ends the whole response in
						// onResponse's catch.
						timer = org.jsoup.Jsoup.parse(html).getElementsByTag("span").first().text();
						team2Names.add(alt);
						image.add(img);
						time.add(timer);
					}
					else {
						html = _source.substring((int)(pos1), (int)(pos));
						img = org.jsoup.Jsoup.parse(html).getElementsByTag("img").attr("src");
						alt = org.jsoup.Jsoup.parse(html).getElementsByTag("img").attr("alt");
						// This is the time that the copy2 rewrite moved into the class attribute.
						tim = org.jsoup.Jsoup.parse(html).getElementsByTag("spam").attr("class");
						HashMap<String, Object> newMap= new HashMap<>();
						newMap.put("name", alt);
						mapNames.add(newMap);
						imgmp.add(img);
						timerm.add(tim);
					}
				}
				// Deletes the text from the start marker up to pos. String.replace removes every
				// identical copy of it, so two identical blocks produce only one entry.
				NewSource = _source.replace(_source.substring((int)(pos2), (int)(pos)), "");
				// The recursion goes one level deeper for each block, so the stack depth grows
				// with the number of matches on the page.
				if (NewSource.contains(_start)) {
					_GetSource(NewSource, _mode, _start, _end);
				}
				else {
					if (_mode == 0) {
						// Only the last mode 0 call, the one that finds no further start marker,
						// reaches this point, so the list is bound once for each response.
						map = new Gson().fromJson(new Gson().toJson(mapNames),
						new TypeToken<ArrayList<HashMap<String,Object>>>(){}.getType());
						// A new adapter is built for each response; it reads the other lists
						// directly from the fragment's fields.
						listview1.setAdapter(new Listview1Adapter(mapNames));
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
					}
				}
				break;
			}
			else {
				pos++;
			}
		}
	}
	
	
	/**
	 * A marquee scrolls only on a single-line view that is selected, so all three settings are
	 * needed.
	 */
	public void _MarqueTextView(final TextView _view, final String _text) {
		_view.setText(_text);
		_view.setSingleLine(true);
		_view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		_view.setSelected(true);
	}
	
	
	/**
	 * Color.parseColor throws IllegalArgumentException for a code it cannot parse. In the
	 * clickable branch a grey ripple is drawn over a rounded fill, and radius and elevation are
	 * truncated to whole pixels.
	 */
	public void _click(final View _view, final double _round, final double _elevation, final String _Colorcode, final boolean _clickable) {
		if (_clickable) {
			android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
			gd.setColor(Color.parseColor(_Colorcode));
			gd.setCornerRadius((int)_round);
			_view.setElevation((int)_elevation);
			android.content.res.ColorStateList clrb = new android.content.res.ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor("#9e9e9e")});
			android.graphics.drawable.RippleDrawable ripdr = new android.graphics.drawable.RippleDrawable(clrb, gd, null);
			_view.setClickable(true);
			_view.setBackground(ripdr);
		}
		else {
			// This branch never calls setClickable(false), so the view keeps whatever clickable
			// state it already had.
			android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
			gd.setColor(Color.parseColor(_Colorcode));
			gd.setCornerRadius((int)_round);
			_view.setBackground(gd);
			_view.setElevation((int)_elevation);
		}
	}
	
	
	/**
	 * Sets a rounded fill in _Bcolor with a border _strokein pixels wide in _Scolor.
	 */
	public void _style_2(final View _view, final double _round, final double _elevetion, final double _strokein, final String _Scolor, final String _Bcolor) {
		android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
		gd.setColor(Color.parseColor(_Bcolor));
		gd.setCornerRadius((int)_round);
		gd.setStroke((int)_strokein, Color.parseColor(_Scolor));
		_view.setBackground(gd);
		_view.setElevation((int)_elevetion);
	}
	
	public class Listview1Adapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> _data;
		
		public Listview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			// The list is kept by reference, not copied, so changes made to mapNames show after
			// notifyDataSetChanged.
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
			// A new row is inflated only when no recycled view is passed in; otherwise the old
			// row's child views are reused and overwritten below.
			LayoutInflater _inflater = getActivity().getLayoutInflater();
			View _view = _v;
			if (_view == null) {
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
			final LinearLayout statusBorder = _view.findViewById(R.id.status_border);
			final TextView textview7 = _view.findViewById(R.id.textview7);
			final LinearLayout bb = _view.findViewById(R.id.bb);
			final TextView textview5 = _view.findViewById(R.id.textview5);
			final ImageView imageview2 = _view.findViewById(R.id.imageview2);
			final TextView textview4 = _view.findViewById(R.id.textview4);
			final TextView edit = _view.findViewById(R.id.edit);
			final TextView textview9 = _view.findViewById(R.id.textview9);
			
			// The stroke and the fill share one colour, so the card looks like a plain rounded box
			// with corner radius 20.
			linear1.setBackground(new android.graphics.drawable.GradientDrawable()
							{    
								public android.graphics.drawable.GradientDrawable getIns(int a,int b,int c,int d)
								{ 
									this.setCornerRadius(a);
									this.setStroke(b,c);
									this.setColor(d);
									return this; }
								}.getIns(20,5,0xFF28313C,0xFF28313C));
							textview3.setText(imgmp.get(_position));
							textview2.setText(image.get(_position));
							// Glide is tied to the application context here, so the loads follow
							// the application's lifecycle rather than this fragment's.
							Glide.with(getContext().getApplicationContext()).load(Uri.parse(imgmp.get(_position))).into(imageview1);
							Glide.with(getContext().getApplicationContext()).load(Uri.parse(image.get(_position))).into(imageview2);
							textview8.setText(urlmon.get(_position));
							_MarqueTextView(textview1, _data.get(_position).get("name").toString());
							_MarqueTextView(textview4, team2Names.get(_position));
							// Hours 12 to 24 count as afternoon. Any other time gets "AM" added
							// with no space, so "09:15" shows as "09:15AM".
							if (!(timerm.get(_position).contains("12:") || timerm.get(_position).contains("13:") || timerm.get(_position).contains("14:") || timerm.get(_position).contains("15:") || timerm.get(_position).contains("16:") || timerm.get(_position).contains("17:") || timerm.get(_position).contains("18:") || timerm.get(_position).contains("19:") || timerm.get(_position).contains("20:") || timerm.get(_position).contains("21:") || timerm.get(_position).contains("22:") || timerm.get(_position).contains("23:") || timerm.get(_position).contains("24:"))) {
								textview7.setText(timerm.get(_position).concat("AM"));
							}
							else {
								// Maps the hour to 12-hour form and adds " PM". For example,
								// "20:30" becomes "8:30 PM", "24:00" becomes "12:00 PM" and "12:15"
								// stays "12:15 PM".
								textview7.setText(timerm.get(_position).replace("24:", "12:").replace("23:", "11:").replace("22:", "10:").replace("21:", "9:").replace("20:", "8:").replace("19:", "7:").replace("18:", "6:").replace("17:", "5:").replace("16:", "4:").replace("15:", "3:").replace("14:", "2:").replace("13:", "1:").concat(" PM"));
							}
							// Tests the mode 1 status text against fixed strings in order, and the
							// first match wins. Every path sets both the badge background and its
							// label, so a recycled row never keeps a stale status.
							if (time.get(_position).contains("الشوط الثاني")) {
								bb.setBackground(new android.graphics.drawable.GradientDrawable() {
									public android.graphics.drawable.GradientDrawable getIns(int a, int b) {
										this.setCornerRadius(a);
										this.setColor(b);
										return this;
									}
								}.getIns(90, 0xFFB71C1C));
								textview5.setText("جارية الآن");
								textview5.setTextColor(Color.WHITE);
							}
							else {
								if (time.get(_position).contains("الشوط الأول")) {
									bb.setBackground(new android.graphics.drawable.GradientDrawable() {
										public android.graphics.drawable.GradientDrawable getIns(int a, int b) {
											this.setCornerRadius(a);
											this.setColor(b);
											return this;
										}
									}.getIns(90, 0xFFB71C1C));
									textview5.setText("جارية الآن");
									textview5.setTextColor(Color.WHITE);
								}
								else {
									if (time.get(_position).contains("مباشر")) {
										bb.setBackground(new android.graphics.drawable.GradientDrawable() {
											public android.graphics.drawable.GradientDrawable getIns(int a, int b) {
												this.setCornerRadius(a);
												this.setColor(b);
												return this;
											}
										}.getIns(90, 0xFFB71C1C));
										textview5.setText("جارية الآن");
										textview5.setTextColor(Color.WHITE);
									}
									else {
										// Here and in the next two checks, the label shown is the
										// same word that was matched; the badge is black, dark
										// blue or orange in turn.
										if (time.get(_position).contains("انتهت")) {
											bb.setBackground(new android.graphics.drawable.GradientDrawable() {
												public android.graphics.drawable.GradientDrawable getIns(int a, int b) {
													this.setCornerRadius(a);
													this.setColor(b);
													return this;
												}
											}.getIns(90, 0xff000000));
											textview5.setText("انتهت");
											textview5.setTextColor(Color.WHITE);
										}
										else {
											if (time.get(_position).contains("لم تبدأ")) {
												bb.setBackground(new android.graphics.drawable.GradientDrawable() {
													public android.graphics.drawable.GradientDrawable getIns(int a, int b) {
														this.setCornerRadius(a);
														this.setColor(b);
														return this;
													}
												}.getIns(90, 0xFF1A237E));
												textview5.setText("لم تبدأ");
												textview5.setTextColor(Color.WHITE);
											}
											else {
												if (time.get(_position).contains("استراحة")) {
													bb.setBackground(new android.graphics.drawable.GradientDrawable() {
														public android.graphics.drawable.GradientDrawable getIns(int a, int b) {
															this.setCornerRadius(a);
															this.setColor(b);
															return this;
														}
													}.getIns(90, 0xFFEF6C00));
													textview5.setText("استراحة");
													textview5.setTextColor(Color.WHITE);
												}
												else {
													// Status text that matches none of the strings above
													// gets the same red badge and label as the
													// in-progress cases.
													bb.setBackground(new android.graphics.drawable.GradientDrawable() {
														public android.graphics.drawable.GradientDrawable getIns(int a, int b) {
															this.setCornerRadius(a);
															this.setColor(b);
															return this;
														}
													}.getIns(90, 0xFFB71C1C));
													textview5.setText("جارية الآن");
													textview5.setTextColor(Color.WHITE);
												}
											}
										}
									}
								}
							}
						
						
						return _view;
					}
				}
			}
