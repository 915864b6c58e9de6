/*
 * Holds a group of chat messages until its release time and then adds them to the chat in one
 * call; ExpiryTask checks and flushes it.
 */
package unnamed;

import java.util.List;

//
// 带时间戳的消息列表，到时间后才显示，相邻两批至少间隔300毫秒。
//

class MessageBatch {
    List messages;
    long expireTime;
    final ChatController controller;

    MessageBatch(ChatController chatController, List messages) {
        controller = chatController;
        this.messages = messages;

        // With lastDispatchTime 1000: a batch made at 1500 gets 1500, one made at 1100 gets 1300,
        // and one more at 1150 gets 1600.
        if (System.currentTimeMillis() - chatController.lastDispatchTime > 300L) {
            chatController.lastDispatchTime = System.currentTimeMillis();
        } else {
            chatController.lastDispatchTime += 300L;
        }

        expireTime = chatController.lastDispatchTime;
    }

    boolean isExpired() {
        return System.currentTimeMillis() >= expireTime;
    }

    long getExpireTime() {
        return expireTime;
    }

    void flush() {
        controller.addMessages(messages);
    }
}
