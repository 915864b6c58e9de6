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
        // Iterates a copy so expired batches can be removed from pendingBatches during the loop.
        ArrayList commands = new ArrayList(controller.pendingBatches);
        Iterator iterator = commands.iterator();

        while (iterator.hasNext()) {
            TimedCommand command = (TimedCommand) iterator.next();
            // Expired batches are shown and dropped; unexpired ones stay in order.
            if (command.isExpired()) {
                command.flush();
                controller.pendingBatches.remove(command);
            }
        }

        // Reschedules for the head batch's expiry, e.g. expiry 1300 at now 1000 gives a 300 ms
        // delay; an empty queue stops the runnable.
        if (!controller.pendingBatches.isEmpty()) {
            TimedCommand head = (TimedCommand) controller.pendingBatches.get(0);
            long nextTime = head.getExpireTime();
            long now = System.currentTimeMillis();
            controller.scheduleExpiry(nextTime - now);
        } else {
            controller.expiryTask.stopped = true;
        }
    }
}
