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

import com.lorvavan.photocollagemakerpro.R;

import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter {
    public Fragment fragment;

    public List<Category> items;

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
        // This cast holds because onCreateViewHolder only ever returns GridViewHolder.
        final GridViewHolder holder = (ImageGridAdapter.GridViewHolder) viewHolder;
        // Any load failure leaves the icon unchanged, and the error is swallowed.
        try {
            Fragment fragment = this.fragment;
            b.c.a.o.l retriever = b.c.a.b_2.c(fragment.o());
            // Guards against loading while the fragment has no host.
            d.a.b.b.a.k(fragment.o(), "You cannot start a load on a fragment before it is attached or after it is destroyed");
            b.c.a.j requestManager;
            // off the main thread the request is bound to the application context
            if (b.c.a.t.j.j()) {
                requestManager = retriever.b(fragment.o().getApplicationContext());
            } else {
                e.m.a.i_2 fragmentManager = fragment.l();
                requestManager = retriever.g(fragment.o(), fragmentManager, fragment, fragment.H());
            }
            Uri uri = Uri.parse("file:///android_asset/images/grid_buttons/" + items.get(i).name);
            b.c.a.i_2 request = requestManager.j();
            request.F = uri;
            request.I = true;
            ((b.c.a.i_2) request.d(b.c.a.n.u.k.a_4)).A(holder.icon);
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
                    // Clicks are ignored until a listener is set.
                    if (getOuter().listener != null) {
                        // The position can be RecyclerView.NO_POSITION while the item is being
                        // removed.
                        getOuter().listener.onItemClick(itemView, getAdapterPosition());
                    }
                }
            });
        }
        public ImageView icon;

        /**
         * The listener is read at click time, so it may be set after holders are created.
         */
        final ImageGridAdapter getOuter() {
            return ImageGridAdapter.this;
        }
    }
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
    public OnItemClickListener listener;

}
