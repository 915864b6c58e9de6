/*
 * Converts between the page-side script protocol and Java: parses the JSON a script reports back
 * into a BridgerResult, and builds the script text that tells the page which request id a command
 * belongs to.
 */
package unnamed;

import org.json.JSONObject;

class BridgerMessageUtil {

    /**
     * bridgerId defaults to -1 and extra to null when absent, while a missing bridgerResult or bad
     * JSON gives null.
     */
    static BridgerResult parseBridgeResult(String json) {
        if (json != null) {
            try {
                JSONObject object = new JSONObject(json);
                int bridgerId = -1;
                if (object.has("bridgerId")) {
                    bridgerId = object.getInt("bridgerId");
                }
                String result = object.getString("bridgerResult");
                String extra = null;
                if (object.has("extra")) {
                    extra = object.getString("extra");
                }
                return new BridgerResult(bridgerId, result, extra);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Example: command "run(x)" with id 7 gives "var bridgerId=7;run(x)".
     */
    static String buildScript(String command, int bridgerId) {
        StringBuilder builder = new StringBuilder();
        builder.append("var ")
                .append("bridgerId")
                .append("=")
                .append(bridgerId)
                .append(";")
                .append(command);
        return builder.toString();
    }

}
