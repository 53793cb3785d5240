/*
 * Sends a typed suggestion through MeRequest. After a successful send it clears the field and
 * calls reload, so MeListActivity fetches the list again from page 1. Each row's first line is the
 * text. The second is the date alone, or the date and reply together when a reply exists.
 */
package com.example.module.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.module.common.utils.ToastUtils;
import com.example.module.me.Constants;
import com.example.module.me.R;
import com.example.module.me.bean.IdeoBean;
import com.example.module.me.presenter.MeRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Suggestions: the user writes one and sends it (IdeoCreate); below, the user's suggestions
 * (MyIdeoPageList), newest first, ten a page, with the reply where there is one.
 */
public class FeedbackActivity extends MeListActivity<IdeoBean> {
    private EditText content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initTitleBar(getText(R.string.me_feedback));
        content = findViewById(R.id.feedback_content);
        findViewById(R.id.feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add();
            }
        });
        // Must follow setContentView, since initList looks up R.id.me_list in the layout just set;
        // it also asks for page 1 at once.
        initList(Constants.GET_MY_IDEO_LIST, IdeoBean.class);
    }

    @Override
    protected void bind(IdeoBean ideo, TextView first, TextView second) {
        first.setText(ideo.getContent());
        // Null and empty replies count alike and show only the date; otherwise me_feedback_reply
        // formats the date, then the reply.
        second.setText(ideo.getReply() == null || ideo.getReply().isEmpty()
                ? ideo.getCreateDate()
                : getString(R.string.me_feedback_reply, ideo.getCreateDate(), ideo.getReply()));
    }

    private void add() {
        Map<String, String> params = new HashMap<>();
        // Trimmed before sending; if the server refuses it, MeRequest shows the answer's Message
        // as a toast.
        params.put("Content", content.getText().toString().trim());
        MeRequest.post(this, Constants.ADD_MY_IDEO, params, new MeRequest.Answer() {
            @Override
            public void onData(JSONObject answer) {
                ToastUtils.showShortToast(getString(R.string.me_feedback_sent));
                // Cleared only on a Type 1 answer, so after a failed send the text stays for
                // another try.
                content.setText("");
                reload();
            }
        });
    }
}
