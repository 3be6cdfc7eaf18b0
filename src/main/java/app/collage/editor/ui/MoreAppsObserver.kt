/*
 * Fills the last activity's moreAppsRecycler with apps whenever the observed value changes. Each
 * time it replaces the layout manager with a four-column grid and the adapter with a new
 * FirebaseAppAdapter over a copy of the list.
 */
package app.collage.editor.ui

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.firebase.adapter.FirebaseAppAdapter
import com.library.funcs.data.model.FirestoreApplication

import androidx.lifecycle.Observer
import com.lorvavan.photocollagemakerpro.R
import com.lorvavan.photocollagemakerpro.view.activities.Ixtezo_LastActivity

class MoreAppsObserver<T>(private val activity: Ixtezo_LastActivity) : Observer<T> {
    override fun onChanged(items: T?) {
        // A null value leaves the current list on screen.
        if (items == null) return
        val appItems = (items as List<FirestoreApplication>).toList()
        val firebaseAppAdapter = FirebaseAppAdapter(activity, appItems)
        activity.findViewById<RecyclerView>(R.id.moreAppsRecycler).layoutManager = GridLayoutManager(activity, 4)
        activity.findViewById<RecyclerView>(R.id.moreAppsRecycler).adapter = firebaseAppAdapter
        firebaseAppAdapter.notifyDataSetChanged()
    }
}
