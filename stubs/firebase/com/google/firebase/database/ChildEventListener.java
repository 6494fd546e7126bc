// Stand-in for the Firebase Realtime Database client: what a node's listener is told of its children.
package com.google.firebase.database;

public interface ChildEventListener {
	void onChildAdded(DataSnapshot _snapshot, String _previousChildName);
	void onChildChanged(DataSnapshot _snapshot, String _previousChildName);
	void onChildMoved(DataSnapshot _snapshot, String _previousChildName);
	void onChildRemoved(DataSnapshot _snapshot);
	void onCancelled(DatabaseError _error);
}
