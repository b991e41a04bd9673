/*
 * Fronts a game SDK whose real implementation, an ISdk, is fetched, loaded and initialized at run
 * time, and forwards each game call to it once loaded. init first asks updateSdk for newer SDK
 * files. It then loads the implementation on a background thread and calls its init on the main
 * thread, replaying any login that was requested meanwhile. Before loading, calls report code
 * 4098, return empty strings, fall back to a built-in exit dialog or do nothing. A separate
 * game-update check, started by needUpdate(Context), shows a blocking dialog and sets mNeedUpdate,
 * which makes init return at once until the check finds no update.
 */
package com.valmelor.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valmelor.gamesdk.core.ISdk;
import com.valmelor.gamesdk.dialog.MaterialDialog;
import com.valmelor.gamesdk.exception.XKCallbackNullException;
import com.valmelor.gamesdk.exception.XKMissActivityException;
import com.valmelor.gamesdk.exception.XKPayInfoNullException;
import com.valmelor.gamesdk.http.HttpManager;
import com.valmelor.gamesdk.http.SdkUpdateApi;
import com.valmelor.gamesdk.http.SdkUpdateService;
import com.valmelor.gamesdk.http.Update;
import com.valmelor.gamesdk.keep.GameParamInfo;
import com.valmelor.gamesdk.keep.OrderInfo;
import com.valmelor.gamesdk.keep.PaymentInfo;
import com.valmelor.gamesdk.keep.XKCallback;
import com.valmelor.gamesdk.keep.XKLogLevel;
import com.valmelor.gamesdk.loader.AbsAssetsSdk;
import com.valmelor.gamesdk.update.IUpdateAgent;
import com.valmelor.gamesdk.update.IUpdateParser;
import com.valmelor.gamesdk.update.IUpdatePrompter;
import com.valmelor.gamesdk.update.OnDownloadListener;
import com.valmelor.gamesdk.update.OnFailureListener;
import com.valmelor.gamesdk.update.UpdateError;
import com.valmelor.gamesdk.update.UpdateInfo;
import com.valmelor.gamesdk.update.UpdateManager;
import com.valmelor.gamesdk.util.DownloadUtil;
import com.valmelor.gamesdk.util.UpdateUtil;
import com.valmelor.gamesdk.widget.DefaultLogoView;

import java.io.File;
import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Used as one lazily created instance, so the loaded sdk and all dialog and flag state are shared
 * by every caller.
 */
public class XKGameSdk {

    public static final String LOGO_LANDSCAPE_EXT = "com_valmelor_logo_landscape.png";
    public static final String LOGO_PORTRAIT_EXT = "com_valmelor_logo_portrait.png";
    /**
     * Built once when the class is first loaded: the external storage root plus an XKSDK folder,
     * ending in a separator.
     */
    public static final String DB_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "XKSDK" + File.separator;
    public static boolean localMode = false;

    private Application application;
    /**
     * Progress dialog shown while init runs.
     */
    private Dialog mDialog;
    /**
     * Logo overlay added by showLogo; on success it is handed to the implementation's init, on
     * failure removed by hideLogo.
     */
    private DefaultLogoView logoView = null;
    private static XKGameSdk gameSdk;
    /**
     * The loaded implementation; null until a load in init succeeds, and every forwarding method
     * checks it.
     */
    private ISdk sdk;
    /**
     * True from the start of init until sdk.init is called or the load fails; it blocks re-entry
     * and makes login defer.
     */
    private boolean mIsIniting = false;
    /**
     * Set together with mLogincallback when login is called during init, so that login can be
     * replayed right after sdk.init.
     */
    private boolean mNeedAutoCallLogin = false;
    private XKCallback<String> mLogincallback;
    private MaterialDialog mExitDialog;

    /**
     * Set once the update parser has read a valid reply; onFailure then re-offers the update
     * instead of checking again.
     */
    private boolean mChecked = false;
    private MaterialDialog mUpdateDialog;
    /**
     * Update checker configured once in initUpdate and reused by needUpdate(Context) and
     * postUpdate.
     */
    private UpdateManager.Builder mUpdateBuild;
    private Handler mUpdateHandler;
    /**
     * True while the game-update check is pending or offering an update; init returns at once
     * while it is set.
     */
    private boolean mNeedUpdate = false;

