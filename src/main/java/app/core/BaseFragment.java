/*
 * Gives subclasses an activity reference set in onAttach and a binding that is inflated from
 * getLayoutId before any hook runs, so every hook can use both.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.gardaren.comm.BaseActivity;

/**
 * Base for data-bound fragments. Once the view is made the hooks run in a fixed order:
 * readArguments, initData, afterInit.
 */
public abstract class BaseFragment<T extends ViewDataBinding> extends Fragment {

    public BaseActivity activity;
    public T binding;

    public abstract int getLayoutId();

    public abstract void readArguments();

    public abstract void initData(Bundle savedInstanceState);

    public abstract void afterInit();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host activity is not a BaseActivity.
        activity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding has to exist before the hooks run so that they can reach views; its root
        // becomes the fragment's view.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        readArguments();
        initData(savedInstanceState);
        afterInit();
        return binding.getRoot();
    }
}
