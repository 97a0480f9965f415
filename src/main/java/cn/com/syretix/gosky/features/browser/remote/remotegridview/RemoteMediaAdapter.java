/*
 * Binds a list of RemoteFile to square grid cells and tracks checked cells in a SparseBooleanArray
 * keyed by position in mFiles. Replacing the list clears the checks, and removing an item shifts
 * the later keys down so they stay aligned with the files. getSelectedItems turns the checked
 * positions back into files. Both listeners are optional, and a tap in selection mode toggles the
 * check before the selection listener hears of it.
 */
package cn.com.syretix.gosky.features.browser.remote.remotegridview;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.features.browser.remote.mediamanager.RemoteFile;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Square cells (card_remote_media) of the files on the card: thumbnail, name, a mark when the
 * file is downloaded and, in selection mode, its check. A tap in selection mode toggles the check
 * and reports to the selection listener; otherwise it reports to the item listener.
 */
public class RemoteMediaAdapter extends RecyclerView.Adapter<RemoteMediaAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnSelectionItemClickListener {
        void onSelectionItemClick(View view, int position);
    }

    /**
     * Starts empty, so the grid shows nothing until setMediaFileList is called.
     */
    private List<RemoteFile> mFiles = new ArrayList<>();
    /**
     * A missing key reads as false, and unchecked cells may stay in the map as false entries, so
     * size() is not the number of checked files; count through getSelectedItems.
     */
    private SparseBooleanArray mChecked = new SparseBooleanArray();
    private boolean mSelectionMode;
    /**
     * Divides the screen width in onBindViewHolder, so it must not be zero.
     */
    private int mSpanCount;
    private OnItemClickListener mOnItemClickListener;
    private OnSelectionItemClickListener mOnSelectionItemClickListener;

    public RemoteMediaAdapter(int spanCount) {
        mSpanCount = spanCount;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnSelectionItemClickListener(OnSelectionItemClickListener listener) {
        mOnSelectionItemClickListener = listener;
    }

    public void setSpanCount(int spanCount) {
        mSpanCount = spanCount;
    }

    /** The adapter keeps its own copy, so removeItemInPosition stays in step with the caller's list. */
    public void setMediaFileList(List<RemoteFile> remoteFiles) {
        mFiles = new ArrayList<>(remoteFiles);
        // Old checks are dropped because their keys were positions in the previous list.
        mChecked.clear();
        notifyDataSetChanged();
    }

    public boolean isSelectionMode() {
        return mSelectionMode;
    }

    public void setSelectionMode(boolean selectionMode) {
        mSelectionMode = selectionMode;
        // A full rebind is needed so every visible cell shows or hides its check button.
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own map, so a caller's put changes the checks directly, but no rebind
     * follows.
     */
    public SparseBooleanArray getCheckedItemPositions() {
        return mChecked;
    }

    public void setItemChecked(int position, boolean checked) {
        mChecked.put(position, checked);
        notifyItemChanged(position);
    }

    public boolean isSelectedAll() {
        // Counts only true entries; an empty list is never reported as all selected.
        return !mFiles.isEmpty() && getSelectedItems().size() == mFiles.size();
    }

    public void setAllItemsChecked(boolean checked) {
        mChecked.clear();
        // The checked test in the loop condition makes false leave the map empty; true with 3
        // files stores keys 0, 1 and 2.
        for (int i = 0; checked && i < mFiles.size(); i++) {
            mChecked.put(i, true);
        }
        notifyDataSetChanged();
    }

    public void setSelectedAll(boolean selectedAll) {
        setAllItemsChecked(selectedAll);
    }

    /** A new list of the checked files, in grid order. */
    public List<RemoteFile> getSelectedItems() {
        List<RemoteFile> selected = new ArrayList<>();
        for (int i = 0; i < mFiles.size(); i++) {
            // Only keys below the list size are read, so stale keys past the end are ignored.
            if (mChecked.get(i)) {
                selected.add(mFiles.get(i));
            }
        }
        return selected;
    }

    /**
     * Position must be inside the list, since List.remove throws otherwise.
     */
    public void removeItemInPosition(int position) {
        mFiles.remove(position);
        SparseBooleanArray checked = new SparseBooleanArray();
        // Rebuilds the map because keys shift: checks at 0, 2 and 3 with position 1 removed become
        // 0, 1 and 2, and a check on the removed position is dropped.
        for (int i = 0; i < mChecked.size(); i++) {
            int key = mChecked.keyAt(i);
            if (key != position) {
                checked.put(key > position ? key - 1 : key, mChecked.valueAt(i));
            }
        }
        mChecked = checked;
        // Only the removed cell is animated out; the remaining holders get their new positions
        // from the RecyclerView.
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return mFiles.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_remote_media, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RemoteFile remoteFile = mFiles.get(position);
        // Cell width is the full display width divided by the span count, for example 1080 / 3 =
        // 360 pixels, and the thumbnail height is set to it to make the cell square.
        int width = holder.itemView.getResources().getDisplayMetrics().widthPixels / mSpanCount;
        holder.thumbnail.getLayoutParams().height = width;
        // Video cells show only the placeholder; photo cells load their URL into the Fresco view.
        if (remoteFile.isVideo()) {
            holder.thumbnail.getHierarchy().setPlaceholderImage(R.mipmap.placeholder_video);
        } else {
            holder.thumbnail.setImageURI(remoteFile.getUrl());
        }
        holder.fileNameTextView.setText(remoteFile.getName());
        holder.downloadedImageView.setVisibility(remoteFile.isDownloaded() ? View.VISIBLE : View.GONE);
        holder.selectionButton.setVisibility(mSelectionMode ? View.VISIBLE : View.GONE);
        // The icon follows the check state even while the button is hidden.
        holder.selectionButton.setImageResource(mChecked.get(position)
                ? R.mipmap.media_selected_small_on : R.mipmap.media_selected_small_off);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final SimpleDraweeView thumbnail;
        final ImageButton selectionButton;
        final ImageView downloadedImageView;
        final TextView fileNameTextView;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            selectionButton = itemView.findViewById(R.id.selectionButton);
            downloadedImageView = itemView.findViewById(R.id.downloadedImageView);
            fileNameTextView = itemView.findViewById(R.id.file_name_textView);
            itemView.setOnClickListener(this);
            // The cell and its check button share one handler, so tapping either does the same
            // thing.
            selectionButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION comes back while the holder's item is removed or the data is changing,
            // and such a tap is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (mSelectionMode) {
                // Toggling first lets the listener read the new state from getCheckedItemPositions
                // or getSelectedItems.
                setItemChecked(position, !mChecked.get(position));
                if (mOnSelectionItemClickListener != null) {
                    mOnSelectionItemClickListener.onSelectionItemClick(view, position);
                }
            } else if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, position);
            }
        }
    }
}
