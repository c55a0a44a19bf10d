package com.meldavex.stars.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ResetPaymentPasswordFragment$3 implements DialogInterface.OnKeyListener {
    final ResetPaymentPasswordFragment fragment;

    ResetPaymentPasswordFragment$3(ResetPaymentPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return KeyEvent.KEYCODE_BACK == keyCode;
    }
}
