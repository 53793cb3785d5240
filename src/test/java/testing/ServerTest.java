package testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.belderex.application.MyApplication;
import com.belderex.bean.User;
import com.belderex.bean.UserInfo;
import com.belderex.interf.CallBack;
import com.belderex.presenter.LoginPresenter;
import com.example.module.common.http.ApiServer;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the tests that talk to the stand-in server: one server for the JVM, back to its data file
 * before each test, with api.server pointing the app at it, no user signed in, and neither a location
 * fix nor a scan text set.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.shared();
        server.reset();
        System.setProperty("api.server", server.url());
        System.clearProperty("location.fix");
        System.clearProperty(CaptureActivity.SETTING);
        MyApplication.myUser = new User();
        com.example.module.common.bean.User.getInstance().reset();
    }

    /** Signs in through the app's own login (both trees then see the user). */
    protected static void signIn(String userId, String password) {
        final boolean[] done = {false};
        new LoginPresenter(new CallBack.LogincallBack() {
            @Override
            public void onSucLogin(UserInfo userInfo, int flag) {
                done[0] = true;
            }

            @Override
            public void onErrorLogin(String msg) {
                fail("login refused: " + msg);
            }
        }, RuntimeEnvironment.getApplication()).login(userId, password);
        waitUntil("signed in", () -> done[0] && com.example.module.common.bean.User.getInstance().getScoreRank() != null);
    }

    /** Signs in as zhangsan, the data file's active account. */
    protected static void signIn() {
        signIn("zhangsan", "123456");
    }

    /** The page at this URL of the app, fetched from the server as WebActivity's WebView asks for it. */
    protected static String page(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiServer.resolve(url)).openConnection();
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The scanner that this activity has opened for a result reads this code and answers it. */
    protected static void scan(Activity activity, String code) {
        System.setProperty(CaptureActivity.SETTING, code);
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), opened.intent.getComponent().getClassName());
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class, opened.intent).setup().get();
        assertTrue(scanner.isFinishing());
        shadowOf(activity).receiveResult(opened.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** Runs the main looper until the condition holds (answers arrive from other threads). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
