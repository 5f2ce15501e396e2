package com.bravavik.android.adcore;

/** The one base ad view under this package's name (Java subclasses need a class, not an alias). */
public abstract class AdBase extends selviria.ad.loader.AbstractAdView {
}
