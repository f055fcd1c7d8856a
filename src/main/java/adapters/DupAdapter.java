/*
 * Binds a mixed list to two row types chosen per item: Integer items become group headers titled
 * from that number, and every other item is cast to Dup and shows its file name, formatted size,
 * icon and checked state. The Dup objects in the list hold the selection state. The checkbox
 * writes into them and then calls back, and each rebind reads them again, so the holders keep no
 * state of their own. Tapping a file row records its position and passes the type label and the
 * Dup to ActivityNavigator.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardaren.comm.BaseActivity;
import com.gardaren.freeup.comm.ActivityNavigator;
import com.gardaren.freeup.comm.CommFile;
import com.gardaren.freeup.comm.FileUtils;
import com.rendavex.remover.comm.Dup;

import java.util.ArrayList;

import app.R;
import app.core.StringIds;
import callbacks.SelectionCallback;

/**
 * Lists duplicate groups: each Integer item is a numbered group header, each Dup a file row with a
 * checkbox. Checking a row tells the SelectionCallback; tapping it opens the file screen.
 */
public class DupAdapter extends RecyclerView.Adapter {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FILE = 1;

    /**
     * Used to inflate rows, format the header text and start navigation.
     */
    public BaseActivity activity;
    /**
     * Category label of the scan, handed on to the file screen.
     */
    public String type;
    /**
     * Any item that is not an Integer must be a Dup, or the cast in onBindViewHolder throws
     * ClassCastException.
     */
    public ArrayList items;
    public SelectionCallback callback;
    /**
     * Position of the row last opened.
     */
    public int selectedPosition = -1;

    public DupAdapter(BaseActivity activity, String type, ArrayList items, SelectionCallback callback) {
        this.activity = activity;
        this.type = type;
        this.items = items;
        this.callback = callback;
    }

    /**
     * Swaps the list reference and rebinds every row; nothing is diffed, so positions may all
     * change.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Stays -1 until the first file row is tapped.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from each item's runtime class, e.g. [1, dupA, dupB, 2, dupC] gives
        // header, file, file, header, file.
        return items.get(position) instanceof Integer ? TYPE_HEADER : TYPE_FILE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.adapter_dup_header, parent, false));
        }
        return new DupViewHolder(inflater.inflate(R.layout.adapter_dup_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The header text is StringIds.group_title with the Integer as its format argument.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).titleView.setText(activity.getString(StringIds.group_title, (Integer) items.get(position)));
            return;
        }
        final DupViewHolder viewHolder = (DupViewHolder) holder;
        final Dup dup = (Dup) items.get(position);
        viewHolder.titleView.setText(dup.getFile().getName());
        viewHolder.sizeView.setText(FileUtils.formatFileSize(dup.getFile().length()));
        viewHolder.iconView.setImageResource(CommFile.getIconId(dup.getFile()));
        // The listener is dropped first so that setting the state of a reused row reports nothing.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setChecked(dup.isChecked());
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The Dup is updated before the callback runs, so the callback already sees the
                // new state.
                dup.setChecked(isChecked);
                callback.onSelectionChanged();
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than captured at bind, so it follows
                // moves since then; it can be -1 (NO_POSITION) for a row that is being removed.
                selectedPosition = viewHolder.getAdapterPosition();
                ActivityNavigator.openDupFile(activity, type, dup);
            }
        });
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }

    public class DupViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView sizeView;
        public ImageView iconView;
        public CheckBox checkBox;

        public DupViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            sizeView = itemView.findViewById(R.id.tv_size);
            // The file-type icon sits in the view with id im_header.
            iconView = itemView.findViewById(R.id.im_header);
            checkBox = itemView.findViewById(R.id.cb_check);
        }
    }
}
