// Stand-in for the Firebase Realtime Database client: a reference to a top node, or to one child
// of it. Every event is posted to the main looper, never called inline.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
	
	private final FirebaseDatabase database;
	private final String node;
	private final String key;
	
	DatabaseReference(FirebaseDatabase _database, String _node, String _key) {
		database = _database;
		node = _node;
		key = _key;
	}
	
	public ChildEventListener addChildEventListener(final ChildEventListener _listener) {
		listenersOf().add(_listener);
		for (Map.Entry<String, HashMap<String, Object>> _child : children().entrySet()) {
			post(_listener, 0, new DataSnapshot(_child.getKey(), _child.getValue()));
		}
		return _listener;
	}
	
	public void removeEventListener(ChildEventListener _listener) {
		listenersOf().remove(_listener);
	}
	
	public DatabaseReference child(String _key) {
		// Unlike Firebase, where child() extends the path, a child of a child here replaces the
		// key.
		return new DatabaseReference(database, node, _key);
	}
	
	public void setValue(Object _value) {
		// Only a Map value works; Firebase also takes strings, numbers and lists.
		HashMap<String, Object> _old = children().put(key, new HashMap<>((Map<String, Object>) _value));
		notifyListeners(_old == null ? 0 : 1, new DataSnapshot(key, (Map<String, Object>) _value));
	}
	
	public void removeValue() {
		HashMap<String, Object> _old = children().remove(key);
		if (_old != null) {
			notifyListeners(2, new DataSnapshot(key, _old));
		}
	}
	
	private TreeMap<String, HashMap<String, Object>> children() {
		if (!database.nodes.containsKey(node)) {
			database.nodes.put(node, new TreeMap<String, HashMap<String, Object>>());
		}
		return database.nodes.get(node);
	}
	
	private ArrayList<ChildEventListener> listenersOf() {
		if (!database.listeners.containsKey(node)) {
			database.listeners.put(node, new ArrayList<ChildEventListener>());
		}
		return database.listeners.get(node);
	}
	
	private void notifyListeners(int _event, DataSnapshot _snapshot) {
		for (ChildEventListener _listener : new ArrayList<>(listenersOf())) {
			post(_listener, _event, _snapshot);
		}
	}
	
	// _event: 0 added, 1 changed, 2 removed. A listener removed before its event runs is not told.
	private void post(final ChildEventListener _listener, final int _event, final DataSnapshot _snapshot) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!listenersOf().contains(_listener)) {
					return;
				}
				if (_event == 0) {
					// previousChildName is always null here; Firebase passes the preceding
					// sibling's key.
					_listener.onChildAdded(_snapshot, null);
				}
				else if (_event == 1) {
					_listener.onChildChanged(_snapshot, null);
				}
				else {
					_listener.onChildRemoved(_snapshot);
				}
			}
		});
	}
}
