/*
 * Releases timed message batches: each run flushes every pending batch whose time has come into
 * the chat, then either schedules the next run for the first remaining batch or marks itself
 * stopped.
 */
package unnamed;

import com.fenbedex.corelib.core.BaseTask;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 处理消息过期
 */
class ExpiryTask extends BaseTask {
    final ChatController controller;
    /** True while no run is scheduled. */
    boolean stopped = true;

    ExpiryTask(ChatController chatController) {
        super();
        controller = chatController;
    }

    @Override
    public void execute() {
        // Loops over a copy so expired batches can be removed from the shared list during the
        // loop.
        ArrayList batches = new ArrayList(controller.pendingBatches);
        Iterator iterator = batches.iterator();

        while (iterator.hasNext()) {
            MessageBatch batch = (MessageBatch) iterator.next();
            if (batch.isExpired()) {
                batch.flush();
                controller.pendingBatches.remove(batch);
            }
        }

        if (!controller.pendingBatches.isEmpty()) {
            MessageBatch head = (MessageBatch) controller.pendingBatches.get(0);
            long nextTime = head.getExpireTime();
            long now = System.currentTimeMillis();
            // The delay is the head's expiry minus now: expiry 5300 at now 5000 schedules a run in
            // 300 ms.
            controller.scheduleExpiry(nextTime - now);
        } else {
            controller.expiryTask.stopped = true;
        }
    }
}
