/*
 * Common base for the SDK fragments. It keeps the host as a BaseFragmentActivity, stores an
 * optional back callback, and wraps the loading indicator.
 */
package com.ug.sdk.ui.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.ug.sdk.ui.utils.UGLoadingUtils;

public class BaseFragment extends Fragment {

    public interface IBackCallback {
        void onBack();
    }

    protected BaseFragmentActivity activity;
    protected IBackCallback backCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseFragmentActivity or this cast throws. The field stays null until
        // attach, so subclasses rely on it from onCreateView onward.
        activity = (BaseFragmentActivity)context;
    }

    public void setBackCallback(IBackCallback callback){
        backCallback = callback;
    }

    protected void showLoading(){
        UGLoadingUtils.showLoading(activity);
    }

    protected void hideLoading(){
        UGLoadingUtils.hideLoading();
    }
}
