package com.elvatec.said.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.elvatec.said.state.BusProvider;
import com.elvatec.said.util.SystemBarTintManager;

/**
 * The base of the main tabs: the tint manager of the host window, the tab's options menu, and the
 * bus registration of its @Subscribe methods.
 */
public class BaseFragment extends Fragment {

    protected SystemBarTintManager tintManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tintManager = new SystemBarTintManager(getActivity());
        setHasOptionsMenu(true);
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    protected ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
