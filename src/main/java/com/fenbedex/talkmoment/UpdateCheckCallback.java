/*
 * Handles the update-check response: it reads a version code, a description and a download link
 * from the JSON body, and posts ShowUpdateTask to the main thread only when the remote code is
 * higher than the installed one. A missing or malformed field is logged and the check ends
 * quietly.
 */
package com.fenbedex.talkmoment;

import com.fenbedex.corelib.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpCallback;

class UpdateCheckCallback implements HttpCallback {
    final BeeMainActivity activity;

    UpdateCheckCallback(BeeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResponse(byte[] body) {
        // Decoded with the platform's default charset.
        String response = new String(body);
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("version_code");
            String description = jsonObject.getString("des");
            String downloadUrl = jsonObject.getString("download_url");
            // For example, remote 12 against installed 11 shows the prompt, while 11 or lower does
            // nothing.
            if (code > DeviceInfoUtils.getVersionCode()) {
                MainController.getInstance().post(new ShowUpdateTask(this, description, downloadUrl));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.debug("alex ++= e" + e);
        }
    }

    @Override
    public void onFinish() {

    }
}
