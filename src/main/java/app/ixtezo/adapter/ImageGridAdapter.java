/*
 * RecyclerView adapter that shows a grid of icons, one per Category, loaded with Glide from the
 * app's bundled images/grid_buttons assets using each category's name as the file name. Taps are
 * sent to the public `listener` field with the holder's adapter position; a null listener means
 * taps are ignored. The context, width and height passed to the constructor are not kept.
 */
package app.ixtezo.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.editor.bar.Category;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.lorvavan.photocollagemakerpro.R;

import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter {
    public Fragment fragment;

    public List<Category> items;

    /**
     * Only the fragment and the list are stored; Glide's image requests are tied to the fragment's
     * lifecycle.
     */
    public ImageGridAdapter(Fragment fragment,Context context,List<Category> items, int width, int height) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final GridViewHolder holder = (ImageGridAdapter.GridViewHolder) viewHolder;
        try {
            // Glide.with(Fragment) throws while the fragment has no host.
            Glide.with(fragment).load(Uri.parse("file:///android_asset/images/grid_buttons/" + items.get(i).name))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.icon);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ImageGridAdapter.GridViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ixtezo_gridview_item, viewGroup, false));
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {
        public GridViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.ivIcon);
            // set click listener to the entire view
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is looked up on each tap, so it can be set or replaced after
                    // the holders exist.
                    if (getOuter().listener != null) {
                        getOuter().listener.onItemClick(itemView, getAdapterPosition());
                    }
                }
            });
        }
        public ImageView icon;

        /**
         * Gives the anonymous click listener a handle on the enclosing adapter.
         */
        final ImageGridAdapter getOuter() {
            return ImageGridAdapter.this;
        }
    }
    /**
     * Receives the tapped item view and its adapter position, which can be NO_POSITION during
     * layout changes.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
    public OnItemClickListener listener;

}
