/*
 * Checks that editing the name and phone on the profile screen and submitting saves both on the
 * server, shows a success dialog and closes the screen.
 */
package com.belderex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;

import com.belderex.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import testing.ServerTest;

public class InfoModifActivityTest extends ServerTest {

    @Test
    public void anEditedProfileIsSavedOnTheServer() {
        signIn();
        InfoModifActivity activity = Robolectric.buildActivity(InfoModifActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.useName);
        // Edits wait until the loaded profile is shown, so the arriving profile cannot overwrite
        // the typed values.
        waitUntil("the profile", () -> "张三".equals(name.getText().toString()));
        name.setText("张三丰");
        ((EditText) activity.findViewById(R.id.phoneNum)).setText("13900000009");
        activity.findViewById(R.id.submit_bt).performClick();

        assertEquals("修改信息成功", TrainingActivityTest.answerDialog(null, AlertDialog.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
        JsonObject user = server.data().getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals("张三丰", user.get("Username").getAsString());
        assertEquals("13900000009", user.get("UserMobile").getAsString());
        // The untouched email must come back unchanged, so fields that were not edited are sent as
        // loaded.
        assertEquals("zhangsan@example.com", user.get("UserEmail").getAsString());
    }
}
