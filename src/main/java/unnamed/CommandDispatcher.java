/*
 * Singleton entry point for a user's chat input: each sent message is echoed into the chat, then
 * either answered locally for a few fixed keywords or passed to NlpManager for recognition. The
 * caller's callback gets true when a keyword was handled, otherwise whatever the recognizer
 * reports through BooleanCallback. destroy releases the recognizer and drops the instance, so the
 * next getInstance builds a fresh one with a new NlpManager.
 */
package unnamed;

import com.fenbedex.corelib.core.Callback;
import com.fenbedex.corelib.core.utils.StringUtils;
import com.fenbedex.talkmoment.chat.data.ChatModel;
import com.fenbedex.talkmoment.chat.data.PostRequest;
import com.fenbedex.talkmoment.chat.ui.WebCard;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandDispatcher {
    private NlpManager requester = new NlpManager();

    // 静态实例
    public static volatile CommandDispatcher instance;

    // 获取单例
    public static CommandDispatcher getInstance() {
        // Double-checked locking; instance is volatile so the second check sees a fully built
        // object.
        if (instance == null) {
            synchronized (CommandDispatcher.class) {
                if (instance == null) {
                    instance = new CommandDispatcher();
                }
            }
        }

        return instance;
    }

    /**
     * 移除输入前缀
     *
     * @param text 输入文本
     * @return 移除前缀后的文本
     */
    private String stripPrefix(String text) {
        // Only one prefix is removed, and any following space stays: "fk slow" becomes " slow".
        if (text.startsWith("fk")) {
            text = text.substring("fk".length());
        } else if (text.startsWith("反馈")) {
            text = text.substring("反馈".length());
        }
        return text;
    }

    /**
     * 处理特殊命令
     *
     * @param model 模型对象
     * @return 是否处理完成
     */
    private boolean handleSpecialCommand(ChatModel model) {
        boolean handled = false;

        // Empty or null data skips every branch and returns false.
        if (!StringUtils.isEmpty(model.mData)) {
            if (model.mData.startsWith("官网") || model.mData.startsWith("gw")
                    || model.mData.startsWith("gy") || model.mData.startsWith("关于")) {
                // 官网、关于我们
                ChatModel message = new ChatModel();
                message.mData = "公众号:示例科技;官方qq群:12345678;官网地址:http://www.app.example";
                message.mType = "text";
                ChatController.getInstance().addMessage(message);
                handled = true;
            } else if (model.mData.startsWith("反馈") || model.mData.startsWith("fk")) {
                // 处理反馈
                ChatModel message = new ChatModel();
                message.mData = "谢谢您宝贵的反馈~";
                message.mType = "text";
                ChatController.getInstance().addMessage(message);

                JSONObject object = new JSONObject();
                try {
                    // A JSONException here is only logged, and the request still goes out with
                    // whatever fields were put.
                    object.put("uid", ChatController.getInstance().getUserId());
                    object.put("message", stripPrefix(model.mData));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                new PostRequest("http://stats.api.example/feedback/put").post(object.toString(), null);
                handled = true;
            } else if (model.mData.equals("debug webview")) {
                WebCard.webviewDebugFlag.setValue(true);
            }
        }

        return handled;
    }

    /**
     * 销毁实例
     */
    public static void destroy() {
        if (instance != null) {
            instance.cancel();
            instance = null;
        }
    }

    /**
     * 发送命令
     *
     * @param model 模型对象
     * @param callback 回调
     */
    public void send(ChatModel model, Callback callback) {
        // A null callback makes send do nothing at all, not even echo the message.
        if (callback != null) {
            ChatController.getInstance().addMessage(model);

            if (handleSpecialCommand(model)) {
                callback.onCallback(true);
            } else {
                requester.recognize(model.mData, new BooleanCallback(this, callback));
            }
        }
    }

    /**
     * 取消命令
     */
    public void cancel() {
        requester.release();
    }
}
