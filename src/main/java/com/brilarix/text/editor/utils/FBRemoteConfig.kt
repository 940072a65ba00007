/*
 * Pulls values from Firebase Remote Config and copies them into shared app fields and local
 * preferences. The entry point, setFirebaseRemoteConfig, applies a one-hour fetch interval and
 * starts fetchAndActivate. In the completion listener it passes the same FirebaseRemoteConfig
 * instance to getFirebaseRemoteConfigKeys, which calls each per-area reader in a fixed order. Each
 * reader checks that the activity is still usable, reads string values into AppConstants or
 * AppAdmob fields, and stores the non-empty ones through SharedPreference. The readers run whether
 * the fetch succeeded or failed, so they read whatever values are active at that moment.
 */
package com.brilarix.text.editor.utils

import android.app.Activity
import android.text.TextUtils

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.brilarix.text.editor.AppConstants
import com.brilarix.text.editor.data.SharedPreference

/**
 * Holds no instance state; all work happens in the companion object, so callers use it as
 * FBRemoteConfig.setFirebaseRemoteConfig(activity).
 */
class FBRemoteConfig {
    companion object {
        const val TAG = "RemoteConfig"
        /**
         * These remote key names are reused as the SharedPreference keys when a fetched value is
         * stored.
         */
        const val KEY_PLACE_API_KEY = "place_api_key_android"
        const val KEY_PAGES_URL = "pages_url"

        /**
         * Returns at once for a null or finishing activity, because the activity both scopes the
         * completion listener and gives access to SharedPreference.
         */
        fun setFirebaseRemoteConfig(activity: Activity?) {
            if (activity == null || activity.isFinishing) return

            val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            try {

                // With a 3600-second minimum, a second call within an hour of a successful fetch
                // is served from cached values and does not reach the backend.
                val configSettings = FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600L)
                    .build()

                mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)
                // Passing the activity ties the listener to its lifecycle, so the callback is
                // dropped if the activity stops before the fetch completes; task.result is true
                // when newly fetched values were activated.
                mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(activity) { task ->
                    if (task.isSuccessful) {
                        AppLog.e(TAG + " setFirebaseRemoteConfig Fetch  succeeded " + task.result)
                    } else AppLog.e(TAG + " setFirebaseRemoteConfig Fetch  failed")

                    //getData
                    getFirebaseRemoteConfigKeys(activity, mFirebaseRemoteConfig)
                }

            } catch (e: Exception) {
                // Catches only exceptions thrown while building the settings or starting the
                // fetch; a failed fetch is reported through the task instead.
                AppLog.e("$TAG setFirebaseRemoteConfig $e")
            }

        }

        /**
         * Runs after the asynchronous fetch, so it rechecks the activity, which may have started
         * finishing in the meantime.
         */
        private fun getFirebaseRemoteConfigKeys(
            activity: Activity?, mFirebaseRemoteConfig: FirebaseRemoteConfig
        ) {

            if (activity == null || activity.isFinishing) return

            // Each reader has its own try block, so an exception in one reader does not stop the
            // readers after it.
            fetchAppCommonsValues(activity, mFirebaseRemoteConfig)
            fetchGoogleAPIValues(activity, mFirebaseRemoteConfig)
            fetchAdMobValues(activity, mFirebaseRemoteConfig)
            fetchAppUpdateValues(activity, mFirebaseRemoteConfig)
            fetchAppRatingValues(activity, mFirebaseRemoteConfig)
            fetchInAppPurchaseValues(activity, mFirebaseRemoteConfig)

        }

        //fetchCommonUrl
        private fun fetchAppCommonsValues(
            activity: Activity?, mFirebaseRemoteConfig: FirebaseRemoteConfig
        ) {
            if (activity == null || activity.isFinishing) return

            try {

                // getString returns an empty string for a key with no remote or default value. The
                // field is assigned even then, but only a non-empty value is written to
                // SharedPreference, so an earlier stored value is not overwritten.
                AppConstants.pagesUrl = mFirebaseRemoteConfig.getString(KEY_PAGES_URL)
                if (!TextUtils.isEmpty(AppConstants.pagesUrl)) {
                    SharedPreference.getInstance(activity).putString(KEY_PAGES_URL, AppConstants.pagesUrl)
                    AppLog.e("$TAG fetchAppCommonsValues $KEY_PAGES_URL ${AppConstants.pagesUrl}")
                }

            } catch (e: Exception) {
                AppLog.e("$TAG fetchAppCommonsValues $e")
            }

        }

        // fetchGoogleAPIValues
        private fun fetchGoogleAPIValues(
            activity: Activity?, mFirebaseRemoteConfig: FirebaseRemoteConfig
        ) {
            if (activity == null || activity.isFinishing) return

            try {
                // Follows the same pattern as pagesUrl, but the log line reports only that the key
                // arrived, not its value.
                AppConstants.placeApiKey = mFirebaseRemoteConfig.getString(KEY_PLACE_API_KEY)
                if (!TextUtils.isEmpty(AppConstants.placeApiKey)) {
                    SharedPreference.getInstance(activity)
                        .putString(KEY_PLACE_API_KEY, AppConstants.placeApiKey)
                    AppLog.e("$TAG fetchGoogleAPIValues Android_google_api_key fetched")
                }

            } catch (e: Exception) {
                AppLog.e("$TAG fetchGoogleAPIValues $e")
            }

        }

        private fun fetchInAppPurchaseValues(
            activity: Activity?, mFirebaseRemoteConfig: FirebaseRemoteConfig
        ) {

            if (activity == null || activity.isFinishing) return

            try {


            } catch (e: Exception) {
                AppLog.e("$TAG fetchInAppPurchaseValues $e")
            }

        }

        //fetchAdMobData
        private fun fetchAdMobValues(
            activity: Activity?, mFirebaseRemoteConfig: FirebaseRemoteConfig
        ) {

            if (activity == null || activity.isFinishing) return

            try {
               // All four fields are assigned before any of them is stored. An empty value leaves
               // that field blank in memory, while its stored copy is not overwritten.
               AppAdmob.interstitialAdTime = mFirebaseRemoteConfig.getString("android_admob_interstitial_time")
               AppAdmob.openAdTime = mFirebaseRemoteConfig.getString("android_admob_open_ad_time")
               AppAdmob.nativeAdFrequency = mFirebaseRemoteConfig.getString("android_admob_native_frequency")
               AppAdmob.rewardAdType = mFirebaseRemoteConfig.getString("android_admob_rewarded_type")

                if (!TextUtils.isEmpty(AppAdmob.interstitialAdTime)) {
                    AppLog.e("$TAG fetchAdMobValues interstitialAdTime ${AppAdmob.interstitialAdTime}")
                    SharedPreference.getInstance(activity)
                        .putString("android_admob_interstitial_time", AppAdmob.interstitialAdTime)
                }

                if (!TextUtils.isEmpty(AppAdmob.openAdTime)) {
                    AppLog.e("$TAG fetchAdMobValues openAdTime ${AppAdmob.openAdTime}")
                    SharedPreference.getInstance(activity)
                        .putString("android_admob_open_ad_time", AppAdmob.openAdTime)
                }


                if (!TextUtils.isEmpty(AppAdmob.nativeAdFrequency)) {
                    AppLog.e("$TAG fetchAdMobValues nativeAdFrequency ${AppAdmob.nativeAdFrequency}")
                    SharedPreference.getInstance(activity)
                        .putString("android_admob_native_frequency", AppAdmob.nativeAdFrequency)
                }

                if (!TextUtils.isEmpty(AppAdmob.rewardAdType)) {
                    AppLog.e("$TAG fetchAdMobValues rewardAdType ${AppAdmob.rewardAdType}")
                    SharedPreference.getInstance(activity)
                        .putString("android_admob_rewarded_type", AppAdmob.rewardAdType)
                }

            } catch (e: Exception) {
                AppLog.e("$TAG fetchAdMobValues $e")
            }

        }


        private fun fetchAppUpdateValues(
            activity: Activity?, mFirebaseRemoteConfig: FirebaseRemoteConfig
        ) {
            if (activity == null || activity.isFinishing) return
            try {
            } catch (e: Exception) {
                AppLog.e("$TAG fetchAppUpdateValues $e")
            }

        }


        //fetchAppRatingValues
        private fun fetchAppRatingValues(
            activity: Activity?, mFirebaseRemoteConfig: FirebaseRemoteConfig
        ) {

            if (activity == null || activity.isFinishing) return
            try {

            } catch (e: Exception) {
                AppLog.e("$TAG fetchAppRatingValues $e")
            }

        }

    }



}
