package com.ug.sdk.ui.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ug.sdk.common.utils.ResourceUtils;
import com.ug.sdk.ui.utils.UGLoadingUtils;

/**
 * Hosts the SDK fragments in one container: each fragment is tagged with its class name, and
 * push replaces the shown one, keeping the previous on the back stack.
 */
public class BaseFragmentActivity extends FragmentActivity {

    /**
     * This tag is kept apart from the class-name tags that push gives, so findOrCreateFragment
     * never returns this fragment.
     */
    private static final String DISPATCH_TAG = "ug_dispatch_fragment";

    protected FragmentManager fragmentManager;

    private final ActivityListeners listeners = new ActivityListeners();
    private int containerID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and the container are looked up by resource name through ResourceUtils.
        setContentView(ResourceUtils.getResourceID(this, "R.layout.ug_layout_fragment_container"));
        containerID = ResourceUtils.getResourceID(this, "R.id.ug_fragment_container");
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * The fragment already known under the class name (after a re-creation), else a new one.
     */
    public <T extends Fragment> T findOrCreateFragment(Class<T> clazz) {
        // The tag is the class name, the same one push uses, so a fragment the manager restored
        // after a re-creation is found again.
        Fragment fragment = fragmentManager.findFragmentByTag(clazz.getName());
        if (fragment == null) {
            // A new fragment is built by the manager's FragmentFactory and is not added here; the
            // caller has to push it.
            fragment = fragmentManager.getFragmentFactory().instantiate(getClassLoader(), clazz.getName());
        }
        // Throws ClassCastException if some other fragment holds this class name as its tag.
        return clazz.cast(fragment);
    }

    /**
     * Shows the fragment in the container; the one shown before goes on the back stack.
     */
    public void push(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .replace(containerID, fragment, fragment.getClass().getName());
        // Only a replacement goes on the back stack. The first fragment pushed is not, so back
        // never leaves the container empty.
        if (fragmentManager.findFragmentById(containerID) != null) {
            transaction.addToBackStack(null);
        }
        // commit() throws when called after the activity has saved its state.
        transaction.commit();
    }

    public ActivityListeners getListeners() {
        return listeners;
    }

    /**
     * A view-less fragment of this activity's own, from which outside screens are started.
     */
    public Fragment getDispatchFragment() {
        Fragment fragment = fragmentManager.findFragmentByTag(DISPATCH_TAG);
        if (fragment == null) {
            fragment = new Fragment();
            // commitNow attaches the fragment before it is returned, and a second call finds it by
            // its tag. It is added without a container, so it has no view.
            fragmentManager.beginTransaction().add(fragment, DISPATCH_TAG).commitNow();
        }
        return fragment;
    }

    public void showLoading() {
        UGLoadingUtils.showLoading(this);
    }

    public void hideLoading() {
        UGLoadingUtils.hideLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The listeners run after the framework's own handling, here and in onPause, onResume and
        // onDestroy.
        listeners.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        listeners.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        listeners.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listeners.onDestroy();
    }
}
