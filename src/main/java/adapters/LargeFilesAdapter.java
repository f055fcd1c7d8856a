/*
 * Lists large files as RecyclerView rows over a SortedList of CommFile entries, loading thumbnails
 * through a shared LargeIconHolder and offering open and delete actions. onBindViewHolder is the
 * one place that turns row positions back into item indexes, undoing the padding getItemCount
 * adds. Deleting goes through a confirmation dialog, then either deleteInBackground or a
 * storage-permission dialog; deleteSelected() later deletes the item at the recorded index. A
 * successful delete removes the item, rebinds all rows and opens a result screen showing the freed
 * size. For files, the icon loader is cleared before each thumbnail load and again on recycling.
 */
package adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.gardaren.comm.BaseActivity;
import com.gardaren.freeup.comm.ActivityNavigator;
import com.gardaren.freeup.comm.CommFile;
import com.gardaren.freeup.comm.FileUtils;
import com.gardaren.freeup.comm.LargeIconHolder;
import com.gardaren.freeup.main.LargeFilesActivity;

import app.R;
import app.core.PreferenceHelper;
import app.core.ToastUtil;

/**
 * Lists large files with delete actions. When there are more than two files, the row count is one
 * higher than the item count, and the extra row at position 2 is blank.
 */
public class LargeFilesAdapter extends RecyclerView.Adapter {

        /**
         * Holds an item index, not a row position, because rows after the blank one are shifted
         * back by one before being stored.
         */
        public int selectedPosition;
        public Context context;
        /**
         * One loader is shared by every row; each file bind and onViewRecycled clear it for the
         * holder's icon view.
         */
        public LargeIconHolder iconHolder;
        public SortedList items;

        /**
         * The context is cast to BaseActivity in deleteSelected() and to LargeFilesActivity for
         * the storage dialog, so it has to be both.
         */
        public LargeFilesAdapter(Context context) {
            this.context = context;
            iconHolder = new LargeIconHolder(context, true, false);
        }

        /**
         * Indexes items directly with selectedPosition, which works because the listeners store
         * item indexes rather than row positions.
         */
        public void deleteSelected() {
            deleteInBackground((CommFile) items.get(getSelectedPosition()), (BaseActivity) context);
        }

        /**
         * The file is deleted on the thread pool, and the list is updated on the main thread when
         * that finishes; a file that could not be deleted keeps its row.
         */
        public final void deleteInBackground(final CommFile file, final BaseActivity activity) {
            // The progress dialog is shown on the main thread before the background delete, and it
            // is dismissed on either outcome.
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    activity.showProgressDialog();
                }

                @Override
                protected Boolean doInBackground(Void... voids) {
                    // Deletes the CommFile's own File object; no path is resolved here.
                    return FileUtils.deleteFile(file.file, activity);
                }

