/*
 * RecyclerView adapter showing each FirestoreApplication as a name and a Glide-loaded icon;
 * tapping the icon opens the item's link through AppClickListener. Items are read from apps on
 * every bind, so after replacing apps the RecyclerView needs a notify call to redraw.
 */
package app.firebase.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.library.funcs.R
import com.bumptech.glide.Glide
import com.library.funcs.data.model.FirestoreApplication

class FirebaseAppAdapter(
        val mContext: Context,
        var apps: List<FirestoreApplication>
) : RecyclerView.Adapter<FirebaseAppAdapter.FirebaseAppViewHolder>() {

    override fun getItemCount(): Int = apps.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FirebaseAppViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.ixtezo_layout_firebase_app, parent, false)
        return FirebaseAppViewHolder(view)
    }

    override fun onBindViewHolder(holder: FirebaseAppViewHolder, position: Int) {
        val item = apps[holder.adapterPosition]
        // Destructuring takes the item's first three components, in order, as name, icon source
        // and link.
        val (name, icon, app) = item
        holder.nameView.text = name
        holder.nameView.isSelected = true
        Glide.with(mContext)
                .asBitmap()
                .load(icon)
                .into(holder.iconView)
        // A new listener is set on each bind, so a recycled holder opens its current item's link.
        holder.iconView.setOnClickListener(AppClickListener(this, app))
    }

    inner class FirebaseAppViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var nameView: TextView = itemView.findViewById(R.id.tvFirebaseAppName)
        var iconView: ImageView = itemView.findViewById(R.id.ivFirebaseAppIcon)
    }

}
