/*
 * Shows a list of apps in the main activity's moreAppsRecycler. Each change casts the value to a
 * list of FirestoreApplication, copies it, and installs a new FirebaseAppAdapter on a four-column
 * grid.
 */
package app.collage.editor.ui

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.firebase.adapter.FirebaseAppAdapter
import com.library.funcs.data.model.FirestoreApplication

import androidx.lifecycle.Observer
import com.lorvavan.photocollagemakerpro.R
import com.lorvavan.photocollagemakerpro.view.activities.Ixtezo_MainActivity

class MainMoreAppsObserver<T>(private val activity: Ixtezo_MainActivity) : Observer<T> {
    override fun onChanged(items: T?) {
        // A null value fails this cast and throws.
        val appItems = (items as List<FirestoreApplication>).toList()
        val firebaseAppAdapter = FirebaseAppAdapter(activity, appItems)
        activity.findViewById<RecyclerView>(R.id.moreAppsRecycler).layoutManager = GridLayoutManager(activity, 4)
        activity.findViewById<RecyclerView>(R.id.moreAppsRecycler).adapter = firebaseAppAdapter
        firebaseAppAdapter.notifyDataSetChanged()
    }
}
