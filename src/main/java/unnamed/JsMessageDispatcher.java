/*
 * Routes each named message from the page to the Java code that serves it: chat and command
 * actions go to ChatController or CommandManager, while storage, location and script-result
 * requests go to the WebBridgeHost reached through owner.owner. Only handlers that receive the
 * bridge and web view can answer the page; the others act on the params string alone.
 */
package unnamed;

import com.fenbedex.corelib.core.Logger;
import com.fenbedex.talkmoment.webview.JsBridge;
import com.fenbedex.talkmoment.webview.JsMessage;
import com.fenbedex.talkmoment.webview.JsMessageHandler;
import com.fenbedex.talkmoment.webview.JsWebView;

class JsMessageDispatcher implements JsMessageHandler {

    final WebViewBridgeSetup owner;
    final JsBridge bridge;
    final JsWebView webView;

    JsMessageDispatcher(WebViewBridgeSetup owner, JsBridge bridge, JsWebView webView) {
        this.owner = owner;
        this.bridge = bridge;
        this.webView = webView;
    }

    @Override
    public void onMessage(JsMessage jsMessage) {
        // A null message still goes to the unsupported reply, with null passed on.
        if (jsMessage == null) {
            owner.handleUnsupported(bridge, webView, jsMessage);
            return;
        }
        Logger.debug("yang", "on jsMessage callback : " + jsMessage.toString());
        // Unknown names fall through to default and get the unsupported reply.
        switch (jsMessage.func) {
            // The first three cases hand the raw params string to CommandManager; no reply is sent
            // from here.
            case "show":
                CommandManager.getInstance().parseCommands(jsMessage.params);
                break;
            case "jump":
                CommandManager.getInstance().loadCommands(jsMessage.params);
                break;
            case "getRecommendList":
                CommandManager.getInstance().showRecommendCards(jsMessage.params);
                break;
            case "magicSearch":
                ChatController.getInstance().setInputText(jsMessage.params);
                break;
            case "showMessage":
                ChatController.getInstance().addIncomingMessage(jsMessage.params);
                break;
            // Results of scripts built by BridgerMessageUtil.buildScript come back under this name
            // and are matched to their listener by bridgerId.
            case "_scriptBridger":
                owner.owner.handleBridgeScript(bridge, webView, jsMessage);
                break;
            // Both location cases reply later, from CityCallback or LocationInfoCallback, when
            // LocationManager delivers a result.
            case "doGetCity":
                owner.owner.doGetCity(bridge, webView, jsMessage);
                break;
            case "doGetLocation":
                owner.owner.doGetLocation(bridge, webView, jsMessage);
                break;
            case "robot":
                ChatController.getInstance().askRobot(jsMessage.params);
                break;
            case "getUserId":
                ChatController.getInstance().replyToWebRequest(bridge, webView, jsMessage);
                break;
            // The three client item cases read, delete or write preferences under keys prefixed
            // js_client_.
            case "getClientItem":
                owner.owner.getClientItem(bridge, webView, jsMessage);
                break;
            case "removeClientItem":
                owner.owner.removeClientItem(bridge, webView, jsMessage);
                break;
            case "setClientItem":
                owner.owner.setClientItem(bridge, webView, jsMessage);
                break;
            // params must be a JSON object that CardModel can read.
            case "showDetail":
                owner.owner.handleChatMessage(jsMessage.params);
                break;
            case "showWaitMessage":
                ChatController.getInstance().showWaiting();
                break;
            default:
                owner.handleUnsupported(bridge, webView, jsMessage);
                break;
        }

    }
}
