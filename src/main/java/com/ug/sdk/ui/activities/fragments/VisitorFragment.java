/*
 * Shows the visitor screen with three actions: upgrade the account, switch account, or continue.
 * Each action is forwarded as one call on the IVisitorFlowCallback given to setFlowCallback. The
 * fragment holds no state besides that callback and makes no decisions itself. Each click only
 * checks that a callback exists before calling it.
 */
package com.ug.sdk.ui.activities.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ug.sdk.common.utils.ResourceUtils;
import com.ug.sdk.ui.base.BaseFragment;

public class VisitorFragment extends BaseFragment {

    public interface IVisitorFlowCallback {
        void onVisitorUpgradeAccount();
        void onVisitorSwitchAccount();
        void onVisitorContinued();
    }

    private IVisitorFlowCallback flowCallback;

    public void setFlowCallback(IVisitorFlowCallback callback){
        flowCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ids are resolved by name through ResourceUtils, and the results are cast without a
        // check, so each name must exist with the expected widget type.
        View view = inflater.inflate(ResourceUtils.getResourceID(activity, "R.layout.ug_layout_visitor"), container, false);

        TextView switchView = (TextView) ResourceUtils.getViewByParent(view, "R.id.ug_visitor_switch");
        // The switch and continue text views serve as tap targets, so clickable is set on each
        // before its listener is attached below.
        switchView.setClickable(true);
        TextView continueView = (TextView) ResourceUtils.getViewByParent(view, "R.id.ug_visitor_continue");
        continueView.setClickable(true);

        Button btnUpgrade = (Button) ResourceUtils.getViewByParent(view, "R.id.ug_btn_upgrade");
        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(flowCallback != null){
                    flowCallback.onVisitorUpgradeAccount();
                }
            }
        });

        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(flowCallback != null){
                    flowCallback.onVisitorSwitchAccount();
                }
            }
        });

        continueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(flowCallback != null){
                    flowCallback.onVisitorContinued();
                }
            }
        });

        return view;
    }
}
