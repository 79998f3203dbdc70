/*
 * Robolectric tests that feed RecObserver answers obtained through RetrofitClient and check which
 * callback each answer reaches. Seen, the observer under test, records its onSuccess result and
 * its onFail message and code in fields. Each test waits until the expected field is filled, then
 * checks that the other outcome stayed empty. The last test calls onNext directly with an empty
 * body and involves no request.
 */
package com.zenbenor.app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.appcompat.app.AppCompatActivity;

import com.zenbenor.app.R;
import com.zenbenor.app.Screens;
import com.zenbenor.app.entity.DecorationFlagEntity;
import com.zenbenor.app.net.api.RetrofitClient;
import com.zenbenor.app.net.observable.RecObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/** The first commit's RecObserver over the real RetrofitClient, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecObserverTest {
    /**
     * setUp builds this activity anew for every test.
     */
    private AppCompatActivity activity;

    /** Keeps what reached the observer. */
    private static class Seen<T> extends RecObserver<T> {
        T success;
        String failMessage;
        /**
         * The boxed Integer stays null until onFail runs, so null means onFail was never called.
         */
        Integer failCode;

        Seen(AppCompatActivity activity) {
            super(activity, false, false);
        }

        @Override
        public void onSuccess(T result) {
            success = result;
        }

        @Override
        public void onFail(String message, int code) {
            failMessage = message;
            failCode = code;
        }
    }

    @Before
    public void setUp() {
        Screens.backend();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
    }

    @Test
    public void successParsesIntoTheEntity() {
        // The empty braces create an anonymous subclass, which records the full type argument in
        // its superclass signature, where reflection can read it; a plain new Seen would not keep
        // it.
        Seen<BaseResponse<List<DecorationFlagEntity>>> seen = new Seen<BaseResponse<List<DecorationFlagEntity>>>(activity) {
        };
        RetrofitClient.getInstance().invokePostBody(activity, "Zsnews/GetZsnewsType", new HashMap<>()).subscribe(seen);
        // The test waits for either outcome, so a failure also ends the wait, and the assertions
        // then report it.
        Screens.waitUntil(() -> seen.success != null || seen.failCode != null);
        assertNull(seen.failMessage);
        assertFalse(seen.success.getData().isEmpty());
        assertNotNull(seen.success.getData().get(0).getNewstypename());
    }

    @Test
    public void failedAnswerReachesOnFailWithItsMessageAndCode() {
        Seen<BaseResponse<Object>> seen = new Seen<BaseResponse<Object>>(activity) {
        };
        Map<String, Object> params = new HashMap<>();
        params.put("Mobile", "123");
        // A three-digit mobile number is sent without a token; the assertions below expect a
        // failure with code 400 and the backend's message.
        RetrofitClient.getInstance().invokePostBodyNoToken(activity, "App/SendCode", params).subscribe(seen);
        Screens.waitUntil(() -> seen.failCode != null);
        assertEquals("请输入正确的手机号", seen.failMessage);
        assertEquals(400, (int) seen.failCode);
        assertNull(seen.success);
    }

    @Test
    public void forbiddenOpensTheLoginPopupInsteadOfOnFail() {
        Seen<BaseResponse<Object>> seen = new Seen<BaseResponse<Object>>(activity) {
        };
        RetrofitClient.getInstance().invokePostBody(activity, "App/LoginApp", new HashMap<>()).subscribe(seen);
        // The test waits for the login popup rather than for a field, because onFail is expected
        // never to run.
        Screens.waitUntil(() -> Screens.dialogWith(R.id.btn_commit) != null);
        assertNull(seen.failCode);
        assertNull(seen.success);
    }

    @Test
    public void emptyBodyReachesOnFail() {
        Seen<BaseResponse<Object>> seen = new Seen<BaseResponse<Object>>(activity) {
        };
        // onNext runs synchronously here, so the assertions can follow without a wait; an empty
        // body reaches onFail with code 403.
        seen.onNext(ResponseBody.create(MediaType.get("application/json"), ""));
        assertEquals("解析异常", seen.failMessage);
        assertEquals(403, (int) seen.failCode);
        assertNull(seen.success);
    }
}
