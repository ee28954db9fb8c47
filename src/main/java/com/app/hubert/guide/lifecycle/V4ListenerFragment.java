package com.app.hubert.guide.lifecycle;

import android.support.v4.app.Fragment;

/**
 * Every lifecycle override dereferences a_5 without a null check, so a(...) must be called before
 * the fragment reaches onStart.
 */
public class V4ListenerFragment extends Fragment{

    com.app.hubert.guide.lifecycle.a a_5;

    public void a(com.app.hubert.guide.lifecycle.a a_5) {
        this.a_5 = a_5;
    }

    @Override
    public void onStart() {
        super.onStart();
        com.app.hubert.guide.b.a.a("onStart: ");
        a_5.b();
    }

    @Override
    public void I_() {
        super.I_();
        a_5.c();
    }

    @Override
    public void e() {
        super.e();
        a_5.a();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.app.hubert.guide.b.a.a("onDestroy: ");
        a_5.d();
    }
}
