package com.rendara.interfaces;

/** Hears the download speed, as text such as "120KB/s", while a loading popup is on screen. */
public interface OnSpeedListener {
    void onSpeed(String speed);
}
