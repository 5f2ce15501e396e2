/*
 * Answers the page's request for app and user details. It gathers the platform, version, token,
 * device identifiers, API base address, project name and user fields into one JSON object. It then
 * returns that object as a string through the bridge callback.
 */
package com.zm.module.task.component

import com.android.sdk.lib.common.BaseActivity
import com.android.sdk.lib.common.BaseApplication
import com.zm.libSettings.R
import configs.Constants
import configs.TokenHelper
import org.json.JSONException
import org.json.JSONObject

object AppInfoHandler : ZmX5WebView.WVJBHandler<Any, Any> {
    override fun handler(data: Any?, callback: ZmX5WebView.WVJBResponseCallback<Any>) {
        try {
            val obj = JSONObject()
            obj.put("platform", "android")
            obj.put("version", Constants.VERSION)
            obj.put("token", TokenHelper.getToken(BaseApplication.app))
            obj.put("android_device_id", Constants.ANDROID_ID)
            obj.put("android_imei", Constants.IMEI)
            obj.put("android_uuid", Constants.UUID)
            obj.put("apiurl", "https://api.app.example/")
            obj.put("projectname", BaseActivity.activity.getString(R.string.app_name))
            obj.put("udi", Constants.UDI)
            obj.put("uid", Constants.UID)
            obj.put("qid", Constants.QID)
            obj.put("app-id", Constants.APPID)
            obj.put("nickname", Constants.USER_NAME)
            // The page receives a JSON string, not an object, and has to parse it.
            callback.onResult(obj.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
            callback.onResult("0")
        }
    }
}
