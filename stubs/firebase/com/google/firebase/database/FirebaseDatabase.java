// Stand-in for the Firebase Realtime Database client, whose library and server cannot be had here:
// one in-memory tree for the process (top node, child key, the child's map) and its listeners.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

public class FirebaseDatabase {
	
	private static final FirebaseDatabase instance = new FirebaseDatabase();
	
	final HashMap<String, TreeMap<String, HashMap<String, Object>>> nodes = new HashMap<>();
	final HashMap<String, ArrayList<ChildEventListener>> listeners = new HashMap<>();
	
	public static FirebaseDatabase getInstance() {
		return instance;
	}
	
	/**
	 * Takes any path, unlike the real client, which throws on '.', '#', '$', '[' or ']'.
	 */
	public DatabaseReference getReference(String _path) {
		return new DatabaseReference(this, _path, null);
	}
}
