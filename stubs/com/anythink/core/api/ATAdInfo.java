/* Stand-in for the TopOn SDK's info on a shown ad: the network that filled it and its eCPM. */
package com.anythink.core.api;

public class ATAdInfo {
    private final int networkFirmId;
    private final double ecpm;

    public ATAdInfo(int networkFirmId, double ecpm) {
        this.networkFirmId = networkFirmId;
        this.ecpm = ecpm;
    }

    public int getNetworkFirmId() { return networkFirmId; }

    public double getEcpm() { return ecpm; }
}
