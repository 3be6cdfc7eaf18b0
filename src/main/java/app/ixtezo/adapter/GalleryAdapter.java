/*
 * RecyclerView adapter that shows a list of image files, each with a preview, delete and share
 * control. onCreateViewHolder inflates the item layout into a GalleryViewHolder, and
 * onBindViewHolder then fills it and attaches click handlers that capture the bound file. Deleting
 * removes the file from disk and from the shared `files` list, and closes the host activity once
 * the list is empty. Tapping the image opens a preview dialog, and sharing sends the file through
 * a system chooser.
 */
package app.ixtezo.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ImagePreviewDialog;

import com.lorvavan.photocollagemakerpro.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter {
    /**
     * Backing list; the delete handler changes it in place, so callers holding the same list see
     * each removal.
     */
    public List<File> files;

    public GalleryAdapter(List<File> files, Activity activity, LayoutInflater inflater) {
        this.files = files;
        this.activity = activity;
        this.inflater = inflater;
    }

    public Activity activity;
    public LayoutInflater inflater;

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's current adapter position is used, which can differ from `position` after
        // earlier removals.
        GalleryViewHolder vh = (GalleryViewHolder) holder;
        File file = files.get(vh.getAdapterPosition());
        // The lambdas capture this `file`, so each rebind replaces the handlers along with the
        // image.
        vh.image.setOnClickListener(v -> {
            new ImagePreviewDialog(activity, file).show();
        });
        Picasso.get().load(file).into(vh.image);
        vh.removeButton.setOnClickListener(v -> {
            new AlertDialog.Builder(activity)
                    .setTitle("Delete Image!")
                    .setMessage(R.string.alert_delete_body)
                    .setPositiveButton("Yes", (dialog, which) -> {
                        // The file is deleted through a fresh File built from its absolute path;
                        // the return value is not checked, so the list entry is removed even if
                        // the delete fails.
                        new File(file.getAbsolutePath()).delete();
                        Toast.makeText(activity, "Done", Toast.LENGTH_SHORT).show();
                        // The position is read again when the dialog is confirmed, so removals
                        // that happened while it was open are taken into account.
                        files.remove(vh.getAdapterPosition());
                        notifyItemRemoved(vh.getAdapterPosition());
                        // Once the last image is removed, the activity closes instead of showing
                        // an empty list.
                        if (files.size() == 0) {
                            activity.finish();
                        }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        });

        vh.shareButton.setOnClickListener(v -> {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpg");
            // The share text ends with a store link built from this app's package name.
            shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_image_body) + "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            // Grants read access on the stream so the receiving app can open the attached file.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                // Any failure to start the chooser is swallowed, so the share tap does nothing.
                activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getString(R.string.share_video)));
            } catch (Exception e) {
            }
        });
        vh.title.setText(file.getName());
        // Selecting the title lets a marquee scroll long file names, if the layout enables one.
        vh.title.setSelected(true);

    }


    @NonNull

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GalleryViewHolder(inflater.inflate(R.layout.ixtezo_gellery_item, parent, false));
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageButton removeButton;
        public ImageButton shareButton;
        public TextView title;

        public GalleryViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.gallery_image);
            removeButton = itemView.findViewById(R.id.gallery_remove);
            shareButton = itemView.findViewById(R.id.gallery_share);
            title = itemView.findViewById(R.id.gallery_title);
        }
    }

}
