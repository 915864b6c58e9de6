/*
 * Turns a JSON chat reply into incoming messages: the reply text, then its url as a second
 * message, or a fixed fallback line when no text is found.
 */
package unnamed;

import com.fenbedex.corelib.core.Callback;
import com.fenbedex.corelib.core.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复回调
 */
class ReplyCallback implements Callback {
    final ChatController controller;

    ReplyCallback(ChatController chatController) {
        controller = chatController;
    }

    @Override
    public void onCallback(Object o) {
        onReplyReceived((String) o);
    }

    public void onReplyReceived(String reply) {
        String url = null;
        String text = null;

        try {
            // 解析JSON数据
            JSONObject object = new JSONObject(reply);
            // Text counts only when code is also present; url is read on its own.
            if (object.has("code") && object.has("text")) {
                text = object.getString("text");
            }

            if (object.has("url")) {
                url = object.getString("url");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A parse failure, missing code or empty text all give the fallback, and any url is then
        // dropped.
        if (StringUtils.isEmpty(text)) {
            controller.addIncomingMessage("我也不知道这是什么");
        } else {
            controller.addIncomingMessage(text);
            if (!StringUtils.isEmpty(url)) {
                controller.addIncomingMessage(url);
            }
        }
    }
}
