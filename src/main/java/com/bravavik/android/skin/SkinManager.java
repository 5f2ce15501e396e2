/*
 * Serves colors, color state lists, drawables and strings from a separately loaded skin package
 * and falls back to the app's own resources. loadSkin, meant for a worker thread, opens the skin
 * file into its own Resources object. applySkin then stores it, clears useDefault and tells
 * SkinEngine to refresh. Each getter maps the app resource id to its entry name and type and looks
 * up the same entry in the skin, returning the app value on any miss. reset and resetSkin switch
 * back to the app resources.
 */
package com.bravavik.android.skin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StringRes;
import androidx.annotation.WorkerThread;

import com.bravavik.android.skincore.SkinEngine;
import com.bravavik.android.skinlistener.SkinLoadListener;
import com.bravavik.android.skinlog.SkinLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SkinManager {

    /**
     * Stored as the application context rather than the passed context; loadSkin reads the package
     * manager and display settings from it.
     */
    private Context appContext;
    /**
     * True until a skin is applied and again after reset; while it is true, every getter returns
     * the app resource.
     */
    private boolean useDefault = true;
    private Resources skinResources;
    /**
     * Package used for skin lookups, taken from the archive's package info, or "" when that info
     * is null.
     */
    private String skinPackageName;
    @Nullable
    private SkinInfo skinInfo;

    public SkinManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    private void checkContext(Context context){
        if(context == null)
            throw new IllegalArgumentException("context must not be null!");
    }

    /**
     * Matches by name rather than id, since ids differ between packages. For example, an app id
     * whose entry name is primary and type is color is looked up as color/primary in
     * skinPackageName. Returns 0 when the app id is unknown or getIdentifier finds no match, which
     * callers treat as not skinned.
     */
    private int findSkinResourceId(Context context, int resId){
        try {
            String resName = context.getResources().getResourceEntryName(resId);
            String type = context.getResources().getResourceTypeName(resId);
            return skinResources.getIdentifier(resName, type, skinPackageName);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    /**
     * All fields are set before notifyUpdateSkin, so listeners that call the getters during the
     * notification already see the new skin.
     */
    private void applySkin(Resources skinResources, String packageName, SkinInfo skinInfo){
        this.skinResources = skinResources;
        this.skinPackageName = packageName;
        this.skinInfo = skinInfo;
        useDefault = false;
        SkinEngine.getInstance().notifyUpdateSkin();
    }

    @ColorInt
    public int getSkinColor(@NonNull Context context, @ColorRes int resId) {
        checkContext(context);
        // Only NotFoundException from the skin path is caught; the fallback below sits outside the
        // try, so an id missing from the app resources still throws.
        try {
            if (!useDefault && skinResources != null) {
                int skinResId = findSkinResourceId(context, resId);
                if (skinResId != 0) {
                    return skinResources.getColor(skinResId);
                }
            }
        } catch (Resources.NotFoundException e) {
            // do nothing
        }
        return context.getResources().getColor(resId);
    }

    @Nullable
    public ColorStateList getSkinColorStateList(@NonNull Context context, @ColorRes int resId) {
        checkContext(context);
        try{
            if(!useDefault && skinResources != null) {
                int skinResId = findSkinResourceId(context, resId);
                if(skinResId != 0){
                    return skinResources.getColorStateList(skinResId);
                }
            }
        }catch (Resources.NotFoundException e){
            // do nothing
        }

        return context.getResources().getColorStateList(resId);
    }

    @Nullable
    public SkinInfo getSkinInfo(){
        return skinInfo;
    }

    /**
     * Same lookup and fallback order as getSkinColor, with the app drawable returned whenever the
     * skin has no matching entry.
     */
    public Drawable getSkinDrawable(@NonNull Context context, @DrawableRes int resId){
        checkContext(context);
        try{
            if(!useDefault && skinResources != null) {
                int skinResId = findSkinResourceId(context, resId);
                if(skinResId != 0){
                    return skinResources.getDrawable(skinResId);
                }
            }
        }catch (Resources.NotFoundException e){
            // do nothing
        }
        return context.getResources().getDrawable(resId);
    }

    public String getSkinString(@NonNull Context context, @StringRes int resId){
        checkContext(context);
        try{
            if(!useDefault && skinResources != null) {
                int skinResId = findSkinResourceId(context, resId);
                if(skinResId != 0){
                    return skinResources.getString(skinResId);
                }
            }
        }catch (Resources.NotFoundException e){
            // do nothing
        }
        return context.getResources().getString(resId);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @WorkerThread
    public void loadSkin(@Nullable SkinInfo skinInfo, @Nullable SkinLoadListener callback) {
        // A null info fails at once; like every listener call in this method, the failure is
        // posted through SkinEngine's mainHandler.
        if(skinInfo == null){
            if(callback != null){
                SkinEngine.getInstance().mainHandler.post(() -> {
                    callback.onFailed(null, "no skin resources info!", null);
                });
                // The engine's load task is cleared only when a callback was given; with a null
                // callback it is left as it was.
                SkinEngine.getInstance().setLoadTask(null);
            }
            return ;
        }

        File skinFile = skinInfo.file;
        // A null or missing file is reported with the skin name and a FileNotFoundException.
        if(skinFile == null || !skinFile.exists()){
            SkinLog.warn("skin file dose not exist!");
            if(callback != null) {
                SkinEngine.getInstance().mainHandler.post(() -> {
                    callback.onFailed(skinInfo.name, "skin file dose not exist!", new FileNotFoundException("skin file dose not exist!"));
                });
                SkinEngine.getInstance().setLoadTask(null);
            }
            return ;
        }

        try{
            PackageManager pm = appContext.getPackageManager();
            // Package info is read only for its package name; if the package manager cannot parse
            // the file, the result is null and "" is used.
            PackageInfo packageInfo = pm.getPackageArchiveInfo(skinFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
            // addAssetPath is reached through reflection, so the AssetManager is built and filled
            // that way, and failures there land in the catch below.
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, skinFile.getAbsolutePath());
            // The skin Resources reuse the app's display metrics and configuration, so density-
            // and locale-qualified entries resolve as they would for the app.
            Resources skinResources = new Resources(assetManager, appContext.getResources().getDisplayMetrics(),
                    appContext.getResources().getConfiguration());
            SkinLog.info("load skin: " + skinFile.getAbsolutePath() + " success");
            String packageName = packageInfo == null ? "" : packageInfo.packageName;
            // The skin is applied before the success callback is posted, so the listener sees it
            // already active.
            applySkin(skinResources, packageName, skinInfo);
            if(callback != null) {
                SkinEngine.getInstance().mainHandler.post(() -> {
                    callback.onSuccess(skinInfo.name);
                });
                SkinEngine.getInstance().setLoadTask(null);
            }
        }catch (IllegalAccessException | InstantiationException | NoSuchMethodException | InvocationTargetException e){
            String message = "load resources from file " + skinFile.getAbsolutePath() + " failed!";
            SkinLog.error(message, e);
            if(callback != null){
                SkinEngine.getInstance().mainHandler.post(() -> {
                    callback.onFailed(skinInfo.name, message, e);
                });
                SkinEngine.getInstance().setLoadTask(null);
            }
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void reset(){
        skinResources = null;
        skinPackageName = null;
        useDefault = true;
        skinInfo = null;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void resetSkin(){
        reset();
        SkinEngine.getInstance().notifyUpdateSkin();
    }

}
