// Stand-in for Cloud Firestore's QueryDocumentSnapshot (no Firebase project here): one object of
// a collection's JSON array.
package com.google.firebase.firestore;

import org.json.JSONObject;

public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(JSONObject data) {
        super(data);
    }
}
