/*
 * Lists scanned APK files in a RecyclerView backed by a sorted list. initData builds the adapter
 * and SortedList, shows the host's progress dialog, then starts a scan whose batches are added to
 * the list as they arrive. An error dismisses the dialog; completion dismisses it and also toggles
 * the empty view. removeSelectedItem and deleteSelectedItem both work through the adapter's
 * selected position, so setupList must have run before either is called.
 */
package com.gardaren.freeup.main;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import com.gardaren.freeup.comm.ApkModel;
import com.gardaren.freeup.comm.ApkScanner;

import java.util.List;

import app.core.BaseFragment;

import app.core.LayoutIds;

import databinding.FragmentApkBinding;

import adapters.ApkListAdapter;

import callback.FileScanObserver;

public class ApkListFragment extends BaseFragment<FragmentApkBinding> {

    /**
     * Kept in ApkModel.compareTo order; the adapter reads this same instance, handed over through
     * setItems.
     */
    public SortedList<ApkModel> models;
    public ApkListAdapter adapter;

    private void setupList() {
        adapter = new ApkListAdapter(activity, isSdCardMode());
        models = new SortedList<>(ApkModel.class, new SortedListAdapterCallback<ApkModel>(adapter) {
            @Override
            public int compare(ApkModel o1, ApkModel o2) {
                return o1.compareTo(o2);
            }

            @Override
            public boolean areContentsTheSame(ApkModel oldItem, ApkModel newItem) {
                return oldItem.getPackageName().equals(newItem.getPackageName());
            }

            @Override
            public boolean areItemsTheSame(ApkModel oldItem, ApkModel newItem) {
                // Identity and content checks both rest on the package name alone.
                return oldItem.getPackageName().equals(newItem.getPackageName());
            }
        });
        adapter.setItems(models);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
    }

    private void loadApps() {
        ApkScanner scanner;
        if (isSdCardMode()) {
            scanner = ApkScanner.getSdCardScanner();
        } else {
            scanner = ApkScanner.getDefaultScanner();
        }

        // getPageSize sets the batch size; each onNext batch is a raw List cast from Object and
        // added with a single addAll call.
        scanner.scan(getPageSize()).subscribe(new FileScanObserver() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                activity.dismissProgressDialog();
            }

            @Override
            public void onNext(Object batch) {
                handleResults((List) batch);
            }

            public void handleResults(List list) {
                models.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onComplete() {
                activity.dismissProgressDialog();
                // Checked only once the scan completes, so the empty view keeps its state while
                // batches are loading and is left as it was on error.
                if (models.size() == 0) {
                    binding.emptyView.setVisibility(View.VISIBLE);
                } else {
                    binding.emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_apk;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setupList();
        activity.showProgressDialog();
        loadApps();
    }

    @Override
    public void readArguments() {

    }

    @Override
    public void afterInit() {

    }

    public void removeSelectedItem() {
        // Only an index below the current size is removed; a selected position at or past the end
        // leaves the list unchanged.
        if (models.size() > adapter.getSelectedPosition()) {
            models.removeItemAt(adapter.getSelectedPosition());
            adapter.notifyDataSetChanged();
        }
    }

    public int getPageSize() {
        return 25;
    }

    public void deleteSelectedItem() {
        adapter.deleteSelected();
    }

    public boolean isSdCardMode(){
        // Always true, so the adapter is built in SD-card mode and loadApps picks the SD-card
        // scanner.
        return true;
    }
}
