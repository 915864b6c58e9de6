/*
 * First step of device registration: a received phone number becomes a phone= parameter handed to
 * the IMEI lookup, and an empty one sends null instead.
 */
package unnamed;

import com.fenbedex.corelib.core.Callback;
import com.fenbedex.corelib.core.utils.StringUtils;

// 手机号回调

class PhoneCallback implements Callback, com.fenbedex.corelib.core.ResultCallback {
    final ChatController controller;

    PhoneCallback(ChatController chatController) {
        controller = chatController;
    }

    @Override
    public void onCallback(Object o) {
        onPhoneReceived((String) o);
    }

    public void onPhoneReceived(String phone) {
        if (StringUtils.isEmpty(phone)) {
            controller.lookUpImei(null);
        } else {
            String phoneParam = "phone=" + phone;
            controller.lookUpImei(phoneParam);
        }
    }
}