    /**
     * Double-checked creation: the outer test skips locking once built, the inner test stops two
     * threads that both passed it from making two instances.
     */
    public static XKGameSdk defaultSDK() {
        if (gameSdk == null) {
            synchronized (XKGameSdk.class) {
                if (gameSdk == null)
                    gameSdk = new XKGameSdk();
            }
        }
        return gameSdk;
    }

    private XKGameSdk() {

    }

    public void init(Activity activity, XKLogLevel log, boolean normal, GameParamInfo gameParamInfo, String channel, XKCallback<String> callback) throws XKCallbackNullException, XKMissActivityException {
        // Same as the full init, without the logo overlay.
        init(activity, log, normal, gameParamInfo, channel, callback,false);
    }



    public void init(Activity activity, XKLogLevel log, boolean normal, GameParamInfo gameParamInfo, String channel, XKCallback<String> callback, boolean
            isShowLogo)
            throws XKCallbackNullException,
            XKMissActivityException {

        if(mNeedUpdate){
            return;
        }

        // The progress dialog is created only while mDialog is null; because it is only dismissed
        // and never cleared, later init calls do not show it again.
        if(mDialog==null){
            mDialog = ProgressDialog.show(activity, "", "SDK初始化中,请稍等", true, false);
        }

        // A second init while one is running gets only the dialog check above; its callback is
        // neither stored nor called.
        if (!mIsIniting) {

            mIsIniting = true;
            Log.e("TAG", "XKGameSdk init enter");
            // The logo is shown only on a first load, when neither an implementation nor a logo
            // view exists yet.
            if(sdk==null && logoView==null && isShowLogo){
                Log.e("TAG", "显示LOGO");
                //显示Logo
                showLogo(activity);
            }

            // Since activity is typed Activity, this test fails only for null.
            if (!(activity instanceof Activity)) {
                Log.e("TAG", "activity params is not activity");
                throw new XKMissActivityException();
            }

            if (callback == null) {
                Log.e("TAG", "callback params is null");
                throw new XKCallbackNullException();
            }

            // The application is kept for the asset load and for the update requests.
            application = activity.getApplication();

            // An implementation that is already loaded is not re-initialized; the caller just gets
            // code 4096 at once.
            if (sdk != null) {
                callback.onResult(4096, "云帆SDK初始化成功!");
            } else {
                //加载更新文件
                Log.e("TAG", "sdk开始更新");
                // Newer SDK files are fetched first; both updateSdk paths report 4096 on a failed
                // request or an empty file list, so a failed check does not stop the load.
                updateSdk(new XKCallback<String>() {
                    @Override
                    public void onResult(int responseCode, String param) {
                        // Any code other than 4096 here can come only from the
                        // DownloadUtil.download path.
                        if (responseCode == 4096) {

                            new AsyncTask<Void, Void, Void>() {

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                }

                                @Override
                                protected Void doInBackground(Void... params) {
                                    //加载真实SDK
                                    Log.e("TAG","读取真实sdk文件");
                                    // Loading runs off the main thread; the result lands in the
                                    // shared sdk field that onPostExecute reads.
                                    AbsAssetsSdk.defaultAssetsSdk().loadAssets(application);
                                    sdk = AbsAssetsSdk.defaultAssetsSdk().defaultSdk(application);
                                    //加载完毕
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    super.onPostExecute(aVoid);
                                    if(mDialog!=null){
                                        mDialog.dismiss();
                                    }
                                    Log.e("TAG", "加载真实sdk 关闭Logo");
                                    // Retries the load on the main thread if the background
                                    // attempt left sdk null.
                                    loadLibrary();
                                    //初始化SDK
                                    if (sdk != null) {
                                        // The logo view, if any, goes to the implementation along
                                        // with the original arguments; it is not hidden here.
                                        sdk.init(activity, logoView, log, normal, gameParamInfo, channel, callback);
                                        mIsIniting = false;
                                        // A login requested during init is replayed now that sdk
                                        // is set and mIsIniting is false, so it takes the
                                        // immediate path.
                                        if(mNeedAutoCallLogin){
                                            try {
                                                login(mLogincallback);
                                            } catch (XKCallbackNullException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        // On failure the logo is removed after a 4-second delay
                                        // and the caller gets code 4097.
                                        hideLogo(activity, callback);
                                        callback.onResult(4097, "云帆SDK初始化失败!");
                                        mIsIniting = false;
                                    }
                                }
                            }.execute();
                        } else {
                            // A non-4096 update result ends init here without loading anything.
                            if(mDialog!=null){
                                mDialog.dismiss();
                            }
                            mIsIniting = false;
                            callback.onResult(4097, "云帆SDK初始化失败!");
                        }
                    }
                });
            }
        }
    }


    /**
     * Does nothing when sdk is already set.
     */
    private void loadLibrary(){
        if (sdk == null) {
            AbsAssetsSdk.defaultAssetsSdk().loadAssets(application);
            sdk = AbsAssetsSdk.defaultAssetsSdk().defaultSdk(application);
        }
    }

    /**
     * 登录
     *
     * @param callback 回调
     */
    public void login(XKCallback<String> callback) throws XKCallbackNullException {
        // During init the callback is only stored; a null one is caught when it is replayed after
        // init, where the exception is printed.
        if(mIsIniting){
            mLogincallback = callback;
            mNeedAutoCallLogin = true;
        }else{
            if (callback == null)
                throw new XKCallbackNullException();

            // Before loading, sdkInited sends code 4098 with a prompt to initialize.
            if (sdk != null)
                sdk.login(callback);
            else
                sdkInited(callback);
        }
    }

    /**
     * 支付
     *
     * @param server    充值信息
     * @param callback 回调
     */
    public void pay(PaymentInfo server, XKCallback<OrderInfo> callback) throws XKCallbackNullException, XKPayInfoNullException {
        if (callback == null)
            throw new XKCallbackNullException();

        if (server == null)
            throw new XKPayInfoNullException();

        // Unlike the other calls, pay reports code 4098 with a null order when nothing is loaded.
        if (sdk != null)
            sdk.pay(server, callback);
        else
            callback.onResult(4098, null);
    }
    public void setLogoutNotifyListener(XKCallback<String> callback) throws XKCallbackNullException {
        if (callback == null)
            throw new XKCallbackNullException();
        if (sdk != null)
            sdk.setLogoutNotifyListener(callback);
        else
            sdkInited(callback);
    }

    /**
     * 进入用户中心
     */
    public void enterUserCenter(XKCallback<String> callback) throws XKCallbackNullException {
        if (callback == null)
            throw new XKCallbackNullException();
        if (sdk != null)
            sdk.enterUserCenter(callback);
        else
            sdkInited(callback);
    }

    /**
     * 进入客服中心
     */
    public void enterConnectClient(XKCallback<String> callback) throws XKCallbackNullException {

        if (callback == null)
            throw new XKCallbackNullException();

        if (sdk != null)
            sdk.enterConnectClient(callback);
        else
            sdkInited(callback);
    }


    /**
     * 注销当前账号
     */
    public void logout() {
        // With no implementation, sdkInited(null) sends nothing, so logout then has no effect.
        if (sdk != null)
            sdk.logout();
        else
            sdkInited(null);

    }

    /**
     * 退出游戏
     * @param activity      activity
     * @param VistorLogic   是否交给SDK处理退出
     * @param callback      回调
     * @throws XKCallbackNullException
     */
    public void exitSDK(Activity activity, boolean VistorLogic, XKCallback<String> callback) throws XKCallbackNullException, XKMissActivityException {
        if (callback == null)
            throw new XKCallbackNullException();

        if (!(activity instanceof Activity))
            throw new XKMissActivityException();

        // A loaded implementation handles exit only when VistorLogic is true; when it is false the
        // built-in dialog is used in every case.
        if (VistorLogic) {
            if (sdk != null)
                sdk.exitSDK(activity, callback);
            else
                showDefaultExitDialog(activity, callback);
        } else {
            //显示默认退出对话框
            showDefaultExitDialog(activity, callback);
        }
    }


    public void exitSDK(Activity activity, XKCallback<String> callback) throws XKCallbackNullException, XKMissActivityException {
        if (callback == null)
            throw new XKCallbackNullException();

        if (!(activity instanceof Activity))
            throw new XKMissActivityException();

        // Here the loaded implementation handles exit whenever it exists.
        if (sdk != null)
            sdk.exitSDK(activity, callback);
        else
            showDefaultExitDialog(activity, callback);
    }


    public void needUpdate(boolean isAlway, XKCallback<String> callback) throws XKCallbackNullException {

        if (callback == null)
            throw new XKCallbackNullException();

        if (sdk != null) {
            sdk.needUpdate(isAlway, callback);
        } else {
            sdkInited(callback);
        }
    }

    /**
     * 获取uuid
     * @return uuid
     */
    public String getUuid() {

        // Before the implementation loads this returns an empty string rather than null; getUnid
        // and getUsid do the same.
        return sdk == null ? "" : sdk.getUuid();
    }

    /**
     * 获取unid
     * @return unid
     */
    public String getUnid() {

        return sdk == null ? "" : sdk.getUnid();
    }

    public String getUsid() {

        return sdk == null ? "" : sdk.getUsid();
    }



    public void createFloatButton(Activity activity) {
        // The float-button methods do nothing before loading.
        if (sdk != null) {
            sdk.createFloatButton(activity);
        }
    }

    /**
     * 销毁悬浮窗
     */
    public void destoryFloatButton(Activity activity) {

        if (sdk != null) {
            sdk.destoryFloatButton(activity);
        }
    }

    /**
     * 显示
     */
    public void showFloatButton(Activity activity) {

        if (sdk != null) {
            sdk.showFloatButton(activity);
        }
    }

    /**
     * 隐藏
     */
    public void hideFloatButton(Activity activity) {

        if (sdk != null) {
            sdk.hideFloatButton(activity);
        }
    }


    public void needUpdate(Context context) {

        // Keeps init blocked until the prompter finds no update and clears this flag.
        mNeedUpdate = true;

        initUpdate(context);
        // initUpdate has to run first because it creates the dialog and the builder used here.
        mUpdateDialog.showLoading().show();
        mUpdateBuild.check();
    }

    private void initUpdate(final Context context) {

        // The dialog and the builder are each built only once and reused by later checks, keeping
        // the first context they were given.
        if (mUpdateDialog == null) {
            mUpdateDialog = new MaterialDialog(context);
            mUpdateDialog.setNegativeListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    ((Activity)context).finish();
                    // Declining the update finishes the context, which the cast requires to be an
                    // Activity, and ends the process.
                    System.exit(0);
                }
            }).setCanCancel(false)
                    .setCanCancelOnTouchOutsize(false)
                    .setContent("正在检测游戏更新...")
                    .showLoading();
        }

        if (mUpdateBuild == null) {
            // The request carries the game's package name, passed through AESHelper.encrypt, as
            // the data parameter.
            mUpdateBuild = UpdateManager.create(context)
                    .setUrl("http://fx.sdkvendor.example/index/updategame?data=" + AESHelper.encrypt("package=" + context.getPackageName()))
                    .setParser(new IUpdateParser() {
                        @Override
                        public UpdateInfo parse(String source) throws Exception {
                            try {
                                // The reply goes through AESHelper.decrypt before parsing; a
                                // missing field or a bad number is caught and yields null.
                                JSONObject json = new JSONObject(AESHelper.decrypt(source));
                                // Only a result of 0 together with a data object counts as a valid
                                // reply.
                                if (!json.isNull("result") && json.getInt("result") == 0 && !json.isNull("data")) {
                                    mChecked = true;
                                    JSONObject data = json.getJSONObject("data");
                                    UpdateInfo info = new UpdateInfo();
                                    info.md5 = data.getString("md5");
                                    info.versionCode = Integer.parseInt(data.getString("new_version"));
                                    info.url = data.getString("callback");
                                    info.versionCodeValmelor = Integer.parseInt(data.getString("edition"));
                                    //对比版本
                                    info.hasUpdate = info.versionCode > getVersionCode(context);
                                    return info;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    })
                    .setPrompter(new IUpdatePrompter() {
                        @Override
                        public void prompt(final IUpdateAgent agent) {
                            if (agent.getInfo().hasUpdate) {
                                // Normal mode lets the user accept; the negative button set in
                                // initUpdate still exits.
                                mUpdateDialog.showNormal();
                                mUpdateDialog.setContent("发现了一个新版本,是否更新到最新版?");
                                mUpdateDialog.setPositiveListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Starts the download and resets the shown progress to
                                        // zero.
                                        agent.update();
                                        mUpdateDialog.setContent("游戏正在更新，请稍等......");
                                        mUpdateDialog.setProgress(0f, 0);
                                    }
                                });
                            } else {
                                // With no update the dialog closes and init is allowed to run
                                // again.
                                mUpdateDialog.dismiss();
                                mNeedUpdate = false;
                            }
                        }
                    })
                    .setOnDownloadListener(new OnDownloadListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onProgress(float progress, long bytesTotal) {

                            // Progress and total size go straight to the dialog.
                            mUpdateDialog.setProgress(progress, bytesTotal);
                        }

                        @Override
                        public void onFinish() {

                        }
                    })
                    .setOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(UpdateError error) {
                            // After a parsed reply, a failure is treated as a failed download, so
                            // the prompt returns with a retry toast; before that, the check itself
                            // is retried.
                            if (mChecked) {
                                mUpdateDialog.setContent("发现了一个新版本,是否更新到最新版?");
                                mUpdateDialog.showNormal();
                                Toast.makeText(context, "更新失败,请重试!", Toast.LENGTH_SHORT).show();
                            } else {
                                postUpdate();
                            }
                        }
                    })
                    .setWifiOnly(false);
        }
    }

    private void postUpdate() {

        // One main-looper handler is created lazily and reused for every retry.
        if (mUpdateHandler == null) {
            mUpdateHandler = new Handler(Looper.getMainLooper());
        }
        // Re-runs the check 4000 ms later; each failure before a parsed reply comes back here, so
        // the check repeats at 4-second steps.
        mUpdateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                mUpdateBuild.check();
            }
        }, 4000);
    }

    /**
     * 获取versionCode
     *
     * @return 版本
     */
    private int getVersionCode(Context context) {

        PackageManager pm = context.getPackageManager();
        // Stays 0 if the package lookup fails, so any positive new_version then counts as an
        // update.
        int versionCode = 0;
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * 显示退出对话框
     */
    private void showDefaultExitDialog(Activity activity, final XKCallback<String> callback) {

        // The dialog is built only when none exists, and its listeners keep the callback passed at
        // build time.
        if (mExitDialog == null) {
            mExitDialog = new MaterialDialog(activity)
                    .setTitle("温馨提示")
                    .setContent("是否退出游戏?")
                    .setNegative("取消")
                    .setNegativeListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel reports 4113 and clears the field, so the next call builds a
                            // new dialog with that call's callback.
                            callback.onResult(4113, "");
                            mExitDialog.dismiss();
                            mExitDialog = null;
                        }
                    })
                    .setPositive("退出")
                    .setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirm clears the dialog first and then reports 4112.
                            mExitDialog.dismiss();
                            mExitDialog = null;
                            callback.onResult(4112, "");
                        }
                    })
                    .setCanceledListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Dismissing with back also reports 4113 and clears the field.
                            callback.onResult(4113, "");
                            mExitDialog.dismiss();
                            mExitDialog = null;
                        }
                    });
        }

        mExitDialog.show();
    }

    /**
     * Returns whether sdk is loaded; when it is not, a non-null callback gets code 4098 with a
     * prompt, and because is is set first, an exception from the callback is swallowed and false
     * is still returned.
     */
    private boolean sdkInited(XKCallback callback) {
        boolean is = true;
        try {
            is = (sdk != null);
            if (!is && callback != null)
                callback.onResult(4098, "请初始化SDK!");
        } catch (Exception e) {

        }
        return is;
    }

    /**
     * 显示Logo
     */
    private void showLogo(Context context) {
        // Adds logoView as a full-screen, non-focusable application window anchored at the
        // top-left, so it covers the activity without taking key focus.
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        wmParams.format = PixelFormat.RGB_565;
        wmParams.x = 0;
        wmParams.y = 0;
        wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.TOP | Gravity.LEFT;

        // The view is reused across calls; adding one that is already attached throws, and that
        // exception is ignored like any other.
        if (logoView == null) {
            logoView = new DefaultLogoView(context);
        }

        try {
            m.addView(logoView, wmParams);
        } catch (Exception e) {

        }
    }

    /**
     * 移除Logo
     *
     * @param context  上下文
     * @param callback 回调
     */
    private void hideLogo(Context context, XKCallback callback) {
        // Removal is posted 4 seconds later on the main looper, and a failed removal is ignored.
        if (logoView != null) {
            final WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        m.removeView(logoView);
                    } catch (Exception e) {
                    }
                }
            }, 4000);
        }
    }

    /**
     * isHttpOk picks the transport: false uses the SdkUpdateService client, true builds a raw
     * OkHttp request here.
     */
    private void updateSdk(final XKCallback<String> callback, boolean isHttpOk) {

        if (!isHttpOk) {
            updateSdk(callback);
        } else {
            // The request runs on an io thread, and results are delivered on the main thread.
            Observable.create(new Observable.OnSubscribe<Update>() {
                @Override
                public void call(Subscriber<? super Update> subscriber) {

                    // The installed version code from UpdateUtil goes in the version query
                    // parameter.
                    Request request = new Request.Builder()
                            .url("http://api.sdkvendor.example/appfile/getfile?version=" + UpdateUtil.getVersionCode(application))
                            .build();
                    try {
                        Response response = HttpManager.getOkHttpClient().newCall(request).execute();
                        // A non-2xx status becomes an IOException, so it reaches onError like a
                        // network failure.
                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected code " + response);
                        }

                        // The body is read once and mapped to Update by Gson.
                        subscriber.onNext(new Gson().fromJson(response.body().string(), Update.class));
                        subscriber.onCompleted();

                    } catch (IOException e) {
                        e.printStackTrace();

                        subscriber.onError(new Throwable("网络连接失败"));
                    }
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Update>() {
                        @Override
                        public void call(Update update) {
                            Log.e("TAG", "sdk更新http为true");
                            // Only code 0 with a non-empty file list starts a download, which then
                            // takes over the callback; every other case reports 4096 so init goes
                            // on.
                            if (update != null && update.code() == 0) {
                                if (update.data().size() > 0) {
                                    Log.e("TAG", "下载最新sdk文件");
                                    DownloadUtil.download(update.data(), callback);
                                } else {
                                    callback.onResult(4096, "");
                                }
                            } else {
                                callback.onResult(4096, "");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Log.e("TAG", "sdk更新http为false");
                            throwable.printStackTrace();
                            // Request errors also report 4096, so this check never blocks init.
                            if (callback != null)
                                callback.onResult(4096, "");

                        }
                    });
        }
    }

    private void updateSdk(final XKCallback<String> callback) {

        // Same flow as the OkHttp path, but the request goes through the SdkUpdateService API,
        // with the version code sent as a string.
        SdkUpdateApi api = HttpManager.client(SdkUpdateService.class).service();
        api.update(UpdateUtil.getVersionCode(application) + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Update>() {
                    @Override
                    public void call(Update update) {
                        Log.e("TAG", "sdk更新http为true");
                        if (update != null && update.code() == 0) {
                            if (update.data().size() > 0) {
                                Log.e("TAG", "下载最新sdk文件");
                                DownloadUtil.download(update.data(), callback);
                            } else {
                                callback.onResult(4096, "");
                            }
                        } else {
                            callback.onResult(4096, "");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("TAG", "sdk更新http为false");
                        throwable.printStackTrace();
                        if (callback != null)
                            callback.onResult(4096, "");

                    }
                });
    }
}
