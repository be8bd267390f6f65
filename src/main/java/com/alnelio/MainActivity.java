/*
 * Runs a game inside the Egret runtime and links it to a channel SDK for login, logout, account
 * switching, payment, role reports and exit. onCreate shows a looping progress bar and starts SDK
 * init. A successful init calls initGame, which builds the runtime and registers the named
 * interfaces that the game calls. When the game calls onLogin, the bar stops, the notifiers are
 * installed and the SDK login opens. A login success is checked on a worker thread. Results reach
 * the game through handler messages on the main thread, and LoginHelper holds the online user and
 * the login flag.
 */
package com.alnelio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    // loading的相关view及params
    private WindowManager.LayoutParams loading_Params;
    /**
     * This view is added to the window twice: once in initLoadingView and again after initGame's
     * setContentView replaces the content. onLogin hides it with GONE.
     */
    private View loading_view;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * The animation thread and the main thread share this value. volatile lets the loop see a
     * stop. Writes happen under synchronized(this) so a step and a stop don't interleave. Any
     * value of 100 or more ends the animation.
     */
    private volatile int barValue;
    // egret的Api类
    private EgretNativeAndroid nativeAndroid;
    private final String TAG = "MainActivity";
    /**
     * Set in each onCreate. onWindowFocusChanged reads it to decide whether to switch to immersive
     * mode.
     */
    private static boolean hasNavigationBar = false;
    /**
     * Bound to the main looper. The bar thread and the LoginCheck thread post here, so every toast
     * and every runtime call runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 更新进度条的值
                case MessageId.MESSAGE_BAR_VALUE:
                    // Reads barValue when the message is handled, not when it was sent, so queued
                    // messages may show the same value or skip values.
                    progressBar.setProgress(barValue);
                    break;
                // 登录成功
                case MessageId.MESSAGE_LOGIN:
                    Toast.makeText(MainActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    // 通知egret登录成功
                    JSONObject obj = new JSONObject();
                    try {
                        // getOnlineUser is dereferenced without a null check; this message is only
                        // posted after setOnlineUser(userInfo) with a non-null user in
                        // loginNotifier.
                        UserInfo user = LoginHelper.instance().getOnlineUser();
                        obj.put("os", "android");
                        // UID and token are URL-encoded before they go into the JSON. If either
                        // step throws, obj keeps only the keys put so far, and loginOk is still
                        // sent with that partial object.
                        obj.put("userid", URLEncoder.encode(user.getUID(), "utf-8"));
                        obj.put("via", Extend.getInstance().getChannelType());
                        obj.put("pid", "YOUR_PID");
                        obj.put("appid", "YOUR_APP_ID");
                        obj.put("token", URLEncoder.encode(user.getToken(), "utf-8"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    nativeAndroid.callExternalInterface("loginOk", obj.toString());
                    break;
                // 登录失败
                case MessageId.MESSAGE_LOGIN_FAILED:
                    Toast.makeText(MainActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    nativeAndroid.callExternalInterface("loginFailed", "loginFailed");
                    break;
                // Posted when a logged-in user is replaced by a different UID, logged out or
                // switched away from.
                case MessageId.MESSAGE_LOGIN_CHANGE:
                    Toast.makeText(MainActivity.this, "账号退出", Toast.LENGTH_SHORT).show();
                    nativeAndroid.callExternalInterface("loginChange", "loginChange");
                    break;
                // 初始化游戏
                case MessageId.MESSAGE_INIT_GAME:
                    // initGame is also called directly from the init notifier. Each run here
                    // builds a fresh runtime and replaces the content view.
                    initGame();
                    break;
            }
        }
    };
    /**
     * Installed in onLogin. A success replaces the online user and hands the user to LoginCheck
     * for verification. A cancel or a failure goes straight to loginFailed.
     */
    LoginNotifier loginNotifier = new LoginNotifier() {

        // 登录成功
        @Override
        public void onSuccess(UserInfo userInfo) {
            // 登录成功后可以获取到userInfo，单机储存在userInfo,网游请在服务器进行验证
            if (userInfo != null) {
                Log.e(TAG, "登陆成功" + "\n\rUserID:  " + userInfo.getUID()
                        + "\n\rUserName:  " + userInfo.getUserName());

                LoginHelper helper = LoginHelper.instance();
                if (helper != null) {
                    if (helper.isLogin()) {
                        // Same UID means a re-login, so no change message is sent. getOnlineUser
                        // is dereferenced here, so isLogin being true must come with a non-null
                        // online user.
                        if (!helper.getOnlineUser().getUID().equals(userInfo.getUID())) {
                            // 如果已经登录，并且不是同一个usr,发送切换帐号的提示信息
                            handler.sendEmptyMessage(MessageId.MESSAGE_LOGIN_CHANGE);
                        }
                    }

                    // 重新设置当前在线账号信息
                    helper.setOnlineUser(userInfo);
                }

                // 由于网络等问题，最差情况下此时账号信息未被验证。
                // 如果要确保验证成功，最好将userInfo传给己方服务器进行验证。
                LoginCheck(userInfo);
            }
        }

        // 取消登录
        @Override
        public void onCancel() {
            Log.e(TAG, "取消登陆");
            // A cancel is reported to the game exactly like a failure.
            handler.sendEmptyMessage(MessageId.MESSAGE_LOGIN_FAILED);
        }

        // 登录失败
        @Override
        public void onFailed(String message, String trace) {
            Log.e(TAG, "登陆失败:" + message);
            handler.sendEmptyMessage(MessageId.MESSAGE_LOGIN_FAILED);
        }
    };

    /**
     * Clears the online user and the login flag. It tells the game only if someone had been logged
     * in. For most channel types it then reopens login.
     */
    LogoutNotifier logoutNotifier = new LogoutNotifier() {

        @Override
        public void onSuccess() {
            // 注销成功
            Log.e(TAG, "注销成功");
            LoginHelper helper = LoginHelper.instance();
            if (helper != null) {
                if (helper.isLogin()) {
                    // Checked before the flag is cleared, so loginChange goes out only when a user
                    // had actually been logged in.
                    handler.sendEmptyMessage(MessageId.MESSAGE_LOGIN_CHANGE);
                }
                // 清除当前在线账号信息
                helper.setOnlineUser(null);
                helper.setLogin(false);


                // With channel type 531 the login is not reopened here. Any other type schedules a
                // new login 200 ms later on LoginHelper's handler.
                if (Extend.getInstance().getChannelType() != 531) {
                    //  登录
                    helper.getHandler(MainActivity.this).postDelayed(new Runnable() {
                        public void run() {
                            Log.e("flgr", "logout in postAtTime");
                            User.getInstance().login(MainActivity.this);
                        }
                    }, 200);
                }
            }
        }

        @Override
        public void onFailed(String message, String trace) {
            // 注销失败
            Log.e(TAG, "注销失败:" + message);
        }
    };


    /**
     * The userInfo from a successful switch is not stored. State is cleared and a new login is
     * always scheduled 200 ms later, and that login supplies the user through loginNotifier.
     */
    SwitchAccountNotifier switchAccountNotifier = new SwitchAccountNotifier() {
        @Override
        public void onSuccess(UserInfo userInfo) {
            // 成功做注销处理
            LoginHelper helper = LoginHelper.instance();
            if (helper != null) {
                if (helper.isLogin()) {
                    handler.sendEmptyMessage(MessageId.MESSAGE_LOGIN_CHANGE);
                }
                // 清除当前在线账号信息
                helper.setOnlineUser(null);
                helper.setLogin(false);
                // 登录
                helper.getHandler(MainActivity.this).postDelayed(new Runnable() {
                    public void run() {
                        Log.e("flgr", "logout in postAtTime");
                        User.getInstance().login(MainActivity.this);
                    }
                }, 200);
            }
        }

        @Override
        public void onFailed(String message, String trace) {
            // 失败做错误处理
            Log.e(TAG, "切换账号失败:" + message);
        }

        @Override
        public void onCancel() {
            Log.e(TAG, "取消切换账号");
        }

    };

    /**
     * Installed only in onLogin, which the game itself triggers, so nativeAndroid is already built
     * when exit succeeds. The activity is finished before the runtime is told to exit.
     */
    ExitNotifier exitNotifier = new ExitNotifier() {
        @Override
        public void onSuccess() {
            MainActivity.this.finish();
            nativeAndroid.exitGame();
        }

        @Override
        public void onFailed(String message, String trace) {
            Log.e(TAG, "退出失败：" + message);
        }
    };

    /**
     * initLoadingView runs before initSdk because a successful init calls initGame, which re-adds
     * loading_view to the new content and needs it to exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 如果是横屏游戏，请设置参数为true
        QuickSDK.getInstance().setIsLandScape(false);

        // 该项是为了隐藏导航键功能
        hasNavigationBar = checkDeviceHasNavigationBar(getApplicationContext());
        Log.i("hgsqj", String.valueOf(hasNavigationBar));

        // 初始化loadingView
        initLoadingView();

        // 初始化SDK
        initSdk();

        // Passes the create lifecycle event to the SDK after its init call. The lifecycle
        // overrides below pass the other events on in the same way.
        Sdk.getInstance().onCreate(this);
    }

    /*
     * 初始化loading的相关view
     */
    private void initLoadingView() {
        // Wrap-content params pinned to the bottom centre, so the loader sits over whatever
        // content is current.
        loading_Params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        loading_Params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        loading_view = LayoutInflater.from(this).inflate(R.layout.loading_view, null);
        // addContentView layers the loader over the window content without replacing it.
        addContentView(loading_view, loading_Params);
        progressBar = loading_view.findViewById(R.id.bar);
        textView = loading_view.findViewById(R.id.textLoading);
        // The download text is replaced at once by the loading text, so only the second setText is
        // visible.
        textView.setText(R.string.txt_download);
        progressBar.setProgress(0);
        textView.setText(R.string.txt_loading);
        barValue = 0;

        // Animation thread only: it loops until onLogin or onDestroy sets barValue to 100, each step
        // sleeping 50 ms and posting a bar update.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Read without the lock. Because barValue is volatile, a stop written on the main
                // thread is seen here on the next pass.
                while (barValue < 100) {
                    doWork();
                    handler.sendEmptyMessage(MessageId.MESSAGE_BAR_VALUE);
                }
            }
        }.start();
    }

    /*
     * 更新进度条的值
     */
    private void doWork() {
        // A step from 99 wraps back to 0, so the loop in initLoadingView never ends on its own; a
        // full sweep of 0 to 99 takes about 100 x 50 ms = 5 s. Under the lock a step can't undo a
        // stop's 100: it takes it to 101, which ends the loop as well.
        synchronized (this) {
            barValue++;
            if (barValue == 100) {
                barValue = 0;
            }
        }
        // 模拟需工作一段时间（sleep）
        try {
            // The sleep happens outside the lock, so onLogin and onDestroy are not held up for 50
            // ms while they set the stop value.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // An interrupt only cuts this step short. The loop goes on until barValue reaches 100
            // or more.
            e.printStackTrace();
        }
    }

    /*
     * 初始化游戏
     */
    private void initGame() {
        // 初始化egret相关为
        nativeAndroid = new EgretNativeAndroid(this);
        // Returns before any config or interface is set. The game never starts, and the loader
        // keeps animating.
        if (!nativeAndroid.checkGlEsVersion()) {//检查OpenGL版本
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }
        // Develop config
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = true;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;

        // 设置外部组建，使egret与android可以通讯
        setExternalInterfaces();

        // 游戏配置文件地址
        String initUrl = "https://log.game.example:9002/datacenter/dcapi/client/client.htm";
        // Interfaces are registered just above, before initialize is called with the config URL.
        if (!nativeAndroid.initialize(initUrl)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
        } else {
            // 使用egret提供的view
            setContentView(nativeAndroid.getRootFrameLayout());
            // setContentView dropped the earlier content, including loading_view, so the loader is
            // added again with the same params on top of the runtime's layout.
            addContentView(loading_view, loading_Params);
        }
    }

    /*
     * 初始化Sdk相关参数 Sdk初始化之后开始启动游戏
     */
    private void initSdk() {
        // 这里设置SDK初始化回调
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {

            // 初始化成功
            @Override
            public void onSuccess() {
                // The toast shows, then initGame runs in the same callback. If init fails, the
                // game is never built and the bar keeps looping.
                Toast.makeText(MainActivity.this, "初始化成功", Toast.LENGTH_LONG).show();
                initGame();
            }

            // 初始化失败
            @Override
            public void onFailed(String message, String trace) {
                Toast.makeText(MainActivity.this, "初始化失败", Toast.LENGTH_LONG).show();
            }
        });

        // The init result comes through the notifier set just above, so that notifier is
        // registered before init is called.
        Sdk.getInstance().init(this, "YOUR_APP_ID",
                "YOUR_PRODUCT_CODE");
    }

    // 获得焦点时隐藏导航栏
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Both must hold: the window has focus, and the device reported a navigation bar when the
        // activity was created.
        if (hasFocus && hasNavigationBar) {
            hideNavigationBar();
        }
    }

    // 隐藏导航栏并设置布局控制
    private void hideNavigationBar() {
        final View decorView = getWindow().getDecorView();

        // Below KitKat nothing is hidden, because the immersive sticky flag first appears at that
        // API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final int flags =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

            decorView.setSystemUiVisibility(flags);

            // 系统栏再次显示时重新隐藏
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(final int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(flags);
                    }
                }
            });
        }
    }

    /**
     * Starts from the framework's config_showNavigationBar value. The qemu.hw.mainkeys system
     * property can then override it: "1" gives false, "0" gives true, and any other value keeps
     * the resource result. A reflection failure is swallowed, and the resource result stands.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // A missing resource gives id 0, which leaves the result false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // SystemProperties is reached by reflection. get is static, so the receiver passed to
            // invoke is ignored.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }

    // 登录
    private void onLogin() {
        // 停止loading进度并隐藏loading
        synchronized (this) {
            // Makes the bar loop exit on its next check. A later doWork step only pushes the value
            // above 100, which still ends the loop.
            barValue = 100;
        }
        if (loading_view != null)
            loading_view.setVisibility(View.GONE);

        // 设置登陆回调及注销回调
        QuickSDK.getInstance()
                .setLoginNotifier(loginNotifier)
                .setLogoutNotifier(logoutNotifier)
                .setSwitchAccountNotifier(switchAccountNotifier)
                .setExitNotifier(exitNotifier);

        // The notifiers are set just above so the login result has listeners. Calling onLogin
        // again re-installs the same notifier instances and opens login again.
        User.getInstance().login(this);
    }

    // 退出
    private void onLogout() {
        // 第一个参数为Activity

        User.getInstance().logout(this);

    }

    // 充值（充值接口的参数结构，请参考quick的文档）
    // 其中的extrasParams字段用来存回调数据，便于己方服务器或客户端验证充值的结果
    private void onRecharge(JSONObject jsonObject) throws JSONException {
        // 透传参数（回调信息）
        String callBackInfo = jsonObject.getString("extrasParams");
        // 创建OrderInfo类的实例
        final OrderInfo orderInfo = new OrderInfo();
        // 设置该次充值在游戏服上的订单号
        orderInfo.setCpOrderID(jsonObject.getString("cpOrderNo"));
        // 设置在SDK订单中显示的物品名称
        orderInfo.setGoodsName(jsonObject.getString("subject"));
        // 设置所购买物品的数量
        orderInfo.setCount(1);
        // 设置实际所需支付的金额
        orderInfo.setAmount(Float.parseFloat(jsonObject.getString("amount")));
        // 设置物品ID
        orderInfo.setGoodsID(jsonObject.getString("goodsId"));
        // 设置额外参数，便于己方服务器或应用客户端验证充值的结果
        orderInfo.setExtrasParams(callBackInfo);

        // This role object reads the keys userServer and userLevel, unlike initRoleInfo's
        // serverName and userRoleLevel. Any missing key throws JSONException before pay is
        // reached. amount is read as a string and parsed, so a non-numeric value throws
        // NumberFormatException.
        GameRoleInfo roleInfo = new GameRoleInfo();
        // 游戏区服ID，如：1区,2区...
        roleInfo.setServerID(jsonObject.getString("serverId"));
        // 游戏区服名称，必须传递正确，不能为空，如：双线一甲...
        roleInfo.setServerName(jsonObject.getString("userServer"));
        // 游戏角色名,必须传递正确，不能为空
        roleInfo.setGameRoleName(jsonObject.getString("userRoleName"));
        // 游戏角色ID,必须传递正确，不能为空
        roleInfo.setGameRoleID(jsonObject.getString("userRoleId"));
        // 游戏角色等级,必须传递正确，不能为空
        roleInfo.setGameUserLevel(jsonObject.getString("userLevel"));
        // 设置支付回调
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {

            //充值成功
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                // Success is only logged. Nothing is sent back to the game from this notifier.
                Log.e(TAG, "支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID);
            }

            // 取消支付
            @Override
            public void onCancel(String cpOrderID) {
                Log.e(TAG, "支付取消，cpOrderID:" + cpOrderID);
                Toast.makeText(getApplication(), "支付取消", Toast.LENGTH_LONG).show();
            }

            // 充值失败
            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                Log.e(TAG, "支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:" + message);
                Toast.makeText(getApplication(), "支付失败", Toast.LENGTH_LONG).show();
            }
        });
        // 第一个参数为Activity，接下来为之前创建的OrderInfo和roleInfo实例
        Payment.getInstance().pay(MainActivity.this, orderInfo, roleInfo);
    }

    /**
     * Every field is read with getString, so each listed key must be present or a JSONException
     * stops the report. org.json turns numeric values into strings, so numbers in the message are
     * accepted.
     */
    private GameRoleInfo initRoleInfo(JSONObject jsonObject) throws JSONException {
        // 创建GameRoleInfo类的实例
        GameRoleInfo roleInfo = new GameRoleInfo();

        // 游戏区服ID，如：1区,2区...
        roleInfo.setServerID(jsonObject.getString("serverId"));
        // 游戏区服名称，必须传递正确，不能为空，如：双线一甲...
        roleInfo.setServerName(jsonObject.getString("serverName"));
        // 游戏角色名,必须传递正确，不能为空
        roleInfo.setGameRoleName(jsonObject.getString("userRoleName"));
        // 游戏角色ID,必须传递正确，不能为空
        roleInfo.setGameRoleID(jsonObject.getString("userRoleId"));
        // 游戏角色等级,必须传递正确，不能为空
        roleInfo.setGameUserLevel(jsonObject.getString("userRoleLevel"));
        // 当前角色所拥有的vip等级
        roleInfo.setVipLevel(jsonObject.getString("vipLevel"));
        // 游戏角色当前拥有的游戏货币数量
        roleInfo.setGameBalance(jsonObject.getString("userRoleBalance"));
        // 游戏角色所属帮派
        roleInfo.setPartyName(jsonObject.getString("partyName"));
        // 角色建立时间
        roleInfo.setRoleCreateTime(jsonObject.getString("roleCreateTime"));
        // 帮派id
        roleInfo.setPartyId(jsonObject.getString("partyId"));
        // 性别
        roleInfo.setGameRoleGender(jsonObject.getString("gameRoleGender"));
        // 战斗力
        roleInfo.setGameRolePower(jsonObject.getString("gameRolePower"));
        // 帮派职位Id
        roleInfo.setPartyRoleId(jsonObject.getString("partyRoleId"));
        // 帮派职位名称
        roleInfo.setPartyRoleName(jsonObject.getString("partyRoleName"));
        // 职业Id
        roleInfo.setProfessionId(jsonObject.getString("professionId"));
        // 职业名称
        roleInfo.setProfession(jsonObject.getString("profession"));
        // 好友名单
        roleInfo.setFriendlist(jsonObject.getString("friendlist"));
        return roleInfo;
    }

    private void sendRoleInfo(JSONObject jsonObject, int type) throws JSONException {
        // Type 1 comes only from onCreaterole, so the boolean is true only for role creation.
        // Entering the game and levelling up both pass 0.
        User.getInstance().setGameRoleInfo(this, initRoleInfo(jsonObject),
                (type == 1));

    }

    @Override
    protected void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // nativeAndroid is null until initGame runs, and pause and resume can arrive before SDK
        // init completes.
        if (nativeAndroid != null) {
            nativeAndroid.pause();
        }
        Sdk.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nativeAndroid != null) {
            nativeAndroid.resume();
        }
        Sdk.getInstance().onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onBackPressed() {
        // If the SDK provides its own exit dialog, it is used directly. Otherwise a local confirm
        // dialog is shown, and its OK calls the same exit. The exit success arrives at
        // exitNotifier.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(MainActivity.this);

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("退出").setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 退出游戏回调
                            Sdk.getInstance().exit(MainActivity.this);
                        }
                    }).setNegativeButton("取消", null).show();
        }

    }

    // 给egret实现外调的回调内容
    private void setExternalInterfaces() {

        //	callExternalInterface函数回调
        nativeAndroid.setExternalInterface("sendToNative",
                new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String message) {
                        String str = "Native get message: ";
                        str += message;
                        Log.d(TAG, str);
                        // Echoes the message back to the game, prefixed with "Native get message: ".
                        nativeAndroid.callExternalInterface("sendToJS", str);
                    }
                });

        // 登录
        nativeAndroid.setExternalInterface("onLogin",
                new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String message) {
                        // The message payload is ignored. Any call starts the login flow.
                        onLogin();
                    }
                });

        // 注销
        nativeAndroid.setExternalInterface("onLogout",
                new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String message) {
                        Log.e("flgr", "onLogoutonLogoutonLogoutonLogoutonLogout");
                        onLogout();
                    }
                });

        // 充值 (传入订单及角色信息的json)
        nativeAndroid.setExternalInterface("onPay",
                new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String message) {
                        try {
                            // JSONUtil.GetJSON parses the payload. A JSONException from parsing or
                            // from a missing field is printed, and the payment is skipped.
                            onRecharge(JSONUtil.GetJSON(message));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

        // 统计角色信息(进入游戏)
        nativeAndroid.setExternalInterface("onGameStart",
                new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String message) {
                        try {
                            // Entering the game is reported with type 0, the same as a level-up.
                            sendRoleInfo(JSONUtil.GetJSON(message), 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

        // 统计角色信息(创建角色)
        nativeAndroid.setExternalInterface("onCreaterole",
                new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String message) {
                        try {
                            sendRoleInfo(JSONUtil.GetJSON(message), 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

        // 统计角色信息(角色升级)
        nativeAndroid.setExternalInterface("onLevelUp",
                new INativePlayer.INativeInterface() {
                    @Override
                    public void callback(String message) {
                        try {
                            sendRoleInfo(JSONUtil.GetJSON(message), 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the bar thread so it doesn't keep posting updates to the handler after the
        // activity is destroyed.
        synchronized (this) {
            barValue = 100;
        }
        Sdk.getInstance().onDestroy(this);
    }

    /**
     * Runs the check off the main thread because executeHttpGet blocks. In debug mode login is
     * accepted with no request. Otherwise the online user's uid and token are sent to the check
     * URL. Only a body of "1", or "SUCCESS" in any letter case, counts as success, and every
     * outcome is posted as one message.
     */
    public void LoginCheck(final UserInfo user) {
        // user must be non-null. Its only caller, loginNotifier, checks this first.
        Log.e("flgr", "LoginCheck user:" + user.toString());

        // 启动线程处理网络登录验证
        new Thread() {
            @Override
            public void run() {
                super.run();

                // 默认为错误
                int tipsId = MessageId.MESSAGE_LOGIN_FAILED;

                // 加入登录验证，验证是否真的获得了登录
                LoginHelper helper = LoginHelper.instance();
                if (helper == null) {
                    // 理论上不应该发生
                    Toast.makeText(MainActivity.this, "Error, helper为null", Toast.LENGTH_SHORT).show();
                } else {
                    if (helper.isDebug()) {
                        // 仅为调试状态
                        helper.setLogin(true);
                        tipsId = MessageId.MESSAGE_LOGIN;
                        handler.sendEmptyMessage(tipsId);
                    } else {
                        String result = null;
                        String url = null;
                        try {
                            url = "https://log.game.example:9001/openGame/androidUserLoginStatus.htm" + createLoginURL();
                            Log.e("flgr", "LoginCheck url created");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        if (url != null) {
                            // 向指定路径提交登录票据，验证登录是否真实有效
                            result = LoginHelper.executeHttpGet(url);
                            Log.e("flgr", "LoginCheck result:" + result);
                            // result is checked for null before equals is called. Any other body
                            // counts as failure, including an empty one, and it clears the login
                            // flag.
                            if (result != null && (result.equals("1") || result.equalsIgnoreCase("SUCCESS"))) {
                                // 验证成功
                                tipsId = MessageId.MESSAGE_LOGIN;
                                // 已登录
                                helper.setLogin(true);
                            } else {
                                helper.setLogin(false);
                            }
                            handler.sendEmptyMessage(tipsId);
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * 根据当前在线账号生成验证登录有效性的URL参数
     *
     * @return 未登录时为null
     * @throws UnsupportedEncodingException
     */
    private String createLoginURL() throws UnsupportedEncodingException {

        String url = null;
        LoginHelper helper = LoginHelper.instance();

        // Builds the query string from the online user, with both values URL-encoded. For example,
        // uid "a b" and token "x/y" become ?uid=a+b&token=x%2Fy.
        if (helper != null && helper.getOnlineUser() != null) {
            UserInfo user = helper.getOnlineUser();

            // url编码
            url = "?uid="
                    + URLEncoder.encode(user.getUID(), "utf-8")
                    + "&token=" + URLEncoder.encode(user.getToken(), "utf-8");
        } else {
            // Called on the verification thread, so the toast is shown on the main thread.
            handler.post(new Runnable() {
                public void run() {
                    Toast.makeText(MainActivity.this, "未登录", Toast.LENGTH_SHORT).show();
                }
            });
        }
        return url;
    }
}
