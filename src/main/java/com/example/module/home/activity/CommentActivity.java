/*
 * Reuses the paged list screen for the discussion, showing each comment's content over its user
 * and date. It adds a text box whose send button posts the text with the user's sign header. On a
 * Type 1 answer it clears the box, toasts and reloads the list from page 1. Any other Type toasts
 * the server's message, and a network failure toasts a fixed notice.
 */
package com.example.module.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.utils.ToastUtils;
import com.example.module.home.Constants;
import com.example.module.home.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The discussion (DiscussList), newest first, with a box to add a comment (AddDiscuss).
 */
public class CommentActivity extends HomeListActivity {
    private EditText commentEt;

    public CommentActivity() {
        // Content becomes the row title, and Username and CreateDate are joined into the info
        // line.
        super("评论", Constants.DISCUSS_LIST, "Content", "Username", "CreateDate");
    }

    @Override
    protected int layout() {
        // This layout must hold homeListErv for the base list as well as commentEt and
        // commentSendBtn.
        return R.layout.activity_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate sets the content view from layout(), so the views looked up below
        // exist only after this call.
        super.onCreate(savedInstanceState);
        commentEt = findViewById(R.id.commentEt);
        findViewById(R.id.commentSendBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent exactly as typed, and empty input is not checked.
                addDiscuss(commentEt.getText().toString());
            }
        });
    }

    private void addDiscuss(String content) {
        Map<String, String> params = new HashMap<>();
        params.put("Content", content);
        Map<String, String> heads = new HashMap<>();
        // Concatenating with "" turns the sign into header text whatever its type.
        heads.put("ASPXAUTH", "" + User.getInstance().getSign());
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(Constants.ADD_DISCUSS)
                .addHeads(heads).addParams(params).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws Exception {
                JSONObject json = new JSONObject(info.getRetDetail());
                if (json.optInt("Type") == 1) {
                    commentEt.setText("");
                    ToastUtils.showShortToast("评论成功");
                    // reload fetches page 1, which clears the adapter, so the new comment appears
                    // along with the rest.
                    reload();
                } else {
                    ToastUtils.showShortToast(json.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) {
                ToastUtils.showShortToast("请检查网络");
            }
        });
    }
}
