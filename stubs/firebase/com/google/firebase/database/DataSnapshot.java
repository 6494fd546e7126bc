// Stand-in for the Firebase Realtime Database client: one child's key and map, as it was when the
// event was made.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class DataSnapshot {
	
	private final String key;
	private final HashMap<String, Object> value;
	
	DataSnapshot(String _key, Map<String, Object> _value) {
		key = _key;
		value = new HashMap<>(_value);
	}
	
	public String getKey() {
		return key;
	}
	
	// Each call gives its own copy of the child's map.
	public <T> T getValue(GenericTypeIndicator<T> _type) {
		// Ignores _type and returns a map; Firebase converts to the indicated type.
		return (T) new HashMap<>(value);
	}
}
