package com.example.module.home.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.home.Constants;

/**
 * The message centre (GetMessageCenter): the signed-in user's messages, newest first.
 */
@Route(path = "/home/MessageActivity")
public class MessageActivity extends HomeListActivity {

    public MessageActivity() {
        super("消息中心", Constants.GET_MESSAGE_CENTER, "Title", "Content", "CreateDate");
    }
}
