package com.kwad.sdk.api;

import java.util.Collections;
import java.util.List;

/** Stand-in for the KS SDK's self-rendered ad: a placeholder with one one-pixel image. */
public class KsNativeAd {
    static final String PLACEHOLDER_IMAGE =
            "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGN4amkKAANaAVQyQZovAAAAAElFTkSuQmCC";

    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage(PLACEHOLDER_IMAGE, 1, 1));
    }
}
