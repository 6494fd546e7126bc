/*
 * Shows the entries of one group from a Firebase Realtime Database node and passes a chosen
 * entry's stream settings to a separate player app. initialize binds the views, the item-click
 * handler and a child listener on the BCHXXGFHIW4D86E reference. initializeLogic then reads
 * group_title from the launching intent into group_id, which the listener uses as a substring
 * filter. Matching children are kept in list, indexed by key in shown, and a fresh
 * Listview3Adapter is set after each change. On click, the player package and its download link
 * are decrypted with the nested AESCrypt class, and the player is launched directly or through a
 * dialog offering one button per filled url slot. onDestroy detaches the listener and cancels the
 * timer.
 */
package com.galreno.plus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SummaryActivity extends AppCompatActivity {
	
	/**
	 * Cancelled in onDestroy; no task is scheduled on it in this class.
	 */
	private Timer _timer = new Timer();
	private TimerTask t;
	
	/**
	 * Holds a list index as a double and is cast back to int when an entry is removed.
	 */
	private double pos = 0;
	/**
	 * Substring every child's group_title must contain to be listed; it starts empty and is set
	 * from the intent extra in initializeLogic.
	 */
	private String group_id = "";
	/**
	 * Decrypted again on each item click and opened through ACTION_VIEW when the player package is
	 * not installed.
	 */
	private String player_link = "";
	/**
	 * Package name of the player app, decrypted on each item click; if decryption fails it keeps
	 * its previous value, which starts empty.
	 */
	private String player = "";
	
	/**
	 * Rows for the list view and the click handler, so a ListView position is also an index here.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
	/**
	 * Grows by one key for each matching change event, so a key appears again each time the same
	 * child changes.
	 */
	private ArrayList<String> changedKeys = new ArrayList<>();
	// The map shown in list for each child key, so a change can reach the child's entry.
	private HashMap<String, HashMap<String, Object>> shown = new HashMap<>();
	
	private LinearLayout linear1;
	private LinearLayout linear3;
	private LinearLayout linear2;
	private TextView textview3;
	private ListView listview3;
	private ProgressBar progressbar1;
	private ImageView imageview1;
	private TextView textview1;
	private ImageView imageview2;
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	/**
	 * Shared intent: each launch replaces it with the player's launch intent, and the install
	 * prompt reuses it for ACTION_VIEW.
	 */
	private Intent i = new Intent();
	private Intent o = new Intent();
	/**
	 * Kept as a field so the five button listeners can dismiss the dialog after starting the
	 * player.
	 */
	private AlertDialog quality_d;
	/**
	 * One builder serves every install prompt; each failed package check sets its title, message
	 * and buttons again before showing it.
	 */
	private AlertDialog.Builder d;
	private Intent intent = new Intent();
	private DatabaseReference BCHXXGFHIW4D86E = _firebase.getReference("BCHXXGFHIW4D86E");
	private ChildEventListener _BCHXXGFHIW4D86E_child_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.summary);
		// The layout must be set first, because initialize looks up every view in it.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		// group_id is set only here, after the listener is attached; Firebase posts its callbacks
		// to the main thread, so they run after onCreate returns and see the value.
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		textview3 = (TextView) findViewById(R.id.textview3);
		listview3 = (ListView) findViewById(R.id.listview3);
		progressbar1 = (ProgressBar) findViewById(R.id.progressbar1);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		textview1 = (TextView) findViewById(R.id.textview1);
		imageview2 = (ImageView) findViewById(R.id.imageview2);
		d = new AlertDialog.Builder(this);
		
		listview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, final int _position, long _param4) {
				// Both values are decrypted on every click with fixed passwords; a wrong password
				// or damaged data raises a GeneralSecurityException, which only shows a toast.
				try {player = AESCrypt.decrypt("27Lk99Bg54Wx56Lj80Zj","IsbrGbFM71TxMuCt4HPoMKpq01geU33/ul3+cau2NBt=");
					player_link = AESCrypt.decrypt("87Qe14Ou58Dd74Ie9Xx","WKKls0QboKxG3ah6wJSMBvELpsBqUS7pEqcHCSRB0nfiqMXtYGQ3s9qVQCthBoB/H5xTB4gvhD2MI2hWlhtR+b==");
				} catch (GeneralSecurityException e) {showMessage("password incorrect !\n"+e.toString());
					
				} if (appInstalledOrNot(player)) {
					// A row whose slots 2 to 5 are all empty needs no quality choice and launches
					// slot 1 at once. Each get(...).toString() needs the key to be present in the
					// row's map.
					if (list.get(_position).get("url_2").toString().equals("") && list.get(_position).get("url_3").toString().equals("") && list.get(_position).get("url_4").toString().equals("") && list.get(_position).get("url_5").toString().equals("")) {
						// getLaunchIntentForPackage gives an intent for the package's launcher
						// activity; the stream URL, user agent, referer, origin and player type go
						// along as extras with fixed names.
						i = getPackageManager().getLaunchIntentForPackage(player);
						i.putExtra("player", list.get(_position).get("url_1").toString());
						i.putExtra("user_agent", list.get(_position).get("user_agent_1").toString());
						i.putExtra("referer", list.get(_position).get("referer_1").toString());
						i.putExtra("origin", list.get(_position).get("origin_1").toString());
						i.putExtra("player_type", list.get(_position).get("player_1").toString());
						startActivity(i);
					}
					else {
						// A new dialog and view are built on every click, so no visibility or
						// listener carries over from an earlier row.
						quality_d = new AlertDialog.Builder(SummaryActivity.this).create();
						View quality_d_v = getLayoutInflater().inflate(R.layout.quality, null);
						quality_d.setView(quality_d_v);
						
						LinearLayout background_d = (LinearLayout) quality_d_v.findViewById(R.id.background_d);
						TextView t1 = (TextView) quality_d_v.findViewById(R.id.t1);
						TextView t2 = (TextView) quality_d_v.findViewById(R.id.t2);
						TextView t3 = (TextView) quality_d_v.findViewById(R.id.t3);
						TextView t4 = (TextView) quality_d_v.findViewById(R.id.t4);
						TextView t5 = (TextView) quality_d_v.findViewById(R.id.t5);
						TextView t6 = (TextView) quality_d_v.findViewById(R.id.t6);
						TextView t7 = (TextView) quality_d_v.findViewById(R.id.t7);
						final LinearLayout btn1 = (LinearLayout) quality_d_v.findViewById(R.id.btn1);
						final LinearLayout btn2 = (LinearLayout) quality_d_v.findViewById(R.id.btn2);
						final LinearLayout btn3 = (LinearLayout) quality_d_v.findViewById(R.id.btn3);
						final LinearLayout btn4 = (LinearLayout) quality_d_v.findViewById(R.id.btn4);
						final LinearLayout btn5 = (LinearLayout) quality_d_v.findViewById(R.id.btn5);
						
						// The window background is made transparent so only the rounded
						// GradientDrawable below shows its corners.
						quality_d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
						// The anonymous GradientDrawable subclass adds getIns to set corner
						// radius, stroke width, stroke colour and fill in one chained call; here
						// radius 15, a 5 px stroke and a dark fill.
						background_d.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns(15, 5, 0xFF374051, 0xFF181C26));
						btn1.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns(15, 5, 0xFF374051, 0xFF28313C));
						btn2.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns(15, 5, 0xFF374051, 0xFF28313C));
						btn3.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns(15, 5, 0xFF374051, 0xFF28313C));
						btn4.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns(15, 5, 0xFF374051, 0xFF28313C));
						btn5.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns(15, 5, 0xFF374051, 0xFF28313C));
						// _click calls setBackground again, so each button ends with a gray ripple
						// over a radius-15 fill of the same colour, with no stroke.
						_click(btn1, 15, 5, "#FF28313C", true);
						_click(btn2, 15, 5, "#FF28313C", true);
						_click(btn3, 15, 5, "#FF28313C", true);
						_click(btn4, 15, 5, "#FF28313C", true);
						_click(btn5, 15, 5, "#FF28313C", true);
						// Each call loads the asset font again; all seven labels get it in bold.
						t1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/droid.ttf"), Typeface.BOLD);
						t2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/droid.ttf"), Typeface.BOLD);
						t3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/droid.ttf"), Typeface.BOLD);
						t4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/droid.ttf"), Typeface.BOLD);
						t5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/droid.ttf"), Typeface.BOLD);
						t6.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/droid.ttf"), Typeface.BOLD);
						t7.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/droid.ttf"), Typeface.BOLD);
						t1.setText("");
						// Buttons for empty slots are hidden; a row with only url_1 and url_3
						// filled shows btn1 and btn3.
						if (list.get(_position).get("url_1").toString().equals("")) {
							btn1.setVisibility(View.GONE);
						}
						if (list.get(_position).get("url_2").toString().equals("")) {
							btn2.setVisibility(View.GONE);
						}
						if (list.get(_position).get("url_3").toString().equals("")) {
							btn3.setVisibility(View.GONE);
						}
						if (list.get(_position).get("url_4").toString().equals("")) {
							btn4.setVisibility(View.GONE);
						}
						if (list.get(_position).get("url_5").toString().equals("")) {
							btn5.setVisibility(View.GONE);
						}
						// Button n launches the player with the slot-n fields (url_n,
						// user_agent_n, referer_n, origin_n, player_n), then closes the dialog.
						btn1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								i = getPackageManager().getLaunchIntentForPackage(player);
								i.putExtra("player", list.get(_position).get("url_1").toString());
								i.putExtra("user_agent", list.get(_position).get("user_agent_1").toString());
								i.putExtra("referer", list.get(_position).get("referer_1").toString());
								i.putExtra("origin", list.get(_position).get("origin_1").toString());
								i.putExtra("player_type", list.get(_position).get("player_1").toString());
								startActivity(i);
								quality_d.dismiss();
							}
						});
						btn2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								i = getPackageManager().getLaunchIntentForPackage(player);
								i.putExtra("player", list.get(_position).get("url_2").toString());
								i.putExtra("user_agent", list.get(_position).get("user_agent_2").toString());
								i.putExtra("referer", list.get(_position).get("referer_2").toString());
								i.putExtra("origin", list.get(_position).get("origin_2").toString());
								i.putExtra("player_type", list.get(_position).get("player_2").toString());
								startActivity(i);
								quality_d.dismiss();
							}
						});
						btn3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								i = getPackageManager().getLaunchIntentForPackage(player);
								i.putExtra("player", list.get(_position).get("url_3").toString());
								i.putExtra("user_agent", list.get(_position).get("user_agent_3").toString());
								i.putExtra("referer", list.get(_position).get("referer_3").toString());
								i.putExtra("origin", list.get(_position).get("origin_3").toString());
								i.putExtra("player_type", list.get(_position).get("player_3").toString());
								startActivity(i);
								quality_d.dismiss();
							}
						});
						btn4.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								i = getPackageManager().getLaunchIntentForPackage(player);
								i.putExtra("player", list.get(_position).get("url_4").toString());
								i.putExtra("user_agent", list.get(_position).get("user_agent_4").toString());
								i.putExtra("referer", list.get(_position).get("referer_4").toString());
								i.putExtra("origin", list.get(_position).get("origin_4").toString());
								i.putExtra("player_type", list.get(_position).get("player_4").toString());
								startActivity(i);
								quality_d.dismiss();
							}
						});
						btn5.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								i = getPackageManager().getLaunchIntentForPackage(player);
								i.putExtra("player", list.get(_position).get("url_5").toString());
								i.putExtra("user_agent", list.get(_position).get("user_agent_5").toString());
								i.putExtra("referer", list.get(_position).get("referer_5").toString());
								i.putExtra("origin", list.get(_position).get("origin_5").toString());
								i.putExtra("player_type", list.get(_position).get("player_5").toString());
								startActivity(i);
								quality_d.dismiss();
							}
						});
						// The user can close the dialog with back or a tap outside without
						// starting anything.
						quality_d.setCancelable(true);
						quality_d.show();
					}
					
				}
			}
			// getPackageInfo throws NameNotFoundException when no package has the name, giving
			// false; the install prompt is shown from here as a side effect of that check.
			private boolean appInstalledOrNot(String uri) {
				PackageManager pm = getPackageManager();
				boolean app_installed;
				try {
					pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
					app_installed = true;
				}
				catch (PackageManager.NameNotFoundException e) {
					app_installed = false;
					// The title and message are in Arabic and tell the user to download the video
					// player app; the buttons are download and cancel.
					d.setTitle("👌هام جدا👌");
					d.setMessage("يجب تحميل تطبيق مشغل الفيديو لكى يعمل التطبيق");
					d.setPositiveButton("تحميل", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Opens player_link with whatever app handles ACTION_VIEW for that
							// URI, using the shared field i.
							i.setAction(Intent.ACTION_VIEW);
							i.setData(Uri.parse(player_link));
							startActivity(i);
						}
					});
					d.setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});d.create().show();
				}
				return app_installed;
			}
		});
		// Returning true consumes the long press, so no regular click follows it.
		listview3.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				
				return true;
			}
		});
		
		_BCHXXGFHIW4D86E_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// Matching is by substring: group_id "Sports" accepts "Sports 1" and "Sports HD",
				// and an empty group_id accepts every child.
				if (_childValue.get("group_title").toString().contains(group_id)) {
					list.add(_childValue);
					shown.put(_childKey, _childValue);
					// A new adapter is set on every matching add, so the list view redraws from
					// list each time.
					listview3.setAdapter(new Listview3Adapter(list));
				}
				// Hidden on the first added child, matching or not; if the node has no children it
				// stays visible.
				progressbar1.setVisibility(View.GONE);
				
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// A child whose new group_title no longer matches is left unchanged in list and
				// shown.
				if (_childValue.get("group_title").toString().contains(group_id)) {
					// The child's entry takes its new data in place, so list keeps its order and
					// a later removal finds it by value; a child that only now matches is added.
					// The changed child's key is recorded in changedKeys.
					if (shown.containsKey(_childKey)) {
						shown.get(_childKey).clear();
						shown.get(_childKey).putAll(_childValue);
					}
					else {
						list.add(_childValue);
						shown.put(_childKey, _childValue);
					}
					changedKeys.add(_childKey);
					listview3.setAdapter(new Listview3Adapter(list));
				}
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// indexOf compares maps with HashMap.equals, so the row is found only when its
				// contents equal the removed snapshot.
				if (_childValue.get("group_title").toString().contains(group_id)) {
					// pos is the removed child's place in list.
					pos = list.indexOf(_childValue);
					list.remove((int)pos);
					// Dropping the key lets a later add or change of the same key create a fresh
					// row.
					shown.remove(_childKey);
					listview3.setAdapter(new Listview3Adapter(list));
					// The adapter set just above holds this same list object, so the
					// de-duplication done in place shows on its next redraw.
					_RemoveDiplicateInListMap(list, "name");
				}
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				// The error code and message are read, but nothing else is done with them.
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		BCHXXGFHIW4D86E.addChildEventListener(_BCHXXGFHIW4D86E_child_listener);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching the listener stops database callbacks from reaching this activity's views
		// after it is gone.
		BCHXXGFHIW4D86E.removeEventListener(_BCHXXGFHIW4D86E_child_listener);
		_timer.cancel();
	}
	
	private void initializeLogic() {
		listview3.setVerticalScrollBarEnabled(false);
		// The same extra serves as the filter and as the header text.
		group_id = getIntent().getStringExtra("group_title");
		textview1.setText(getIntent().getStringExtra("group_title"));
		textview3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/droid.ttf"), Typeface.BOLD);
		// Stroke and fill share one colour, so the 5 px border blends into the radius-20 box.
		textview3.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns(20, 5, 0xFF28313C, 0xFF28313C));
	}
	
	/**
	 * Keeps the first map for each value of _key and drops later ones, keeping order; names A, B,
	 * A become A, B. Each item is checked against every kept item, so the work grows with the
	 * square of the list size.
	 */
	public void _RemoveDiplicateInListMap(final ArrayList<HashMap<String, Object>> _list, final String _key) {
		ArrayList<HashMap<String, Object>> _tempList = new ArrayList<>();
		
		for (HashMap<String, Object> _item : _list) { 
			
			HashMap<String, Object> _existingItem = null; 
			
			for (HashMap<String, Object> _tempItem : _tempList) { 
				
				if (_tempItem.get(_key).equals(_item.get(_key))) { 
					
					_existingItem = _tempItem; 
					
					break; 
					
				}  			
				
			} 			
			
			if (_existingItem == null) { 
				
				_tempList.add(_item);  		
				
			}  	
			
		}  		
		
		if (_list != null) {  			
			
			_list.clear();  		
			
		}  		
		
		// The kept maps are put back into the same list object, so every holder of that list sees
		// the result.
		for (HashMap<String, Object> _item : _tempList) { 			
			
			_list.add(_item); 		
			
		}     	 
		
	}
	/**
	 * Doubles are truncated to int pixels; Color.parseColor throws IllegalArgumentException for a
	 * colour string it cannot read.
	 */
	public void _style_2(final View _v, final double _rad, final double _shadow, final double _stroke_size, final String _stroke_color, final String _solid_color) {
        android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
        gd.setColor(Color.parseColor(_solid_color));
        gd.setCornerRadius((int)_rad);
        
        gd.setStroke((int)_stroke_size,Color.parseColor(_stroke_color));
        _v.setBackground(gd);
        _v.setElevation((int)_shadow);
        
    }
	/**
	 * The result goes into cryptedOutput; note the argument order, with the password passed first
	 * to AESCrypt.encrypt.
	 */
	public void encryptText(final String _text, final String _pass) {
		try {cryptedOutput=AESCrypt.encrypt(_pass, _text);
		} catch (GeneralSecurityException e) {showMessage("password not correct !\n"+e.toString());
			
		}
	}
	/**
	 * The result goes into decryptedOutput; on failure it keeps its previous value and a toast is
	 * shown.
	 */
	public void decryptCode(final String _text, final String _pass) {
		try {decryptedOutput=AESCrypt.decrypt(_pass, _text);
		} catch (GeneralSecurityException e) {showMessage("password incorrect !\n"+e.toString());
			
		}
	}
	/**
	 * With _ripple set, the rounded fill is the ripple's content; with no mask layer the ripple is
	 * clipped to that content. Without _ripple, only the plain rounded fill and elevation are set.
	 */
	public void _click(final View _view, final double _radius, final double _elevation, final String _color, final boolean _ripple) {
		if (_ripple) {
			GradientDrawable rdg = new GradientDrawable();
			rdg.setColor(Color.parseColor(_color));
			rdg.setCornerRadius((int)_radius);
			_view.setElevation((int)_elevation);
			
			// One empty state set matches every view state, so the ripple is always gray #9e9e9e.
			int[][] states = new int[][]{
				new int[]{}
			};
			int[] colors = new int[]{
				Color.parseColor("#9e9e9e")
			};
			ColorStateList colorStateList = new ColorStateList(states, colors);
			RippleDrawable ripdr = new RippleDrawable(colorStateList, rdg, null);
			_view.setClickable(true);
			_view.setBackground(ripdr);
		}
		else {
			GradientDrawable rd = new GradientDrawable();
			rd.setColor(Color.parseColor(_color)); rd.setCornerRadius((int)_radius);
			_view.setBackground(rd);
			_view.setElevation((int)_elevation);
			
		}
	}
	/**
	 * Password-based AES in CBC mode with PKCS7 padding: the key is the SHA-256 digest of the
	 * UTF-8 password, the IV is the constant ivBytes, and text goes through Base64 without line
	 * breaks. Encryption and decryption must agree on the password, the IV and the charset.
	 */
	public static final class AESCrypt {
		
		private final static String HASH_ALGORITHM = "SHA-256";
		private final static String AES_MODE = "AES/CBC/PKCS7Padding";
		
		private final static String CHARSET = "UTF-8";
		
		/**
				Logs intermediate values when enabled; keep it disabled in release builds.
		*/
		public static boolean DEBUG_LOG_ENABLED = false;
		
		private final static String TAG = "AESCrypt";
		
		/**
		 * 16 bytes, the AES block size that CBC requires for its IV.
		 */
		private final static byte[] ivBytes = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		
		/**
		 * SHA-256 always gives 32 bytes, so any password, short or long, yields a 256-bit AES key.
		 */
		private static SecretKeySpec generateKey(final String password) throws NoSuchAlgorithmException, UnsupportedEncodingException {
			
			final MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
			final byte[] bytes = password.getBytes(CHARSET);
			digest.update(bytes, 0, bytes.length);
			final byte[] key = digest.digest();
			
			final SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
			return secretKeySpec;
		}
		
		/**
		 * The message is encoded as UTF-8, encrypted and Base64-encoded; an
		 * UnsupportedEncodingException is wrapped so callers handle only GeneralSecurityException.
		 */
		public static String encrypt(final String password, final String message) throws GeneralSecurityException {
			try {
				
				final SecretKeySpec key = generateKey(password);
				
				log("message", message);
				
				final byte[] cipherText = encrypt(key, ivBytes, message.getBytes(CHARSET));
				
				final String encoded = Base64.encodeToString(cipherText, Base64.NO_WRAP);
				
				log("Base64.NO_WRAP", encoded);
				
				return encoded;
				} catch (UnsupportedEncodingException e) {
				if (DEBUG_LOG_ENABLED)
				Log.e(TAG, "UnsupportedEncodingException ", e);
				throw new GeneralSecurityException(e);
				}
			}
			
			/**
			 * A new Cipher is created per call. PKCS7 pads up to the next multiple of 16 bytes, so
			 * 5 bytes of input give 16 bytes and 16 bytes give 32.
			 */
			public static byte[] encrypt(final SecretKeySpec key, final byte[] iv, final byte[] message) throws GeneralSecurityException {
				final Cipher cipher = Cipher.getInstance(AES_MODE);
				final IvParameterSpec ivSpec = new IvParameterSpec(iv);
				
				cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
				final byte[] cipherText = cipher.doFinal(message);
				
				log("cipherText", cipherText);
				
				return cipherText;
			}
			
			/**
			 * Reverses encrypt: Base64 decode, decrypt, then UTF-8 decode. A wrong password
			 * usually fails the padding check and surfaces as a GeneralSecurityException.
			 */
			public static String decrypt(final String password, String base64EncodedCipherText) throws GeneralSecurityException {
				
				try {
					
					final SecretKeySpec key = generateKey(password);
					
					log("base64EncodedCipherText", base64EncodedCipherText);
					
					final byte[] decodedCipherText = Base64.decode(base64EncodedCipherText, Base64.NO_WRAP);
					
					log("decodedCipherText", decodedCipherText);
					
					final byte[] decryptedBytes = decrypt(key, ivBytes, decodedCipherText);
					
					log("decryptedBytes", decryptedBytes);
					
					final String message = new String(decryptedBytes, CHARSET);
					
					log("message", message);
					
					return message;
					} catch (UnsupportedEncodingException e) {
					if (DEBUG_LOG_ENABLED)
					Log.e(TAG, "UnsupportedEncodingException ", e);
					throw new GeneralSecurityException(e);
					}
				}
				
				/**
				 * The key and IV must be the same as those used to encrypt; doFinal strips the
				 * PKCS7 padding.
				 */
				public static byte[] decrypt(final SecretKeySpec key, final byte[] iv, final byte[] decodedCipherText) throws GeneralSecurityException {
					final Cipher cipher = Cipher.getInstance(AES_MODE);
					final IvParameterSpec ivSpec = new IvParameterSpec(iv);
					
					cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
					final byte[] decryptedBytes = cipher.doFinal(decodedCipherText);
					
					log("decryptedBytes", decryptedBytes);
					
					return decryptedBytes;
				}
				
				/**
				 * Logs the length and hex form only when DEBUG_LOG_ENABLED is set; otherwise
				 * nothing is computed.
				 */
				private static void log(String what, byte[] bytes) {
					if (DEBUG_LOG_ENABLED)
					Log.d(TAG, what + "[" + bytes.length + "] [" + bytesToHex(bytes) + "]");
				}
				
				private static void log(String what, String value) {
					if (DEBUG_LOG_ENABLED)
					Log.d(TAG, what + "[" + value.length() + "] [" + value + "]");
				}
				
				/**
				 * Each byte becomes two upper-case hex digits; masking with 0xFF turns a negative
				 * byte such as -81 into 175, which gives "A" from 175 >>> 4 = 10 and "F" from 175
				 * & 0x0F = 15.
				 */
				private static String bytesToHex(byte[] bytes) {
					char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();
					final char[] hexChars = new char[bytes.length * 2];
					for ( int j = 0; j < bytes.length; j++ ) {
						final int v = bytes[j] & 0xFF;
						hexChars[j * 2] = HEX_CHARS[v >>> 4];
						hexChars[j * 2 + 1] = HEX_CHARS[v & 0x0F];
					}
					return new String(hexChars);
				}
				
				private AESCrypt() {
				}
			}
			/**
			 * Written only by encryptText, as decryptedOutput is written only by decryptCode.
			 */
			private String cryptedOutput;
			private String decryptedOutput;
			
			
			@Deprecated
			public void showMessage(String _s) {
				// Uses the application context, so the toast does not depend on this activity's
				// window.
				Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
			}
			
			@Deprecated
			public int getLocationX(View _v) {
				// Coordinates are relative to the window, not the screen.
				int _location[] = new int[2];
				_v.getLocationInWindow(_location);
				return _location[0];
			}
			
			@Deprecated
			public int getLocationY(View _v) {
				int _location[] = new int[2];
				_v.getLocationInWindow(_location);
				return _location[1];
			}
			
			@Deprecated
			public int getRandom(int _min, int _max) {
				Random random = new Random();
				return random.nextInt(_max - _min + 1) + _min;
			}
			
			@Deprecated
			public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
				ArrayList<Double> _result = new ArrayList<Double>();
				SparseBooleanArray _arr = _list.getCheckedItemPositions();
				for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
					if (_arr.valueAt(_iIdx))
					_result.add((double)_arr.keyAt(_iIdx));
				}
				return _result;
			}
			
			@Deprecated
			public float getDip(int _input) {
				// Converts dp to pixels with the screen density: 16 dp at density 2.0 gives 32.0.
				return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
			}
			
			@Deprecated
			public int getDisplayWidthPixels() {
				return getResources().getDisplayMetrics().widthPixels;
			}
			
			@Deprecated
			public int getDisplayHeightPixels() {
				return getResources().getDisplayMetrics().heightPixels;
			}
			
			public void _extra() {
			}
			
			/**
			 * getCount uses _data while getView reads the outer list field; every adapter built
			 * here is given list, so both see the same rows.
			 */
			public class Listview3Adapter extends BaseAdapter {
				
				ArrayList<HashMap<String, Object>> _data;
				
				public Listview3Adapter(ArrayList<HashMap<String, Object>> _arr) {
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
					// The id is the position, so it changes whenever rows are added or removed
					// above it.
					return _index;
				}
				
				@Override
				public View getView(final int _position, View _v, ViewGroup _container) {
					LayoutInflater _inflater = getLayoutInflater();
					View _view = _v;
					// A recycled row view is reused and only inflated when none is given; every
					// field is set again below, so no old row data stays.
					if (_view == null) {
						_view = _inflater.inflate(R.layout.aut_sammary, null);
					}
					
					final LinearLayout linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
					final ImageView imageview1 = (ImageView) _view.findViewById(R.id.imageview1);
					final TextView textview1 = (TextView) _view.findViewById(R.id.textview1);
					
					textview1.setText(list.get(_position).get("name").toString());
					textview1.setText(list.get(_position).get("name").toString());
					textview1.setSingleLine(true);
					// A marquee scrolls only on a single-line, selected TextView, so all three
					// settings are needed together.
					textview1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					textview1.setSelected(true);
					// A missing or empty logo falls back to the bundled drawable; otherwise Glide
					// loads the URL into the row's image.
					if (list.get(_position).containsKey("logo")) {
						if (list.get(_position).get("logo").toString().equals("")) {
							imageview1.setImageResource(R.drawable.images);
						}
						else {
							Glide.with(getApplicationContext()).load(Uri.parse(list.get(_position).get("logo").toString())).into(imageview1);
						}
					}
					else {
						imageview1.setImageResource(R.drawable.images);
					}
					linear1.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns(20, 5, 0xFF28313C, 0xFF28313C));
					
					return _view;
				}
			}
		}
