package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import stubserver.StubServer;

/**
 * Not a test: ./start runs this to start the stand-in server and the app under Robolectric from the
 * manifest's launcher activity (with api.server pointing at the server) and print the activity and
 * the visible text of what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The same server object the tests share; unlike ServerTest, nothing resets it here.
        StubServer server = StubServer.shared();
        System.setProperty("api.server", server.url());
        System.out.println("stand-in server: " + server.url());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // The first resolved launcher wins. A manifest with none throws IndexOutOfBoundsException
        // here.
        String name = launchers.get(0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        // setup() runs create, start, postCreate, resume and visible, so the decor view is
        // attached and views report as shown.
        Activity activity = Robolectric.buildActivity(type, main).setup().get();
        // Runs only what is already posted to the main thread. Answers still on their way from
        // other threads are not awaited, unlike ServerTest.waitUntil.
        ShadowLooper.idleMainLooper();
        StringBuilder out = new StringBuilder("\n=== " + activity.getClass().getName() + " ===\n");
        visibleText(activity.getWindow().getDecorView(), out);
        // The latest dialog stays latest after it is dismissed, hence the isShowing check before
        // its text is added.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("--- dialog ---\n");
            visibleText(dialog.getWindow().getDecorView(), out);
        }
        System.out.println(out);
    }

    /**
     * Depth-first and in child order, one line per text. A view that is not shown cuts off its
     * whole subtree, because isShown also needs every ancestor visible.
     */
    private static void visibleText(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextViews too. Views with empty text are skipped, and a hint
        // alone does not count, since length() measures only the text.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleText(group.getChildAt(i), out);
            }
        }
    }
}
