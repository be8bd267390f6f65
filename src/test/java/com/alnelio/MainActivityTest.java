package com.alnelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quicksdk.entity.UserInfo;
import com.sun.net.httpserver.HttpsServer;

import example.game.log.LoginStatusServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.SSLContext;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Keys are bare and values single-quoted, which org.json's parser accepts;
     * roleInfoReachesTheSdkWithTheCreateFlag expects every value copied in this order into the
     * logged role.
     */
    private static final String ROLE = "{serverId:'s1',serverName:'S1',userRoleName:'rn',userRoleId:'r1',"
            + "userRoleLevel:'9',vipLevel:'2',userRoleBalance:'50',partyName:'pn',roleCreateTime:'t',"
            + "partyId:'p1',gameRoleGender:'f',gameRolePower:'99',partyRoleId:'pr1',partyRoleName:'prn',"
            + "professionId:'c1',profession:'mage',friendlist:'none'}";
    /**
     * The pay test expects amount '6' to arrive as amount=6.0 and count as 1, with cpOrderNo
     * logged as cpOrderID and subject as goodsName.
     */
    private static final String ORDER = "{cpOrderNo:'o1',subject:'gems',amount:'6',goodsId:'g1',"
            + "extrasParams:'x',serverId:'s1',userServer:'S1',userRoleName:'rn',userRoleId:'r1',userLevel:'9'}";
    /**
     * One server serves every test in the class; it is started in startServer and stopped in
     * stopServer.
     */
    private static HttpsServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The activity's private field "nativeAndroid", read by reflection in launch(); renaming that
     * field breaks every test.
     */
    private EgretNativeAndroid game;

    @BeforeClass
    public static void startServer() throws Exception {
        // The JDK's TLS classes, which the server uses, are set up now: once Robolectric puts Conscrypt
        // first, they would take its EC parameters, which they can't use.
        SSLContext.getDefault().createSSLEngine();
        // The file named as the JVM's trust store doubles as the server's PKCS12 key store, with
        // the same password.
        server = LoginStatusServer.start(System.getProperty("javax.net.ssl.trustStore"),
                System.getProperty("javax.net.ssl.trustStorePassword"));
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges to finish.
        server.stop(0);
    }

    /**
     * LoginHelper is a static singleton that outlives each activity, so it is reset before setup()
     * runs create, start and resume; otherwise one test's login would leak into the next.
     */
    private void launch() {
        LoginHelper.instance().setOnlineUser(null);
        LoginHelper.instance().setLogin(false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        game = ReflectionHelpers.getField(activity, "nativeAndroid");
    }

    /** Launches, and the game logs in (which also sets the SDK's exit notifier). */
    private void launchLoggedIn() throws InterruptedException {
        launch();
        game.callNative("onLogin", "");
        // Waiting for loginOk means the round trip to the login-status server has finished before
        // the test goes on.
        sent("loginOk");
    }

    private static List<String> log(String tag) {
        List<String> messages = new ArrayList<String>();
        // Messages come back in the order they were logged, so tests can assert exact call
        // sequences.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of 25 ms, about 10 seconds. Each round also runs the main looper's
        // due tasks, so callbacks that background work posts there can land. If the condition
        // never holds, the final assertTrue fails the test.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits for the game to be sent the named call, and gives what it was sent. */
    private static String sent(String name) throws InterruptedException {
        // The trailing space keeps "loginOk" from matching a longer name. Only the first match is
        // returned, so a test that expects a second call must clear ShadowLog first. Example:
        // "callExternalInterface sendToJS Native get message: hello" gives "Native get message:
        // hello".
        String prefix = "callExternalInterface " + name + " ";
        waitUntil(() -> log("EgretNativeAndroid").stream().anyMatch(m -> m.startsWith(prefix)));
        return log("EgretNativeAndroid").stream().filter(m -> m.startsWith(prefix)).findFirst().get()
                .substring(prefix.length());
    }

    /**
     * Builds the account a login would hand back, so tests can call the activity's notifiers
     * directly.
     */
    private static UserInfo user(String uid, String token) {
        UserInfo user = new UserInfo();
        user.setUID(uid);
        user.setToken(token);
        return user;
    }

    @Test
    public void launchShowsTheOverlayAndStartsTheGameAfterSdkInit() throws Exception {
        launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView text = activity.findViewById(R.id.textLoading);
        // Child 0 of the content view must be the runtime's root layout and child 1 the overlay
        // holding the loading text, so the overlay draws on top.
        assertSame(game.getRootFrameLayout(), content.getChildAt(0));
        assertSame(content.getChildAt(1), text.getParent());
        assertEquals("正在加载…", text.getText().toString());
        // The exact list pins the order: all seven interfaces are registered before initialize,
        // and resume comes last.
        assertEquals(Arrays.asList("setExternalInterface sendToNative", "setExternalInterface onLogin",
                "setExternalInterface onLogout", "setExternalInterface onPay", "setExternalInterface onGameStart",
                "setExternalInterface onCreaterole", "setExternalInterface onLevelUp",
                "initialize https://log.game.example:9002/datacenter/dcapi/client/client.htm", "resume"),
                log("EgretNativeAndroid"));
        SeekBar bar = activity.findViewById(R.id.bar);
        // The progress is polled rather than read once, so work queued on the main looper can run
        // first.
        waitUntil(() -> bar.getProgress() > 0);
    }

    @Test
    public void loginIsVerifiedByTheServerAndReportedToTheGame() throws Exception {
        launch();
        // User.login answers at once with the guest uid and a fresh token, and the activity then
        // asks the server, which answers 1 because both are non-empty.
        game.callNative("onLogin", "");
        // The progress bar's overlay is already gone straight after onLogin, before the server has
        // answered.
        assertEquals(View.GONE, ((View) activity.findViewById(R.id.bar).getParent()).getVisibility());
        JSONObject ok = new JSONObject(sent("loginOk"));
        UserInfo user = LoginHelper.instance().getOnlineUser();
        assertEquals("android", ok.getString("os"));
        assertEquals(user.getUID(), ok.getString("userid"));
        assertEquals(user.getToken(), ok.getString("token"));
        assertEquals(1, ok.getInt("via"));
        assertEquals("YOUR_PID", ok.getString("pid"));
        assertEquals("YOUR_APP_ID", ok.getString("appid"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(LoginHelper.instance().isLogin());
    }

    @Test
    public void refusedCancelledAndFailedLoginsReportLoginFailed() throws Exception {
        launch();
        // An empty token makes the server answer 0, so the check fails.
        activity.loginNotifier.onSuccess(user("u1", ""));
        sent("loginFailed");
        assertFalse(LoginHelper.instance().isLogin());
        // The user was logged out before the check ran: it says so, and fails.
        LoginHelper.instance().setOnlineUser(null);
        // With no online user, LoginCheck shows the toast "未登录" and sends a second loginFailed.
        activity.LoginCheck(user("u1", "t1"));
        // Counting with contains rather than sent(), since sent() would find the first loginFailed
        // again.
        waitUntil(() -> log("EgretNativeAndroid").stream().filter(m -> m.contains("loginFailed")).count() == 2);
        assertTrue(ShadowToast.showedToast("未登录"));
        activity.loginNotifier.onCancel();
        activity.loginNotifier.onFailed("no network", "");
        // Runs what the cancel and failure callbacks posted, bringing the count to four.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, log("EgretNativeAndroid").stream().filter(m -> m.contains("loginFailed")).count());
        // No server answers there: no answer is a failure too.
        assertNull(LoginHelper.executeHttpGet("https://log.game.example:9002/datacenter/dcapi/client/client.htm"));
    }

    @Test
    public void anotherAccountWhileLoggedInSendsLoginChangeFirst() throws Exception {
        launchLoggedIn();
        // Clearing drops the first loginOk, so sent() finds the one for the new account.
        ShadowLog.clear();
        activity.loginNotifier.onSuccess(user("player 2/b", "tok+en"));
        JSONObject ok = new JSONObject(sent("loginOk"));
        // Both values are form-encoded: "player 2/b" turns its space into '+' and '/' into %2F,
        // and "tok+en" turns '+' into %2B.
        assertEquals("player+2%2Fb", ok.getString("userid"));
        assertEquals("tok%2Ben", ok.getString("token"));
        // loginChange has to be the very first runtime call after the new login, ahead of loginOk.
        assertTrue(log("EgretNativeAndroid").get(0).startsWith("callExternalInterface loginChange"));
    }

    /** After a verified login, the given call clears the user, tells the game and logs in again 200 ms later. */
    private void assertLoggedOutAndBackIn(Runnable call) throws Exception {
        launchLoggedIn();
        ShadowLog.clear();
        call.run();
        sent("loginChange");
        assertNull(LoginHelper.instance().getOnlineUser());
        // No "login " entry yet means the new login has not started before the 200 ms delay.
        assertFalse(log("QuickSDK").stream().anyMatch(m -> m.startsWith("login ")));
        // Moves the main looper's clock on by 200 ms, so the delayed login runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        sent("loginOk");
    }

    @Test
    public void logoutTellsTheGameAndLogsInAgain() throws Exception {
        assertLoggedOutAndBackIn(() -> game.callNative("onLogout", ""));
        // onLogout goes through User.logout, which logs "logout" and answers through the logout
        // notifier.
        assertTrue(log("QuickSDK").contains("logout"));
    }

    @Test
    public void switchAccountTellsTheGameAndLogsInAgain() throws Exception {
        // setSwitchAccountNotifier keeps nothing here, so the test calls the activity's notifier
        // itself.
        assertLoggedOutAndBackIn(() -> activity.switchAccountNotifier.onSuccess(null));
    }

    @Test
    public void payHandsTheOrderToTheSdkAndShowsItsAnswer() throws Exception {
        launch();
        ShadowLog.clear();
        game.callNative("onPay", ORDER);
        assertEquals(Arrays.asList("pay {cpOrderID=o1, goodsName=gems, count=1, amount=6.0, goodsID=g1, "
                + "extrasParams=x} {serverID=s1, serverName=S1, gameRoleName=rn, gameRoleID=r1, gameUserLevel=9}"),
                log("QuickSDK"));
        // Payment.pay answers every order through payNotifier.onFailed, and the activity shows
        // "支付失败" for that.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        ShadowLog.clear();
        game.callNative("onPay", "not json");
        game.callNative("onPay", ORDER.replace("goodsId", "goods"));
        // Malformed JSON and a missing goodsId must both stop before Payment.pay, and no exception
        // may reach the test.
        assertTrue(log("QuickSDK").isEmpty());
    }

    @Test
    public void roleInfoReachesTheSdkWithTheCreateFlag() throws Exception {
        launch();
        ShadowLog.clear();
        game.callNative("onGameStart", ROLE);
        game.callNative("onCreaterole", ROLE);
        game.callNative("onLevelUp", ROLE);
        game.callNative("onLevelUp", ROLE.replace("friendlist", "friends"));
        String role = "setGameRoleInfo {serverID=s1, serverName=S1, gameRoleName=rn, gameRoleID=r1, "
                + "gameUserLevel=9, vipLevel=2, gameBalance=50, partyName=pn, roleCreateTime=t, partyId=p1, "
                + "gameRoleGender=f, gameRolePower=99, partyRoleId=pr1, partyRoleName=prn, professionId=c1, "
                + "profession=mage, friendlist=none} create=";
        // onGameStart and onLevelUp send create=false and onCreaterole sends true. The role
        // without a friendlist key sends nothing, so four calls give three entries.
        assertEquals(Arrays.asList(role + false, role + true, role + false), log("QuickSDK"));
    }

    @Test
    public void sendToNativeEchoesToTheGame() throws Exception {
        launch();
        game.callNative("sendToNative", "hello");
        assertEquals("Native get message: hello", sent("sendToJS"));
    }

    @Test
    public void backAsksBeforeTheSdkExits() throws Exception {
        // A logged-in launch is needed because Sdk.exit answers only once an exit notifier is set,
        // and the login sets it.
        launchLoggedIn();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(dialog).getTitle());
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // The negative button must leave the activity running and the runtime untouched.
        assertFalse(log("EgretNativeAndroid").contains("exitGame"));
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // The positive button runs Sdk.exit, whose notifier finishes the activity and calls
        // exitGame.
        assertTrue(log("EgretNativeAndroid").contains("exitGame"));
    }

    @Test
    public void lifecycleReachesTheSdkAndTheRuntime() throws Exception {
        launch();
        controller.pause().stop().restart().resume().newIntent(new Intent());
        // Logged as "onActivityResult 7 1"; only the first word of each message is compared below.
        activity.onActivityResult(7, 1, null);
        controller.pause().stop().destroy();
        List<String> calls = new ArrayList<String>();
        for (String message : log("QuickSDK")) {
            calls.add(message.split(" ")[0]);
        }
        assertEquals(Arrays.asList("setIsLandScape", "init", "onCreate", "onStart", "onResume", "onPause",
                "onStop", "onRestart", "onStart", "onResume", "onNewIntent", "onActivityResult", "onPause",
                "onStop", "onDestroy"), calls);
        // Entries 0 to 8 are the launch log: seven registrations, initialize and resume. From
        // index 8 on come resume, then a pause and resume from the first cycle, then a pause from
        // the second. Restart, new intent and destroy never reach the runtime.
        assertEquals(Arrays.asList("resume", "pause", "resume", "pause"), log("EgretNativeAndroid").subList(8, 12));
    }

    @Test
    public void immersiveModeFollowsTheNavigationBar() throws Exception {
        // A qemu.hw.mainkeys value of 0 marks the device as having an on-screen navigation bar; it
        // must be set before launch.
        ShadowSystemProperties.override("qemu.hw.mainkeys", "0");
        launch();
        View decor = activity.getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        activity.onWindowFocusChanged(true);
        assertEquals(flags, decor.getSystemUiVisibility());
        // Clearing the visibility and dispatching the change stands for the system showing the
        // bars; the activity must put all six flags back.
        decor.setSystemUiVisibility(0);
        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(flags, decor.getSystemUiVisibility());
    }
}
