// Stand-in for Cloud Firestore's CollectionReference (no Firebase project here): get() reads
// the collection from <dir>/<name>.json, a JSON array of objects, where <dir> is the system
// property "firestore.dir" (default stubs/firestore). The file is read on the next main-loop
// turn; a missing or unreadable file fails the Task.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class CollectionReference {

    private final String name;

    CollectionReference(String name) {
        this.name = name;
    }

    public Task<QuerySnapshot> get() {
        final Handler main = new Handler(Looper.getMainLooper());
        Executor onMainLooper = new Executor() {
            @Override
            public void execute(Runnable command) {
                main.post(command);
            }
        };
        return Tasks.call(onMainLooper, new Callable<QuerySnapshot>() {
            @Override
            public QuerySnapshot call() throws Exception {
                return read();
            }
        });
    }

    private QuerySnapshot read() throws Exception {
        File file = new File(System.getProperty("firestore.dir", "stubs/firestore"), name + ".json");
        JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        List<QueryDocumentSnapshot> documents = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            documents.add(new QueryDocumentSnapshot(array.getJSONObject(i)));
        }
        return new QuerySnapshot(documents);
    }
}
