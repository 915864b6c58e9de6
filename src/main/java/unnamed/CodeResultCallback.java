/*
 * Reads a JSON reply and stores its integer result as the user id when the reply reports err_no 0.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

class CodeResultCallback implements HttpCallback {
    final ChatController controller;

    CodeResultCallback(ChatController chatController) {
        controller = chatController;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResponse(byte[] bytes) {
        // Decodes with the platform's default charset.
        String body = new String(bytes);

        try {
            JSONObject object = new JSONObject(body);
            // A reply with no err_no, or a non-zero one, leaves the setting untouched; a malformed
            // body is only logged.
            if (object.has("err_no") && object.getInt("err_no") == 0) {
                int userId = object.getInt("result");
                controller.userIdSetting.setValue(userId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
    }
}
