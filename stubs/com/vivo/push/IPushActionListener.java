package com.vivo.push;

/** Stand-in for the vivo push SDK's action listener: state 0 = done, other values = failed. */
public interface IPushActionListener {
    void onStateChanged(int state);
}
