package com.zenbenor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadProperties;
import com.zenbenor.app.common.user.UserDao;
import com.zenbenor.app.entity.UserInfoBean;
import com.zenbenor.stub.backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Runs screens as a user would: the backend stand-in on loopback, the main looper driven until an answer shows. */
public final class Screens {
    private static BackendServer server;
    private static Object serverApp;
    private static boolean downloadsEscaped;

    private Screens() {
    }

    /**
     * Starts the backend stand-in, afresh from its seed for each test (each test has its own Application), and
     * points the app's base-URL setting at it. Each test also starts with UserDao as a fresh install has it: UserDao
     * keeps its values in memory for the process, which outlives one test. The IM stand-in, whose user ids come from
     * the backend's, starts empty with it.
     */
    public static synchronized BackendServer backend() {
        Object app = org.robolectric.RuntimeEnvironment.getApplication();
        if (server == null) warmUpNativeGraphics(app);
        if (server == null || serverApp != app) {
            if (server != null) server.stop();
            server = BackendServer.start(0);
            serverApp = app;
            freshInstall();
        }
        System.setProperty("zenbenor.baseUrl", server.baseUrl());
        return server;
    }

    /**
     * Robolectric's native graphics look up their JNI classes on first use. Done here once, on the main thread,
     * before any screen starts, that lookup cannot meet a picture decoded on a background thread at the same time
     * (which at times aborted the test JVM with "JniConstants: Class not found").
     */
    private static void warmUpNativeGraphics(Object app) {
        android.content.Context context = (android.content.Context) app;
        Bitmap bitmap = android.graphics.BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_head_default);
        File file = new File(context.getCacheDir(), "warm-up.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        android.graphics.BitmapFactory.decodeFile(file.getPath());
        bitmap.copyPixelsToBuffer(java.nio.ByteBuffer.allocate(bitmap.getByteCount()));
    }

    /** UserDao as a fresh install has it, and the IM stand-in (a process-wide singleton) empty. */
    private static void freshInstall() {
        UserDao dao = UserDao.INSTANCE;
        dao.setPermissionAuth(false);
        dao.setFirstLogin(true);
        dao.setUserToken("YOUR_DEFAULT_USER_TOKEN");
        dao.setAdTime(0);
        dao.setUserId("0");
        dao.setCityName("");
        dao.setCityId(1);
        dao.setLogin(false);
        dao.setUserInfoStr("");
        try {
            java.lang.reflect.Field cache = UserDao.class.getDeclaredField("userInfo");
            cache.setAccessible(true);
            cache.set(dao, null);
            com.tencent.imsdk.v2.V2TIMManager im = com.tencent.imsdk.v2.V2TIMManager.getInstance();
            for (java.lang.reflect.Field field : im.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (java.util.Map.class.isAssignableFrom(field.getType())) ((java.util.Map<?, ?>) field.get(im)).clear();
                if (field.getName().equals("loginUser")) field.set(im, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs a user in the way the code screen does (SendCode, GetToken with the code the stand-in
     * sent, LoginApp), storing the token and user in UserDao, for jobs that need a user.
     */
    public static UserInfoBean signIn(String phone) throws IOException {
        BackendServer backend = backend();
        post("App/SendCode", "{\"Mobile\":\"" + phone + "\"}", null);
        String token = post("App/GetToken", "{\"Mobile\":\"" + phone + "\",\"PhoneVCode\":\""
                + backend.lastCode(phone) + "\"}", null).get(0).getAsJsonObject().get("token").getAsString();
        UserInfoBean user = new Gson().fromJson(post("App/LoginApp", "{}", token).get(0), UserInfoBean.class);
        UserDao.INSTANCE.setUserToken(token);
        UserDao.INSTANCE.setUserId(String.valueOf(user.getId()));
        UserDao.INSTANCE.setLogin(true);
        UserDao.INSTANCE.setUserInfo(user);
        return user;
    }

    private static JsonArray post(String method, String json, String token) throws IOException {
        Request.Builder request = new Request.Builder().url(backend().baseUrl() + method)
                .post(RequestBody.create(MediaType.get("application/json"), json));
        if (token != null) request.header("token", token);
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonArray("data");
        }
    }

    /**
     * Robolectric runs one process and starts no service by itself: FileDownloader's service runs in the app's
     * process (the library's shared mode) and is started as Android would start it. Android's HTTP stack escapes a
     * URL's non-ASCII path (the letter template's name) where the JVM's sends it raw, so its connections do the same.
     */
    public static synchronized void startDownloadService() throws ReflectiveOperationException {
        // once: the library keeps its database for the process, and a second one would meet the first one's thread
        if (!downloadsEscaped) FileDownloader.setupOnApplicationOnCreate(org.robolectric.RuntimeEnvironment.getApplication()).connectionCreator(url -> {
            java.net.URL raw = new java.net.URL(url);
            try {
                return new FileDownloadUrlConnection(new java.net.URI(raw.getProtocol(), raw.getAuthority(), raw.getPath(),
                        raw.getQuery(), null).toASCIIString());
            } catch (java.net.URISyntaxException e) {
                throw new IOException(e);
            }
        }).commit();
        downloadsEscaped = true;
        java.lang.reflect.Field shared = FileDownloadProperties.class.getField("processNonSeparate");
        shared.setAccessible(true);
        shared.set(FileDownloadProperties.getImpl(), true);
        org.robolectric.Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("the screen did not show what was awaited");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** As waitUntil, with the main looper's clock running too, for what a library hands on after a delay. */
    public static void waitUntilAsTimePasses(BooleanSupplier condition) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** The shown dialog (popups show in one) that holds a view with this id, or null. */
    public static android.app.Dialog dialogWith(int viewId) {
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog found = null;
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) found = dialog;
        }
        return found;
    }

    /** The last toast's text (the app's toasts show their text in a view of their own), or null. */
    public static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() != null) {
            List<String> out = new ArrayList<>();
            collect(toast.getView(), out, false);
            return String.join("", out);
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast().toString();
    }

    /** Taps the view with a finger (down and up at its centre), as a user would. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews (buttons and inputs included), in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out, true);
        return out;
    }

    private static void collect(View view, List<String> out, boolean shownOnly) {
        if (shownOnly ? !view.isShown() : view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out, shownOnly);
        }
    }

    /** Whether a text can be read on its own background: most of the drawn view is not the text's colour. */
    public static boolean readable(TextView view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int same = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) if (bitmap.getPixel(x, y) == view.getCurrentTextColor()) same++;
        }
        return same * 2 < bitmap.getWidth() * bitmap.getHeight();
    }

    /** Draws the activity's window into a PNG. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
