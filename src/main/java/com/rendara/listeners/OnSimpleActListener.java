package com.rendara.listeners;

import java.util.List;

/**
 * Hears the account (linkcore.BaseActer and account.FocusHelper): the outcome of a login and of a
 * payment or activation card, a token refresh, progress text, images, and the end of a data load.
 * Every method does nothing; a listener overrides the ones it needs.
 */
public abstract class OnSimpleActListener {
    public void onAct(boolean login, String msg) {
    }

    public void onPay(boolean paid, String msg) {
    }

    public void onToken() {
    }

    public void onInfo(String info, long progress) {
    }

    public void onImg(List<String> urls) {
    }

    public void onGetDataOver() {
    }
}
