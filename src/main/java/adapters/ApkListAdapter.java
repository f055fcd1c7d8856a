/*
 * Shows APK files as RecyclerView rows read from a SortedList, each with share and delete actions
 * and, when buttons are enabled, a not-installed badge. Tapping a row records its position and
 * opens the app info screen. Tapping delete asks for confirmation, then either deletes at once or
 * shows a storage-permission dialog, and the recorded position lets deleteSelected() finish the
 * job later. deleteInBackground shows a progress dialog, deletes the file off the main thread, and
 * on success calls onApkDeleted to drop the row and open a result screen. setItems must be called
 * before any row appears, since getItemCount() reports zero while items is null.
 */
package adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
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
import com.gardaren.freeup.comm.ApkModel;
import com.gardaren.freeup.comm.FileResolver;
import com.gardaren.freeup.comm.FileUtils;
import com.gardaren.freeup.main.ApkManagerActivity;

import app.R;
import app.core.PreferenceHelper;
import app.core.ToastUtil;

/**
 * The SortedList is raw and each read casts its entries to ApkModel, so it must hold only ApkModel
 * objects.
 */
public class ApkListAdapter extends RecyclerView.Adapter  {
    public Context context;
    public SortedList items;
    public PackageManager packageManager;
    /**
     * When false, onBindViewHolder hides both the delete action and the not-installed badge; the
     * share action's visibility is never changed here.
     */
    public boolean showButtons = false;
    /**
     * Adapter position of the item last clicked or confirmed for deletion. deleteSelected() deletes
     * whatever item sits there now.
     */
    public int selectedPosition;

    /**
     * The package manager is fetched once and reused by every bind to load icons. The context is
     * later cast to BaseActivity, and for the storage dialog to ApkManagerActivity, so it has to
     * be one.
     */
    public ApkListAdapter(Context context, boolean showButtons) {
        this.context = context;
        packageManager = context.getPackageManager();
        this.showButtons = showButtons;
    }

    /**
     * The adapter's own context serves as the activity for the progress dialog, while the
     * confirmation path uses the row view's context instead.
     */
    public void deleteSelected() {
        deleteInBackground((ApkModel) items.get(getSelectedPosition()), (BaseActivity) context);
    }

    /**
     * onPreExecute and onPostExecute run on the main thread, so the progress dialog is up before
     * the delete starts and is dismissed on both outcomes: directly on failure, or inside
     * onApkDeleted on success. THREAD_POOL_EXECUTOR lets several deletes run in parallel instead
     * of queuing on AsyncTask's default serial executor.
     */
    public final void deleteInBackground(final ApkModel apk, final BaseActivity activity) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                activity.showProgressDialog();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                // The file is deleted by its stored path; the row is removed only once it is gone.
                return FileUtils.deleteFile(FileResolver.fromPath(apk.getFilePath()), activity);
            }

            @Override
            protected void onPostExecute(Boolean deleted) {
                super.onPostExecute(deleted);
                // A failed delete leaves the list untouched and only shows a short toast.
                if (!deleted) {
                    activity.dismissProgressDialog();
                    ToastUtil.showShort(R.string.delete_failed);
                    return;
                }
                onApkDeleted(activity, apk);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(SortedList items) {
        this.items = items;
    }

    /**
     * SortedList.remove finds apk through the list's callback rather than by position.
     * notifyDataSetChanged then rebinds every visible row, so each click listener captures its new
     * position after the shift.
     */
    public final void onApkDeleted(BaseActivity activity, ApkModel apk) {
        activity.dismissProgressDialog();
        items.remove(apk);
        notifyDataSetChanged();

        // getSize() is already a display string, so the deleted suffix is appended to it as is.
        ActivityNavigator.openNormalResult(activity, activity.getString(R.string.apk_manager), apk.getSize() + context.getString(R.string.deleted));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from onCreateViewHolder as an ApkViewHolder, so this cast holds.
        final ApkViewHolder viewHolder = (ApkViewHolder) holder;
        final ApkModel model = (ApkModel) items.get(position);

        // Each branch sets both views explicitly because a recycled holder keeps whatever
        // visibility its previous row had.
        if (showButtons) {
            viewHolder.deleteView.setVisibility(View.VISIBLE);

            if (!model.isInstalled()) {
                viewHolder.notInstalledView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.notInstalledView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.notInstalledView.setVisibility(View.GONE);
            viewHolder.deleteView.setVisibility(View.GONE);
        }

        if (model != null) {
            viewHolder.titleView.setText(model.getAppName());
            viewHolder.sizeView.setText(model.getSize());
            viewHolder.packageNameView.setText(model.getPackageName());
            // The icon is loaded synchronously on the main thread from the APK's ApplicationInfo.
            viewHolder.iconView.setImageDrawable(model.getApplicationInfo().loadIcon(packageManager));
        }

        // Listeners are replaced on every bind, capturing this bind's position and model, so a
        // recycled holder never acts on its old row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                ActivityNavigator.openAppInfo(((BaseActivity) holder.itemView.getContext()), model);
            }
        });

        viewHolder.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the file resolved from its stored path; the list is not changed.
                FileUtils.shareFile(viewHolder.itemView.getContext(), FileResolver.fromPath(model.getFilePath()));
            }
        });

        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(viewHolder.itemView.getContext());
                builder.setMessage(model.getAppName() + "\n\n" + viewHolder.itemView.getContext().getString(R.string.delete_content));
                builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Records which row the later deleteSelected() call should delete.
                        selectedPosition = position;

                        // da luu uri the nho thi xoa ngay
                        if(!PreferenceHelper.getInstance().getDefaultString("sdCardUri", "").equals("")) {
                            deleteInBackground(model, (BaseActivity) viewHolder.itemView.getContext());
                        } else if(FileUtils.hasExternalStorage()) {
                            // With no stored URI but external storage present, nothing is deleted
                            // on this path. Instead, the adapter's context, cast to
                            // ApkManagerActivity, shows the storage-permission dialog.
                            FileUtils.showStoragePermissionDialog(((ApkManagerActivity) context));
                        } else {
                            // With neither a stored URI nor external storage, the file is deleted
                            // directly.
                            deleteInBackground(model, (BaseActivity) viewHolder.itemView.getContext());
                        }
                    }
                });

                // A null listener means Cancel only dismisses the dialog, leaving selectedPosition
                // as it was.
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself, while the layout params still
        // come from parent.
        return new ApkViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_apk, parent, false));
    }

    /**
     * Each child view is looked up once per holder, so later binds reuse the references instead of
     * searching the layout again.
     */
    public class ApkViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView sizeView;
        public TextView packageNameView;
        public ImageView iconView;
        public TextView shareView;
        public TextView deleteView;
        public TextView notInstalledView;

        public ApkViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            sizeView = itemView.findViewById(R.id.tv_size);
            packageNameView = itemView.findViewById(R.id.tv_pkg_name);
            iconView = itemView.findViewById(R.id.im_header);
            shareView = itemView.findViewById(R.id.tv_share);
            deleteView = itemView.findViewById(R.id.tv_delete);
            notInstalledView = itemView.findViewById(R.id.tv_not_installed);
        }
    }
}
