/*
 * Static helpers for the rest of the app, grouped around a few shared resources. Preference
 * accessors store each key and value as an AES string. The key is derived from the app's signing
 * certificate, and entries still in plain form are moved to the encrypted form the first time they
 * are read. Network helpers build Retrofit clients from the stored environment host, and
 * WorkManager helpers enqueue background jobs, some deduplicated by tag or unique name. Login and
 * logout tie these together: login saves tokens and schedules refreshes, and logout clears the
 * in-memory cache, preferences, scheduled work, notifications and the local database.
 */
package ai.cuddle.utils;

import ai.cuddle.AskApplication;
import ai.cuddle.analytics.AnalyticsHelper;
import ai.cuddle.common.utils.LoggerUtility;
import ai.cuddle.custom.InstrumentedMap;
import ai.cuddle.custom.RetrofitAnswerConverterFactoryNew;
import ai.cuddle.custom.auth.JWTInterceptor;
import ai.cuddle.custom.span.AnswerQIDotSpan;
import ai.cuddle.models.CachedObject;
import ai.cuddle.models.auth.LoginResponse;
import ai.cuddle.models.auth.Project;
import ai.cuddle.models.device.DeviceDetails;
import ai.cuddle.models.device.ProjectDetails;
import ai.cuddle.models.onboarding.OnboardingHelper;
import ai.cuddle.models.query.interpretation.elements.period.PeriodElement;
import ai.cuddle.models.query.interpretation.rank.RankType;
import ai.cuddle.models.whitelabelling.Theme;
import ai.cuddle.presenter.InactiveNudgeAction;
import ai.cuddle.salespulse.R;
import ai.cuddle.service.AppUpdateWorkService;
import ai.cuddle.service.CouchbasePaswordRetrievalService;
import ai.cuddle.service.GetNudgesCountService;
import ai.cuddle.service.ITokenServices;
import ai.cuddle.service.InActiveNudgeDeleteService;
import ai.cuddle.service.TokenRefreshService;
import ai.cuddle.service.ondemand.GetDocumentFromDocIdService;
import app.callbacks.DispatchingCallback;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.security.keystore.KeyProperties;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.annimon.stream.Stream;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.onesignal.OneSignal;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public final class Utility {


    /**
     * Process-wide in-memory cache shared by every caller; entries expire only lazily, when
     * getCachedObject finds them older than CACHE_EXPIRY_MILLIS, and are otherwise dropped only by
     * clearWorkspaceData or logout.
     */
    public static final InstrumentedMap<String, CachedObject> cachedObjects = new InstrumentedMap<>();

    public static void clearWorkspaceData() {
        cachedObjects.clear();
    }
    /**
     * Shared handle used by getAvailableHeapMemory to read the JVM's memory counters.
     */
    public static final Runtime runtime = Runtime.getRuntime();

    /**
     * 1000 * 60 * 30 = 1,800,000 ms, i.e. cached entries live for thirty minutes.
     */
    private static final int CACHE_EXPIRY_MILLIS = 1000 * 60 * 30;
    private static final Random random = new Random();

    public static String getDataTooBigMessage() {
        String environment = EnvironmentPropertyUtil.getInstance(AskApplication.appContext).getEnvironment();
        // Only the first scheme found is removed, and the http check runs before https.
        if (environment.contains("http://")) {
            environment = environment.replace("http://", "");
        } else if (environment.contains("https://")) {
            environment = environment.replace("https://", "");
        }
        return AskApplication.appContext.getString(R.string.DATA_TOO_BIG_MESSAGE, environment);
    }

    /**
     * Builds a lenient Jackson mapper: unknown JSON fields are ignored on read, and beans with no
     * serializable properties produce an empty object instead of an exception.
     */
    public static ObjectMapper createObjectMapper() {
        ObjectMapper om = new ObjectMapper();
        om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        om.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        return om;
    }

    public static String getPeriodicityLabel(PeriodElement.Periodicity periodicity) {
        // Switching on a null enum throws NullPointerException; any constant without a case maps
        // to the empty string.
        switch (periodicity) {
            case DAILY:
                return "Daily";
            case WEEKLY:
                return "Weekly";
            case MONTHLY:
                return "Monthly";
            case QUARTERLY:
                return "Quarterly";
            case YEARLY:
                return "Yearly";
            default:
                return "";
        }
    }

    public static String getRankTypeLabel(RankType r) {
        // Only TOP and BOTTOM have labels; other ranks give "", and a null rank throws as with any
        // enum switch.
        switch (r) {
            case TOP:
                return "Top";
            case BOTTOM:
                return "Bottom";
            default:
                return "";
        }
    }

    /**
     * Hashes every signing certificate with the "SHA" digest and Base64-encodes it. Because the
     * loop overwrites signatureHash, only the last certificate's hash is returned; "" is returned
     * when there are no signatures or any step throws.
     */
    public static String getSignatureHash(PackageInfo info) {
        String signatureHash = "";

        try {
            for (android.content.pm.Signature signature : info.signatures) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                // Base64.DEFAULT wraps lines and ends the output with a newline, so the returned
                // hash carries that trailing character.
                String hash = Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT);
                signatureHash = hash;
                LoggerUtility.log("Hash key", "HASh " + hash);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
        return signatureHash;
    }

    public static SecretKey getKeyStoreKey() throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException,
            UnrecoverableKeyException {
        // Opens the platform Android keystore; load(null) is the required initialisation call for
        // this provider, which takes no stream or password.
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        // KeyStore.getKey returns null when no entry exists under the alias; a non-secret key
        // entry would fail the cast with ClassCastException.
        return (SecretKey) keyStore.getKey("CUDDLE_KEY",
                null);

    }

    public static String getStringPreference(Context context, String key, String defaultValue) {
        // A null context falls back to the application context, as in every preference accessor
        // here.
        context = context == null ? AskApplication.appContext : context;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Without a signing key encryptString is the identity: the key is then never a legacy plain one
        if (!preferences.contains(key) || Utility.encryptString(key).equals(key)) {
            // Both key and value are stored encrypted, so the lookup key is the encrypted form of
            // the plain key, recomputed on each call. This only works because encryptString gives
            // the same output for the same input.
            String value = preferences.getString(Utility.encryptString(key), defaultValue);
            // A null or empty stored value yields defaultValue. When the entry is missing,
            // getString returns defaultValue itself, which then goes through decryptString; that
            // call's failure path returns defaultValue too.
            if (value == null || TextUtils.isEmpty(value)) {
                return defaultValue;
            }
            return decryptString(value, defaultValue);
        }
        // Legacy path: a plain-key entry exists and encryption is active, so the value is read as
        // written earlier, rewritten encrypted, and the plain entry is removed. Later reads take
        // the encrypted branch.
        String value = preferences.getString(key, defaultValue);
        putStringPreference(context, key, value);
        preferences.edit().remove(key).apply();
        return value;
    }

    public static Theme getTheme(Context context) {
        // The theme is a JSON string kept in preferences. With nothing stored, the "" default
        // gives Gson no JSON at all, and it returns null rather than a Theme.
        return new Gson().fromJson(getStringPreference(context, "THEME_SHARED_PREF_KEY", ""), Theme.class);
    }

    public static OkHttpClient.Builder createHttpClientBuilder() {

        try {
            // Every client built from this shares five-minute connect, write and read timeouts and
            // runs each request through JWTInterceptor.
            return new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.MINUTES)
                    .writeTimeout(5, TimeUnit.MINUTES)
                    .readTimeout(5, TimeUnit.MINUTES)
                    .addInterceptor(new JWTInterceptor());

        } catch (Exception e) {
            // Any failure while building is rethrown unchecked, so callers never see a checked
            // exception from this method.
            throw new RuntimeException(e);
        }
    }


    public static String getUserId(Context context) {
        // Returns null when no user id is stored; logout writes "" here, which getStringPreference
        // also turns into the null default.
        return getStringPreference(context, "USER_ID", null);
    }


    public static String getUsername(Context context) {
        return getStringPreference(context, "USERNAME", null);
    }

    public static String getVoiceUrl(Context context) {
        return getStringPreference(context, "VOICE_URL", null);
    }

    public static void hideKeyboard(Context context, IBinder windowToken) {
        // Hiding needs the window token of a view in the target window; flag 0 requests no special
        // hide behaviour.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, 0);
    }

    public static Object getCachedObject(String key) {
        // Expiry is checked on read: an entry older than thirty minutes is removed and reported as
        // missing. For example, an object cached 31 minutes ago returns null and is gone
        // afterwards, while one cached 29 minutes ago is returned as is.
        if (cachedObjects.containsKey(key)) {
            CachedObject o = cachedObjects.get(key);
            if ((new Date().getTime() - o.getTime().getTime()) > CACHE_EXPIRY_MILLIS) {
                cachedObjects.remove(key);
                return null;
            } else return o.getObj();
        } else return null;
    }


    public static boolean isViewVisible(Fragment fragment, View view) {
        // A view counts as visible only if it is non-null, shown with all its ancestors, and some
        // part of its on-screen rectangle overlaps the display.
        if (view == null) return false;
        if (!view.isShown()) return false;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Needs the fragment to be attached, since the display size comes from its activity's
        // window manager.
        fragment.getActivity().getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        // Rect.intersect both tests for overlap and clips rect in place; only the boolean is used.
        // A view scrolled fully off screen fails the test.
        return rect.intersect(new Rect(0, 0, width, height));
    }

    /**
     * Accepts "#RRGGBB" or "#RRGGBBAA". Null or any other length yields 0, which is fully
     * transparent black.
     */
    public static int parseColorString(String colorHex) {
        if (colorHex == null) {
            return 0;
        }
        if (colorHex.length() == 9) {
            // Reorders a trailing alpha to the front because Color.parseColor expects "#AARRGGBB".
            // For example, "#11223380" becomes "#80112233".
            return Color.parseColor(new StringBuilder("#").append(colorHex.substring(7, 9)).append(colorHex.substring(1, 7)).toString());
        } else if (colorHex.length() == 7) {
            return Color.parseColor(colorHex);
        }

        return 0;
    }

    public static void logout(final Context context) {

        // Third-party sign-out steps sit in their own try block, so a failure there is printed and
        // the local clean-up below still runs.
        try {
            AnalyticsHelper.Companion analyticsHelper = AnalyticsHelper.Companion;
            final MixpanelAPI mixpanelAPI = MixpanelAPI.getInstance(AskApplication.appContext, AskApplication.appContext.getString(R.string.mixpanle_token), true);

            final String token = getStringPreference(AskApplication.appContext, "FCM_TOKEN_PREFERENCE", null);

            OneSignal.disablePush(true);
            OneSignal.removeExternalUserId();
            mixpanelAPI.reset();
            analyticsHelper.clearCrashlyticsKeys();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Everything from here clears local state in memory, preferences, notifications, scheduled
        // work and the database. Passing null to putStringPreference removes the entry, so later
        // reads fall back to their defaults.
        cachedObjects.clear();
        AskApplication.setUserConfig(null);
        AskApplication.setUserProjects(null);
        AskApplication.setOnboardingQuestions(new ArrayList<>());
        putStringPreference(context, "USERNAME", "");
        putStringPreference(context, "USER_ID", "");
        EnvironmentPropertyUtil environmentPropertyUtil = EnvironmentPropertyUtil.getInstance(context);
        putStringPreference(environmentPropertyUtil.context, "ENV", null);
        putStringPreference(environmentPropertyUtil.context, "syncgateway", null);
        putStringPreference(environmentPropertyUtil.context, "auth", null);
        putStringPreference(context, "VOICE_SUBSCRIPTION_KEY", "");
        putStringPreference(context, "VOICE_URL", "");
        // -1 is the reset value for this timestamp preference.
        Utility.putLongPreference(AskApplication.appContext, "LAST_DIAGNOSTIC_ALERT_SHOWN_SHARED_PREF", (long) -1);
        Utility.putStringPreference(AskApplication.appContext, "SUPPORT_EMAIL", null);
        putBooleanPreference(AskApplication.appContext, "IS_ALL_DIAGNOSTICS_DELETED", false);
        putBooleanPreference(AskApplication.appContext, "IS_MTB_DELAY_SET_FOR_FIRST_TIME", false);
        putBooleanPreference(AskApplication.appContext, "IS_DIAGNOSTIC_DELAY_SET_FOR_FIRST_TIME", false);
        putBooleanPreference(AskApplication.appContext, "ONBOARDING_WELCOME_SCREEN", false);
        Utility.putIntPreference(AskApplication.appContext, "APP_LAUNCH_COUNT", 0);
        Utility.putStringPreference(AskApplication.appContext, "PROJECT_NAME", null);
        // Clearing the stored push token makes the next registerDeviceToken call take its
        // "register" branch instead of "update".
        Utility.putStringPreference(AskApplication.appContext, "FCM_TOKEN_PREFERENCE", null);
        Utility.putStringPreference(AskApplication.appContext, "PREF_COUCHBASE_PASSWORD", null);
        Utility.putStringPreference(AskApplication.appContext, "PREF_USER_PROJECT_LIST", null);
        putStringPreference(context, "SHARED_PREF_ACCESS_TOKEN_KEY", null);
        putStringPreference(context, "SHARED_PREF_REFRESH_TOKEN_KEY", null);
        putBooleanPreference(AskApplication.appContext, "PREF_MIXPANEL_USER_DATA_REGISTERED", false);
        putBooleanPreference(AskApplication.appContext, "PREF_SALESPULSE_MIXPANEL_USER_DATA_REGISTERED", false);
        putBooleanPreference(context, "PREF_ONESIGNALE_USER_DATA_REGISTERED", false);
        Utility.putStringPreference(AskApplication.appContext, "SHARED_PREF_GRID_REFRESH_TIME", null);
        putBooleanPreference(AskApplication.appContext, "PREF_ONBOARDING_PINCH_ZOOM", false);
        putBooleanPreference(AskApplication.appContext, "PREF_ONBOARDING_CURATED_ANALYSIS", false);
        if (AskApplication.notificationManager != null)
            AskApplication.notificationManager.cancelAll();
        // Cancels every scheduled job, including the token refresh, nudge and password tasks
        // queued elsewhere in this class.
        WorkManagerImpl.getInstance(AskApplication.appContext).cancelAllWork();
        AskApplication.cuddleRepository.clearDatabaseOnLogout();
        AskApplication.clearThemeCache();
        putBooleanPreference(AskApplication.appContext, "auto_suggest_enabled", false);
        // 5 * 60L = 300; the reset interval value written for auto-suggest.
        putLongPreference(AskApplication.appContext, "auto_suggest_interval", 5 * 60L);
        putBooleanPreference(AskApplication.appContext, "PREF_IS_AUTO_ANALYSIS_ENABLED", false);
        putStringPreference(AskApplication.appContext, "DRIVER_LOADING_TITLE_MESSAGES", null);
        putStringPreference(AskApplication.appContext, "DRIVER_LOADING_SUBTITLE_MESSAGES", null);
        //Reset Onboarding flags
        OnboardingHelper.INSTANCE.resetOnboardingFlagsOnLogout();

    }

    /**
     * Sends the push token to the backend, choosing the call by comparing it with the token stored
     * earlier. No stored token means registerDevice; a different stored token means
     * updateDeviceToken with old and new tokens; an equal token (ignoring case) sends nothing.
     */
    public static void registerDeviceToken(Context context, String fcmToken, ArrayList<Project> projects) {
        final String preFcmToken = Utility.getStringPreference(context, "FCM_TOKEN_PREFERENCE", null);
        ITokenServices iTokenServices = createRetrofit().create(ITokenServices.class);
        final ArrayList<ProjectDetails> projectDetails = new ArrayList<>();

        // With no project list, a single entry is built from the stored PROJECT_NAME preference,
        // or "" when that is unset.
        if (projects == null || projects.size() == 0) {
            projectDetails.add(new ProjectDetails(getStringPreference(context, "PROJECT_NAME", "")));

        } else Stream.of(projects).forEach(project -> projectDetails.add(new ProjectDetails(project.getId())));

        DeviceDetails deviceDetails = new DeviceDetails("Android", fcmToken, Utility.getUserId(context), projectDetails, null, null);
        DispatchingCallback dispatchingCallback = new DispatchingCallback(context, fcmToken);
        if ((preFcmToken != null) && !preFcmToken.equalsIgnoreCase(fcmToken)) {

            deviceDetails.setOldToken(preFcmToken);
            deviceDetails.setNewToken(fcmToken);
            deviceDetails.setToken(null);
            // The request runs on the io scheduler and its results are delivered on the main
            // thread. The four subscribe arguments are the success, error, completion and
            // subscription handlers.
            iTokenServices.updateDeviceToken(deviceDetails)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(dispatchingCallback, ErrorLogConsumer.DEVICE_TOKEN_UPDATE_ERROR, InactiveNudgeAction.ACTION_18, Functions.emptyConsumer());
        } else if (preFcmToken == null) {
            iTokenServices.registerDevice(deviceDetails)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(dispatchingCallback, ErrorLogConsumer.DEVICE_REGISTER_ERROR, InactiveNudgeAction.ACTION_19, Functions.emptyConsumer());
        }
    }

    /**
     * Schedules a one-time task to retrieve the couchbase password,
     * unless one is already scheduled.
     */
    public static void scheduleCouchbasePasswordRetrieval() {
        // The tag both marks the request and finds earlier ones, so it must match the addTag call
        // below.
        final String TAG = "COUCHBASE_PASSWORD_WORKMANAGER_TAG";
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(AskApplication.appContext);
        Future<List<WorkInfo>> workInfoForUniqueWorkFuture = workManager.getWorkInfosByTag(TAG);
        try {
            // Blocks the calling thread until WorkManager answers the tag query.
            List<WorkInfo> workInfoList = workInfoForUniqueWorkFuture.get();
            // The predicate decides which earlier entries count as still pending; any match skips
            // scheduling.
            if (Stream.of(workInfoList)
                    .filter(ErrorLogConsumer.COUCHBASE_PASSWORD_WORK_PENDING)
                    .count() > 0) {
                // There is a workInfoForUniqueWork scheduled
                LoggerUtility.log(" Utility", "Couchbase password retrieval Service is already scheduled");
                return;
            }
        } catch (ExecutionException e) {
            // If the lookup fails the method still goes on and enqueues a new request.
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The job waits until the device has a network connection.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest couchbasePasswordRetrievalWorkRequest = new OneTimeWorkRequest.Builder(CouchbasePaswordRetrievalService.class)
                .addTag(TAG)
                .setConstraints(constraints)
                .build();
        workManager.enqueue(couchbasePasswordRetrievalWorkRequest);
    }

    /***
     * Sets a work-manager task to delete inactive nudges after two days,
     * unless one is already scheduled.
     */
    public static void scheduleInactiveNudgesDelete() {
        // Same pattern as scheduleCouchbasePasswordRetrieval: query by tag, skip if a pending
        // entry exists, otherwise enqueue.
        final String TAG = "INACTIVE_NUDGES_DELETE_WORKMANAGER_TAG";
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(AskApplication.appContext);
        Future<List<WorkInfo>> workInfoForUniqueWorkFuture = workManager.getWorkInfosByTag(TAG);
        try {
            List<WorkInfo> workInfoList = workInfoForUniqueWorkFuture.get();
            if (Stream.of(workInfoList)
                    .filter(ErrorLogConsumer.INACTIVE_NUDGES_DELETE_WORK_PENDING)
                    .count() > 0) {
                // There is a workInfoForUniqueWork scheduled
                LoggerUtility.log(" Utility", "InActive Nudges delete Service is already scheduled");
                return;
            }
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest nudgeInfoRetrievalOneTimeWorkRequest =
                new OneTimeWorkRequest.Builder(InActiveNudgeDeleteService.class)
                        .setInitialDelay(2, TimeUnit.DAYS)
                        .addTag(TAG)
                        .setConstraints(constraints)
                        .build();
        workManager.enqueue(nudgeInfoRetrievalOneTimeWorkRequest);
    }


    /**
     * Sets a workmanager task to retrieve the nudges count,
     * unless one is already scheduled.
     */
    public static void scheduleNudgesCountRetrieval() {
        // Same check-then-enqueue pattern, with no initial delay, so the job runs as soon as the
        // network constraint is met.
        final String TAG = "NUDGES_INFO_WORKMANAGER_TAG";
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(AskApplication.appContext);
        Future<List<WorkInfo>> workInfoForUniqueWorkFuture = workManager.getWorkInfosByTag(TAG);
        try {
            List<WorkInfo> workInfoList = workInfoForUniqueWorkFuture.get();
            if (Stream.of(workInfoList)
                    .filter(ErrorLogConsumer.NUDGES_COUNT_WORK_PENDING)
                    .count() > 0) {
                // There is a workInfoForUniqueWork scheduled
                LoggerUtility.log(" Utility", "Nudges count info retrieval Service is already scheduled");
                return;
            }
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest nudgeInfoRetrievalOneTimeWorkRequest =
                new OneTimeWorkRequest.Builder(GetNudgesCountService.class)
                        .addTag(TAG)
                        .setConstraints(constraints)
                        .build();
        workManager.enqueue(nudgeInfoRetrievalOneTimeWorkRequest);
    }

    /**
     * Keeps exactly one pending refresh job. Any earlier one is cancelled before the new tokens
     * are stored and a new job is queued to fire after expiresIn seconds; for example, 3600
     * schedules the refresh an hour later.
     */
    public static void saveTokensAndScheduleRefresh(String accessToken, String refreshToken, long expiresIn) {
        WorkManagerImpl.getInstance(AskApplication.appContext).cancelAllWorkByTag("REFRESH_TOKEN_WORKMANAGER_TAG");
        putStringPreference(AskApplication.appContext, "SHARED_PREF_ACCESS_TOKEN_KEY", accessToken);
        putStringPreference(AskApplication.appContext, "SHARED_PREF_REFRESH_TOKEN_KEY", refreshToken);
        // Stores the lifetime in seconds as received, not an absolute expiry time.
        putLongPreference(AskApplication.appContext, "SHARED_PREF_TOKEN_EXPIRY_KEY", expiresIn);
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest tokenRefreshOneTimeWorkRequest =
                new OneTimeWorkRequest.Builder(TokenRefreshService.class)
                        .setInitialDelay(expiresIn, TimeUnit.SECONDS)
                        .addTag("REFRESH_TOKEN_WORKMANAGER_TAG")
                        .setConstraints(constraints)
                        .build();
        WorkManagerImpl.getInstance(AskApplication.appContext).enqueue(tokenRefreshOneTimeWorkRequest);
    }

    public static void scheduleAppUpdate() {
        // Cancelling by tag first replaces any pending update check, so repeated calls just push
        // it back to five seconds from now.
        WorkManagerImpl.getInstance(AskApplication.appContext).cancelAllWorkByTag("APP_UPDATE_WORKMANAGER_TAG");
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest refreshWorkRequest = new OneTimeWorkRequest.Builder(AppUpdateWorkService.class)
                .addTag("APP_UPDATE_WORKMANAGER_TAG")
                .setInitialDelay(5, TimeUnit.SECONDS)
                .setConstraints(constraints)
                .build();

        WorkManagerImpl.getInstance(AskApplication.appContext).enqueue(refreshWorkRequest);

    }

    public static void onLoginSuccess(LoginResponse loginResponse) {
        // Tokens are written and the refresh job is queued before the password retrieval is
        // scheduled.
        saveTokensAndScheduleRefresh(loginResponse.getAccesstoken(), loginResponse.getRefreshtoken(), loginResponse.getExpiresin());
        putBooleanPreference(AskApplication.appContext, "IS_MTB_DELAY_SET_FOR_FIRST_TIME", false);
        putBooleanPreference(AskApplication.appContext, "IS_DIAGNOSTIC_DELAY_SET_FOR_FIRST_TIME", false);
        scheduleCouchbasePasswordRetrieval();
    }

    /**
     * Builds an HTTP Basic header from "user:password" encoded without line breaks. For example,
     * "a" and "b" give "Basic YTpi".
     */
    public static String getBasicAuthHeader(String userName, String password) {
        byte[] credentialByte = (userName + ":" + password).getBytes();
        return Intrinsics.stringPlus("Basic ", Base64.encodeToString(credentialByte, Base64.NO_WRAP));
    }

    /**
     * Deletes only plain files at the top level of the app's files directory; subdirectories and
     * their contents are left alone.
     */
    public static void deleteFilesDir(Context context) {
        File file = context.getFilesDir();
        Stream.of(file.listFiles())
                .filter(ErrorLogConsumer.FILES_ONLY)
                .forEach(File::delete);
    }

    public static Retrofit createRetrofit() {
        String env = EnvironmentPropertyUtil.getInstance(AskApplication.appContext).getEnvironment();
        if (env.contains("http://")) {
            env = env.replace("http://", "https://");
        } else if (!env.contains("https://")) {
            env = new StringBuilder("https://").append(env.toLowerCase().trim()).toString();
        }
        // Records the resolved base URL in the crash log.
        FirebaseCrashlytics.getInstance().log(Intrinsics.stringPlus("Env Details ", env));
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClient = createHttpClientBuilder();
        OkHttpClient client = httpClient.build();
        // The Jackson converter here uses a default ObjectMapper, not the lenient one from
        // createObjectMapper, and responses are exposed as RxJava 2 types.
        return new Retrofit.Builder()
                .baseUrl(env)
                .client(client)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Reverses encryptString: the value is Base64-decoded and AES-decrypted with the key derived
     * from the signing certificate. Any failure returns defaultValue, so a value that was never
     * encrypted, or was encrypted under another certificate, reads as the default.
     */
    public static String decryptString(String value, String defaultValue) {
        try {
            final String signatureDigest = getAppSignatureDigest("MD5");
            if (signatureDigest.isEmpty()) {
                // no signing key: encryptString stored the value in plain text
                return value;
            }
            // The digest is Base64 text; decoding it gives the raw hash bytes, which serve
            // directly as the AES key, so its length follows from the digest algorithm.
            byte[] keyBytes = Base64.decode(signatureDigest, Base64.NO_WRAP);
            SecretKey sKey = new SecretKeySpec(keyBytes, "AES");
            byte[] cipherText = Base64.decode(value, Base64.NO_WRAP);
            final Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, sKey);
            return new String(cipher.doFinal(cipherText));
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Hashes only the first signing certificate of the hard-coded package with the named digest
     * and returns it Base64-encoded. It returns "" if the package or algorithm is missing, there
     * are no signatures, or anything else throws; encryptString and decryptString both depend on
     * that "" case.
     */
    public static String getAppSignatureDigest(String digest) {
        PackageInfo packageInfo;
        try {
            final String packageName = "ai.cuddle.salespulse";
            final PackageManager packageManager = AskApplication.appContext.getPackageManager();
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            final Signature[] signatureArray = packageInfo.signatures;
            if (signatureArray.length > 0) {
                final Signature signature = signatureArray[0];
                final MessageDigest messageDigest = MessageDigest.getInstance(digest);
                messageDigest.update(signature.toByteArray());
                return new String(Base64.encode(messageDigest.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
        return "";
    }

    /**
     * Booleans are stored as encrypted "TRUE"/"FALSE" strings. The fallback given to getString is
     * the encrypted default, so a missing entry decrypts to the default's own text and returns it.
     * Anything decrypting to neither word also yields defaultValue.
     */
    public static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
        context = context == null ? AskApplication.appContext : context;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (!preferences.contains(key) || encryptString(key).equals(key)) {
            if (preferences.getString(encryptString(key), encryptString(booleanToString(defaultValue))) != null && decryptString(preferences.getString(encryptString(key), encryptString(booleanToString(defaultValue))), booleanToString(defaultValue)).equalsIgnoreCase("TRUE"))
                return true;
            else if (preferences.getString(encryptString(key), encryptString(booleanToString(defaultValue))) != null && decryptString(preferences.getString(encryptString(key), encryptString(booleanToString(defaultValue))), booleanToString(defaultValue)).equalsIgnoreCase("FALSE"))
                return false;
            else
                return defaultValue;
        }
        // Legacy plain-key entries were written as real booleans, so they are read with
        // getBoolean, then re-stored encrypted and removed.
        boolean value = preferences.getBoolean(key, defaultValue);
        putBooleanPreference(context, key, value);
        preferences.edit().remove(key).apply();
        return value;
    }

    /**
     * Produces the exact words that getBooleanPreference compares against, ignoring case, when
     * reading a stored boolean.
     */
    public static String booleanToString(boolean defaultValue) {

        if (defaultValue)
            return "TRUE";
        else
            return "FALSE";
    }

    public static String getDateOptionLabel(String value) {
        // Null, empty or any value other than "CALENDAR" or "FISCAL_YEAR" (matched ignoring case)
        // gives the not-available message.
        if (value == null || TextUtils.isEmpty(value)) {
            return AskApplication.appContext.getString(R.string.GENERAL_NOT_AVAILABLE_MESSAGE);
        } else if (value.equalsIgnoreCase("CALENDAR")) {
            return AskApplication.appContext.getString(R.string.CARD_DETAIL_CONTROLLER_SECTION_CALENDAR_OPTION_CALENDER_YEAR);
        } else if (value.equalsIgnoreCase("FISCAL_YEAR")) {
            return AskApplication.appContext.getString(R.string.CARD_DETAIL_CONTROLLER_SECTION_CALENDAR_OPTION_FISCAL_YEAR);
        } else return AskApplication.appContext.getString(R.string.GENERAL_NOT_AVAILABLE_MESSAGE);

    }

    /**
     * Returns an AES/CBC/PKCS7Padding cipher built from the platform keystore constants; callers
     * must init it with a key, and an IV where needed, before use.
     */
    public static Cipher getCipher() throws NoSuchPaddingException, NoSuchAlgorithmException {
        return Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                + KeyProperties.BLOCK_MODE_CBC + "/"
                + KeyProperties.ENCRYPTION_PADDING_PKCS7);
    }

    public static Retrofit createRetrofitWithAnswerConverter() {

        final OkHttpClient.Builder builder = createHttpClientBuilder();
        final OkHttpClient okHttpClient = builder.build();

        // Uses the same base-URL normalisation as createRetrofit.
        String env = EnvironmentPropertyUtil.getInstance(AskApplication.appContext).getEnvironment();
        if (env.contains("http://")) {
            env = env.replace("http://", "https://");
        } else if (!env.contains("https://")) {
            env = "https://" + env.toLowerCase().trim();
        }
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(okHttpClient);
        retrofitBuilder.baseUrl(env);
        ObjectMapper mapper = new ObjectMapper();
        // Responses go through the app's answer converter with a default ObjectMapper instead of
        // the standard Jackson converter.
        retrofitBuilder.addConverterFactory(new RetrofitAnswerConverterFactoryNew(mapper));
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        return retrofitBuilder.build();
    }

    public static int getIntPreference(Context context, String key, int defaultValue) {
        context = context == null ? AskApplication.appContext : context;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Same migrate-on-read scheme as getStringPreference. Ints are stored as encrypted decimal
        // strings, so the decrypted text is parsed; when nothing is stored, the unencrypted
        // default text fails decryption and comes back as the default.
        if (!preferences.contains(key) || Utility.encryptString(key).equals(key)) {
            String value = preferences.getString(Utility.encryptString(key), String.valueOf(defaultValue));
            if (value == null || TextUtils.isEmpty(value)) {
                return defaultValue;
            }
            return Integer.valueOf(Utility.decryptString(value, String.valueOf(defaultValue)));
        }
        // Legacy entries were written with putInt, so they are read as ints before being moved to
        // the encrypted form.
        int integer = preferences.getInt(key, defaultValue);
        Utility.putIntPreference(context, key, integer);
        preferences.edit().remove(key).apply();
        return integer;
    }

    public static long getLongPreference(Context context, String key, long defaultValue) {
        context = context == null ? AskApplication.appContext : context;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Unlike the other getters, the encrypted branch also requires the encrypted key to exist.
        // A missing entry falls to the else branch, which writes the default back as an encrypted
        // entry on this first read.
        if ((!preferences.contains(key) || Utility.encryptString(key).equals(key)) && preferences.contains(Utility.encryptString(key))) {
            String value = preferences.getString(Utility.encryptString(key), null);
            if (value == null || TextUtils.isEmpty(value)) {
                return defaultValue;
            }
            return Long.valueOf(Utility.decryptString(value, String.valueOf(defaultValue)));
        } else {
            // For a missing key, getLong returns defaultValue and the remove call has nothing to
            // remove; for a legacy entry, it moves the stored long to the encrypted form.
            long longValue = preferences.getLong(key, defaultValue);
            Utility.putLongPreference(context, key, longValue);
            preferences.edit().remove(key).apply();
            return longValue;
        }
    }

    public static double getAvailableHeapMemory() {
        // Each division runs on longs before widening, so values are whole megabytes. For example,
        // a 256 MB max heap with 100.7 MB in use gives 256 - 100 = 156.0.
        double AllocatedRAM = (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024);
        double TotalRAM = runtime.totalMemory() / (1024 * 1024);
        double MaxHeapSizeRAM = runtime.maxMemory() / (1024 * 1024);
        // Headroom is measured against the maximum heap the runtime may grow to, not the currently
        // reserved total.
        double AvaHeapSizeRAM = MaxHeapSizeRAM - AllocatedRAM;

        LoggerUtility.log("", "Track Memory usage => used mem " + AllocatedRAM + " Total memory " + TotalRAM + " available memory " + (TotalRAM - AllocatedRAM)
                + " Max heap " + MaxHeapSizeRAM + " available heap " + AvaHeapSizeRAM);
        return AvaHeapSizeRAM;
    }

    /**
     * Copies through Java serialization, so every object in the graph must be Serializable. Any
     * failure is printed and null is returned instead of a copy.
     */
    public static Object deepCopy(Object orig) {
        Object obj = null;
        try {
            // Write the object out to a byte array
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(orig);

            // Make an input stream from the byte array and read
            // a copy of the object back in.
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(bos.toByteArray()));
            obj = in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static void enqueueDocumentFetch(String docId, String trackBoardId) {
        // Each document fetch is keyed by docId followed by trackBoardId, e.g. "d1" and "t9" give
        // the unique name and tag "d1t9".
        WorkManager workManager = WorkManagerImpl.getInstance(AskApplication.appContext);

        Data myData = new Data.Builder()
                .putString("INSIGHT_ID", docId)
                .putString("TRACKBOARD_ID", trackBoardId)
                .build();

        OneTimeWorkRequest getDocumentRequest =
                new OneTimeWorkRequest.Builder(GetDocumentFromDocIdService.class)
                        .addTag(docId + trackBoardId)
                        .setInputData(myData)
                        .build();
        // With KEEP, a request for a pair whose work is still pending or running is dropped, so
        // repeated calls do not queue duplicate fetches. The job has no network constraint.
        workManager.enqueueUniqueWork(Intrinsics.stringPlus(docId, trackBoardId), ExistingWorkPolicy.KEEP, getDocumentRequest);
    }

    public static int spToPx(float sp, Context context) {
        // Scales by the user's font scale as well as density, then truncates toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Returns the unrounded float; callers that cast it, such as em, truncate.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /** [value] density-independent pixels (the layout's margins) in pixels of [context]'s screen. */
    public static int em(int value, Context context) {
        return (int) dpToPx(context, value);
    }

    /** An intent that opens the exported PDF report at [uri] in a viewer. */
    public static Intent uriToPdfOpenIntent(Context context, Uri uri) {
        return uriToOpenIntent(uri, "application/pdf");
    }

    /** An intent that opens the exported Excel report at [uri] in a viewer. */
    public static Intent uriToExcelOpenIntent(Context context, Uri uri) {
        return uriToOpenIntent(uri, "application/vnd.ms-excel");
    }

    private static Intent uriToOpenIntent(Uri uri, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        // Grants the receiving viewer read access to the content URI, which it needs to open a
        // file this app owns.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static int dpToPxFromSystem(int dp) {
        // Uses the system-wide display density, not a context's, and truncates. For example, 10 dp
        // at density 2.75 gives 27 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void putIntPreference(Context context, String key, int value) {
        context = context == null ? AskApplication.appContext : context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Ints are written as encrypted decimal strings under the encrypted key, which is the
        // format getIntPreference parses.
        editor.putString(Utility.encryptString(key), Utility.encryptString(String.valueOf(value)));
        editor.apply();
    }

    public static void putLongPreference(Context context, String key, long value) {
        context = context == null ? AskApplication.appContext : context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored in the same string form as ints; getLongPreference parses it back with
        // Long.valueOf.
        editor.putString(Utility.encryptString(key), Utility.encryptString(String.valueOf(value)));
        editor.apply();
    }

    public static void putStringPreference(Context context, String key, String value) {
        context = context == null ? AskApplication.appContext : context;

        // Writes nothing if no context is given and the application context is not yet set.
        if (context != null) {

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            if (value == null) {
                // Putting null is treated by SharedPreferences as removing the entry; logout and
                // other callers rely on this to clear values.
                editor.putString(Utility.encryptString(key), null);
            } else {
                editor.putString(Utility.encryptString(key), Utility.encryptString(value));
            }
            editor.apply();
        }
    }

    /**
     * Encrypts with AES using the signing-certificate digest as key and returns Base64 without
     * line breaks. If anything fails, including an empty digest giving an empty key, the input is
     * returned unchanged. That identity case is what the preference getters test with
     * encryptString(key).equals(key).
     */
    public static String encryptString(String value) {
        final byte[] plaintext = value.getBytes();
        try {
            final String signatureDigest = getAppSignatureDigest("MD5");
            final byte[] keyBytes = Base64.decode(signatureDigest, Base64.NO_WRAP);
            // convert raw bytes to secret key for the algorithm
            final SecretKey sKey = new SecretKeySpec(keyBytes, "AES");
            // "AES" with no mode uses no IV, so equal inputs give equal outputs; preference keys
            // depend on this to be found again.
            final Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, sKey);
            final byte[] cipherText = cipher.doFinal(plaintext);
            return Base64.encodeToString(cipherText, Base64.NO_WRAP);

        } catch (Exception nsae) {
            nsae.printStackTrace();
            return value;
        }
    }

    public static void putBooleanPreference(Context context, String key, boolean value) {
        context = context == null ? AskApplication.appContext : context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        String coversionValue = Utility.booleanToString(value);
        // Stores the same "TRUE"/"FALSE" words that getBooleanPreference decrypts and compares.
        editor.putString(Utility.encryptString(key), Utility.encryptString(coversionValue));
        editor.apply();
    }

    public static SpannableStringBuilder highlightAnswerSpans(String spannedText, int textSize, int colorResId) {
        // Spans are attached to the original text, while the search runs on a copy where '#' has
        // become '*'. Every '#' or '*' position therefore gets a dot span and the characters in
        // str are left as they are. For example, "a#b*" gets spans at indexes 1 and 3.
        SpannableStringBuilder str = new SpannableStringBuilder(spannedText);
        spannedText = spannedText.replaceAll("#", "*");
        StringBuilder stringBuilder = new StringBuilder(spannedText);
        if (stringBuilder.indexOf("*") != -1) {
            while (stringBuilder.indexOf("*") != -1) {
                int IndexOfSpan = stringBuilder.indexOf("*");
                str.setSpan(new AnswerQIDotSpan(ContextCompat.getColor(AskApplication.appContext, colorResId), "*", textSize),
                        IndexOfSpan, IndexOfSpan + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // Overwriting each handled marker in the copy lets the next indexOf find the
                // following one and ends the loop.
                stringBuilder.setCharAt(IndexOfSpan, '$');
            }
        }
        return str;
    }

    public static String saveViewScreenshot(Context context, View view) {
        FileOutputStream fos = null;
        // The view must already be measured; the bitmap takes its measured width and height.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        Drawable background = view.getBackground();
        // The background is drawn first and white is used when there is none, so the PNG has no
        // transparent areas where the view draws nothing.
        if (background != null) {
            background.draw(c);
        } else {
            c.drawColor(Color.WHITE);
        }
        view.draw(c);
        // write the bitmap as png to the file
        try {
            // A single fixed file name in the external cache is reused, so each call replaces the
            // previous screenshot.
            File file = new File(context.getExternalCacheDir(), "cuddle_screenshot" + ".png");
            if (file.exists()) {
                file.delete();
            }

            file.createNewFile();
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            file.setReadable(true, false);
            // Returns the path on success; any failure is printed and null is returned after the
            // stream is closed.
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static void shareFile(Context context, String screenshot, String shareFileMessage, boolean isEmail) {
        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_SUBJECT, shareFileMessage);

        if (isEmail) {
            // The email branch addresses the stored support address, or the bundled default when
            // none is saved. It replaces the subject set above with a feedback line that includes
            // the app's version name.
            String supportEmailId = Utility.getStringPreference(AskApplication.appContext, "SUPPORT_EMAIL", context.getResources().getString(R.string.support_email));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{supportEmailId});
            try {
                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback (v" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName + "): ");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            intent.setType("text/email");
        } else {
            intent.setType("image/png");
        }
        File fileWithinMyDir = new File(screenshot);
        // The file is shared through FileProvider with the app's provider authority, so the path
        // must lie inside a location that provider exposes.
        final Uri uri = FileProvider.getUriForFile(context,
                "ai.cuddle.salespulse.provider", fileWithinMyDir);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // A chooser is always shown, even if only one app can handle the intent.
        context.startActivity(Intent.createChooser(intent, "Share"));
    }

    public static String getElapsedTimeLabel(final Long startTime) {

        // A start time of 0 is treated as now, giving "0m". A null Long throws on unboxing.
        Long start = (startTime == 0L) ? System.currentTimeMillis() : startTime;

        Long minutes = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - start);
        String timeLabel = minutes.toString() + "m";
        // Minutes below 60 give "Nm", and from 60 minutes the label switches to whole hours. Past
        // 24 hours it switches to whole days: 90 minutes gives "1h", exactly 24 hours stays "24h",
        // and 25 hours gives "1 days".
        if (minutes > 59L) {
            Long hours = TimeUnit.MINUTES.toHours(minutes);
            timeLabel = hours.toString() + "h";

            if (hours > 24L) {
                Long days = TimeUnit.HOURS.toDays(hours);
                timeLabel = days.toString() + " days";
            }
        }
        return timeLabel;
    }


    public static String getAuthorizationHeader(Context context) {
        final String token = getStringPreference(context, "SHARED_PREF_ACCESS_TOKEN_KEY", null);
        // Returns null, not an empty header, when no access token is stored; otherwise the trimmed
        // token is prefixed with "Bearer ".
        return token != null ? new StringBuilder("Bearer ").append(token.trim()).toString() : token;
    }

}
