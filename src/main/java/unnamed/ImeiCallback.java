/*
 * Last step of device registration: registers with the IMEI plus any extra query text, or falls
 * back to MAC-based registration when no IMEI came back.
 */
package unnamed;

import com.fenbedex.corelib.core.Callback;
import com.fenbedex.corelib.core.utils.StringUtils;

class ImeiCallback implements Callback, com.fenbedex.corelib.core.ResultCallback {
    final ChatController controller;
    final String extra;

    ImeiCallback(ChatController chatController, String extraParams) {
        controller = chatController;
        extra = extraParams;
    }

    @Override
    public void onCallback(Object o) {
        onImeiReceived((String) o);
    }

    public void onImeiReceived(String imei) {
        if (StringUtils.isEmpty(imei)) {
            controller.registerWithMac();
        } else {
            String imeiParam = "imei=" + imei;
            // With IMEI A and extra phone=B the parameters are imei=A&phone=B; with a null extra,
            // just imei=A.
            String params = extra != null ? imeiParam + "&" + extra : imeiParam;
            controller.registerDevice(params);
        }
    }
}
