package com.qq.e.ads.nativ;

/** Stand-in for the GDT SDK's self-render ad material (see NativeUnifiedAD): a placeholder title. */
public class NativeUnifiedADData {
    private final String title;

    NativeUnifiedADData(String posId) { this.title = "Ad " + posId; }

    public String getTitle() { return title; }
}