                @Override
                protected void onPostExecute(Boolean deleted) {
                    super.onPostExecute(deleted);

                    if (!deleted) {
                        activity.dismissProgressDialog();
                        ToastUtil.showShort(R.string.delete_failed);
                        return;
                    }
                    onFileDeleted(activity, file);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public int getItemCount() {
            // Worked example: 3 items give 4 rows, where positions 0 and 1 show items 0 and 1,
            // position 2 is blank and position 3 shows item 2. With 2 items the count stays 2, so
            // no blank row appears.
            if(items == null) {
                return 0;
            } else {
                // hon 2 phan tu thi them mot o
                return items.size() > 2 ? items.size() + 1 : items.size();
            }
        }

        public void setItems(SortedList items) {
            this.items = items;
        }

        /**
         * SortedList.remove finds file through the list's callback. A full notifyDataSetChanged is
         * needed because one removal can shrink the row count by two; for example, 3 items and 4
         * rows become 2 items and 2 rows. The freed size is formatted from the byte count still
         * held in the removed CommFile.
         */
        public final void onFileDeleted(BaseActivity activity, CommFile file) {
            activity.dismissProgressDialog();
            items.remove(file);
            notifyDataSetChanged();

            ActivityNavigator.openNormalResult(activity, activity.getString(R.string.large_files), FileUtils.formatFileSize(file.size) + context.getString(R.string.deleted));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Example with 4 items and 5 rows: positions 0 and 1 map to items 0 and 1, position 2
            // is blank, and positions 3 and 4 map to items 2 and 3.
            int index = position;
            // tu sau vi tri thu 3 lui lai mot phan tu
            if(position > 2) {
                index --;
            }

            final LargeFileViewHolder viewHolder = (LargeFileViewHolder) holder;
            // The extra row at position 2 holds no file of its own, so it stays blank.
            boolean extraRow = position == 2 && getItemCount() > items.size();
            // Visibility is set on every bind because a recycled holder may have been the blank
            // row before. INVISIBLE keeps the row's height, so the gap stays in the layout.
            viewHolder.itemView.setVisibility(extraRow ? View.INVISIBLE : View.VISIBLE);
            if(extraRow) {
                return;
            }
            final CommFile file = (CommFile) items.get(index);

            if(file != null) {
                viewHolder.titleView.setText(file.name);
                viewHolder.sizeView.setText(FileUtils.formatFileSize(file.size));
                viewHolder.timeView.setText(FileUtils.formatDate(file.lastModified));
                // The type icon is set first and stays for directories. For files, any earlier
                // load on this view is cleared before a thumbnail is requested from the path.
                viewHolder.iconView.setImageResource(file.iconId);

                if(!file.isDir) {
                    iconHolder.clear(viewHolder.iconView);
                    iconHolder.load(viewHolder.iconView, file.file.getPath());
                }
            }

            // Item index captured for the listeners, so selectedPosition and deleteSelected() use item
            // indexes rather than row positions.
            final int itemPosition = index;
            // Opens the info screen for the file captured at this bind.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPosition = itemPosition;
                    ActivityNavigator.openFileInfo(((BaseActivity) viewHolder.itemView.getContext()), file);
                }
            });

            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(viewHolder.itemView.getContext());
                    builder.setMessage(file.name + "\n\n" + viewHolder.itemView.getContext().getString(R.string.delete_content));
                    builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Records the item index that the later deleteSelected() call deletes.
                            selectedPosition = itemPosition;

                            // da luu uri the nho thi xoa ngay
                            if(!PreferenceHelper.getInstance().getDefaultString("sdCardUri", "").equals("")) {
                                deleteInBackground(file, (BaseActivity) viewHolder.itemView.getContext());
                            } else if(FileUtils.hasExternalStorage()) {
                                // With no stored URI but external storage present, nothing is
                                // deleted here. Instead, the adapter's context, cast to
                                // LargeFilesActivity, shows the storage-permission dialog.
                                FileUtils.showStoragePermissionDialog(((LargeFilesActivity) context));
                            } else {
                                // With neither a stored URI nor external storage, the file is
                                // deleted directly.
                                deleteInBackground(file, (BaseActivity) viewHolder.itemView.getContext());
                            }
                        }
                    });

                    // A null listener means Cancel only dismisses the dialog.
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.show();
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false so RecyclerView adds the row itself, while the layout params
            // still come from parent.
            return new LargeFileViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_large_file_item, parent, false));
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            // Clearing here stops a pending thumbnail for a row that scrolled away from landing on
            // the holder once it is reused. The instanceof check skips any other holder type.
            super.onViewRecycled(holder);

            if(holder instanceof LargeFileViewHolder) {
                iconHolder.clear(((LargeFileViewHolder) holder).iconView);
            }
        }

        /**
         * Each child view is looked up once per holder and reused on every bind.
         */
        public class LargeFileViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView sizeView;
            public TextView timeView;
            public ImageView iconView;
            public ImageView deleteView;

            public LargeFileViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_title);
                sizeView = itemView.findViewById(R.id.tv_size);
                timeView = itemView.findViewById(R.id.tv_time);
                iconView = itemView.findViewById(R.id.im_header);
                deleteView = itemView.findViewById(R.id.im_delete);
            }
        }
    }
