package com.app.hubert.guide.lifecycle;

import android.support.v4.app.Fragment;

/**
 * Every lifecycle override dereferences a_5 without a null check, so setFragmentLifecycle(...)
 * must be called before the fragment reaches onStart.
 */
public class V4ListenerFragment extends Fragment{

    com.app.hubert.guide.lifecycle.FragmentLifecycle a_5;

    public void setFragmentLifecycle(com.app.hubert.guide.lifecycle.FragmentLifecycle a_5) {
        this.a_5 = a_5;
    }

    @Override
    public void onStart() {
        super.onStart();
        com.app.hubert.guide.util.LogUtil.d("onStart: ");
        a_5.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        a_5.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        a_5.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.app.hubert.guide.util.LogUtil.d("onDestroy: ");
        a_5.onDestroy();
    }
}
