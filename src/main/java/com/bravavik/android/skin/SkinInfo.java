/*
 * Holds a skin's name, its optional file and an optional extra object; SkinManager loads resources
 * from the file and reports by name.
 */
package com.bravavik.android.skin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public class SkinInfo {
    @NonNull
    public String name;
    @Nullable
    public File file;
    @Nullable
    public Object extra;

    public SkinInfo(@NonNull String name, @Nullable File file, @Nullable Object extra) {
        this.name = name;
        this.file = file;
        this.extra = extra;
    }

}
