/*
 * Drives the Me tab of the main screen under Robolectric against the test server and checks both
 * the screen and the records the server keeps. meTab signs in, switches to the tab and waits for
 * the user info. me() returns the Me fragment's own view, so every lookup through it avoids the
 * home tab. Tests click rows and read the intents they start, scan codes, pick and crop an avatar
 * through pickAndCrop, quit, and upload after server.reset(). They read server.data() before and
 * after an action to prove what changed, or that nothing did.
 */
package com.example.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belderex.activity.DownloadActivity;
import com.belderex.activity.LoginActivity;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.example.module.common.bean.User;
import com.example.module.home.activity.MessageActivity;
import com.example.module.main.MainActivity;
import com.example.module.me.activity.ChangeUserInfoActivity;
import com.example.module.me.activity.FeedbackActivity;
import com.example.module.me.activity.MyCourseActivity;
import com.example.module.me.activity.MyCreditsActivity;
import com.example.module.me.activity.SetActivity;
import com.google.gson.JsonObject;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import testing.ServerTest;

/**
 * Native graphics give real Bitmap pixels, PNG compression and decoding, which pickAndCrop and the
 * size and colour checks of the cropped avatar depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeFragmentTest extends ServerTest {

    /**
     * Signs in before the activity is built. It then clicks the tab and idles the main looper so
     * the fragment switch runs, and returns only once the name is shown, so later reads of the
     * tab's numbers see loaded user info.
     */
    private MainActivity meTab() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.example.module.main.R.id.tab_me).performClick();
        ShadowLooper.idleMainLooper();
        waitUntil("user info", () -> "张三".equals(text(main, R.id.personalUserNameTv)));
        return main;
    }

    /** The Me tab's view (the home tab beside it holds views of the same ids). */
    private static View me(MainActivity main) {
        // Looks through every attached fragment and takes the first MeFragment. Its getView() is
        // null if the fragment has no view yet, which surfaces later as a NullPointerException in
        // the caller.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MeFragment) {
                return tab.getView();
            }
        }
        // Fails the test outright instead of returning null when the tab was never added.
        throw new AssertionError("no Me tab");
    }

    /**
     * Goes through me() rather than the activity, so an id present in both tabs resolves to the Me
     * tab's TextView.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) me(main).findViewById(id)).getText().toString();
    }

    @Test
    public void meTabShowsTheUsersNumbersAndEachRowOpensItsScreen() throws Exception {
        MainActivity main = meTab();
        // The tab shows the server's numbers as text; 32.5 checks that a fractional credit keeps
        // its decimal.
        assertEquals("50", text(main, R.id.personalNeedCreditTv));
        assertEquals("32.5", text(main, R.id.personalTotalCreditTv));
        assertEquals("12", text(main, R.id.personalScoreRankTv));
        // rows[i] must start screens[i], since the arrays are paired by index, so a new row needs
        // its screen at the same position. These rows are looked up on the whole activity, unlike
        // the later ones, so their ids must resolve to the Me tab's views.
        int[] rows = {R.id.personalStudyScoreLL, R.id.personalCourseLL, R.id.personalFeedbackLL, R.id.personalSetLL, R.id.editDataLat};
        Class<?>[] screens = {MyCreditsActivity.class, MyCourseActivity.class, FeedbackActivity.class, SetActivity.class, ChangeUserInfoActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click's intent is
            // consumed before the next click is checked.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        me(main).findViewById(R.id.personalGuideLL).performClick();
        // The guide row hands its page address over as the URL extra. page() then fetches that
        // same address, to check what is served there.
        assertEquals(Constants.Guide, shadowOf(main).getNextStartedActivity().getStringExtra("URL"));
        assertTrue(page(Constants.Guide).contains("<h1>指南</h1>"));
        // Granted before the routed clicks, so no permission prompt stands between a click and the
        // screen it starts.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int[] routed = {R.id.messageIv, R.id.personalDownLL, R.id.scanloginIv};
        Class<?>[] targets = {MessageActivity.class, DownloadActivity.class, CaptureActivity.class};
        for (int i = 0; i < routed.length; i++) {
            me(main).findViewById(routed[i]).performClick();
            // Idling runs any work the click posted before the started intent is read.
            ShadowLooper.idleMainLooper();
            assertEquals(targets[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Cleared so the toast checked below can only come from the exam click.
        ShadowToast.reset();
        me(main).findViewById(R.id.personalExamLL).performClick();
        ShadowLooper.idleMainLooper();
        // The exam tab (2) has no fragment in the tree: the host says so.
        assertEquals("功能正在建设中...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scansOfAClassNotJoinedOrOfNoClassSignNothing() {
        MainActivity main = meTab();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Sign records are counted before both scans; the last assertion shows that neither scan
        // added one.
        int before = server.data().getAsJsonObject("training").getAsJsonArray("signs").size();
        me(main).findViewById(R.id.scanloginIv).performClick();
        // The server refuses a sign for class 2, because the signed-in user has not joined it.
        scan(main, "https://portal.example/sign?TrainingId=2");
        waitUntil("refused", () -> "您未报名该培训班或报名正在审核，不能签到".equals(ShadowToast.getTextOfLatestToast()));
        me(main).findViewById(R.id.scanloginIv).performClick();
        // A code without a TrainingId is rejected on the device, so its toast is checked at once,
        // with no wait.
        scan(main, "https://portal.example/sign");
        assertEquals("解析二维码失败,请扫描正确的二维码", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.data().getAsJsonObject("training").getAsJsonArray("signs").size());
    }

    /** Taps the avatar, picks a 300x200 picture (left 50 px red, the rest blue) and crops it. */
    private static Bitmap pickAndCrop(MainActivity main) throws Exception {
        // Granted first, because the avatar tap is expected to start the pick intent directly.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        me(main).findViewById(R.id.myAvatarIv).performClick();
        ShadowLooper.idleMainLooper();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 300x200 picture, red at x 0..49 and blue elsewhere. A centred 200x200 square keeps x
        // 50..249, all blue, so red at the crop's left edge would mean the crop was not centred.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        for (int x = 0; x < 50; x++) {
            for (int y = 0; y < 200; y++) {
                picture.setPixel(x, y, Color.RED);
            }
        }
        // Saved in the cache dir and returned as a file URI, the form in which a pick result
        // carries its picture.
        File file = new File(main.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivering the pick result makes the screen start the crop intent, which is read next.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent crop = shadowOf(main).getNextStartedActivity();
        // The cropper is run as its own activity from that intent. Clicking android.R.id.button1
        // on it yields a result code and intent, which are fed back to the main activity to
        // continue the flow.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        cropper.findViewById(android.R.id.button1).performClick();
        Intent cropped = shadowOf(cropper).getResultIntent();
        shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), cropped);
        // Decodes the file whose path UCrop carries in the result intent.
        return BitmapFactory.decodeFile(UCrop.getOutput(cropped).getPath());
    }

    @Test
    public void pickedPictureIsCroppedSquareUploadedAndBecomesTheAvatar() throws Exception {
        MainActivity main = meTab();
        Bitmap cropped = pickAndCrop(main);
        // The middle square of the picture: the red strip at its left is cut away.
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        // Pixel (0,100) is the crop's left edge. Little red and much blue mean the strip was cut,
        // and the thresholds leave room for drift from compression.
        assertTrue(Color.red(cropped.getPixel(0, 100)) < 64 && Color.blue(cropped.getPixel(0, 100)) > 192);
        waitUntil("avatar set", () -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored photo path is AVATAR_HEAD followed by the uploaded file's name, so stripping
        // the prefix gives the name to look up on the server.
        String name = User.getInstance().getUserPhoto().substring(Constants.AVATAR_HEAD.length());
        JsonObject user = server.data().getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals(Constants.AVATAR_HEAD + name, user.get("UserPhoto").getAsString());
        // ImageIO decoding the stored bytes shows the server received a readable image, not only a
        // name.
        assertNotNull(ImageIO.read(new ByteArrayInputStream(server.file("/Content/Upload/Image/User/" + name))));
        ImageView avatar = me(main).findViewById(R.id.myAvatarIv);
        // Loaded from the stand-in server, though the URL names the real host.
        waitUntil("avatar shown", () -> avatar.getDrawable() instanceof GlideDrawable);
    }

    @Test
    public void aCropThatCannotBeSavedSaysSo() throws Exception {
        MainActivity main = meTab();
        // A folder in the place of the file that the cropped picture is written to.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "crop.jpg").mkdirs());
        pickAndCrop(main);
        // Read straight after the crop returns, with no wait.
        assertEquals("头像修改失败", ShadowToast.getTextOfLatestToast());
    }

    /** The user as saved in the preferences. */
    private static String savedUser(MainActivity main) {
        // Gives an empty string when nothing is saved, so the contains() checks below fail instead
        // of throwing.
        return main.getSharedPreferences("common_user", Context.MODE_PRIVATE).getString("user", "");
    }

    @Test
    public void quitAsksThenEndsTheSessionAndOpensLogin() {
        MainActivity main = meTab();
        me(main).findViewById(R.id.quitBtn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定退出登录吗？", shadowOf(dialog).getMessage().toString());
        // Before the confirm, the saved user still contains a sign value; afterwards it must not.
        assertTrue(savedUser(main).contains("sign"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(User.getInstance().isLogin());
        assertFalse(savedUser(main).contains("sign"));
        // Login is started on the application, and the main activity is finishing, so the
        // signed-in screens close.
        assertEquals(LoginActivity.class.getName(), shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void uploadWithAnExpiredSessionAsksToLogInAgain() throws Exception {
        MainActivity main = meTab();
        // Resetting the server after sign-in leaves the session unknown to it, so the upload is
        // answered as expired.
        server.reset();
        pickAndCrop(main);
        waitUntil("re-login dialog", () -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("登录已过期，请重新登录", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(User.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
