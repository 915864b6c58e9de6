/*
 * Routes messages from a web card's JavaScript bridge by their func name. Each case hands the
 * params to CommandManager, ChatController or owner.owner; the cases that answer the page also
 * pass the bridge and web view this handler was built with, so the reply reaches the same page.
 */
package com.fenbedex.talkmoment.chat.ui;

import com.fenbedex.corelib.core.Logger;
import com.fenbedex.talkmoment.webview.JsBridge;
import com.fenbedex.talkmoment.webview.JsMessage;
import com.fenbedex.talkmoment.webview.JsMessageHandler;
import com.fenbedex.talkmoment.webview.JsWebView;

import unnamed.ChatController;
import unnamed.CommandManager;

class WebCardMessageHandler implements JsMessageHandler {

    final JsBridgeRegistrar owner;
    final JsBridge bridge;
    final JsWebView webView;

    WebCardMessageHandler(JsBridgeRegistrar owner, JsBridge bridge, JsWebView webView) {
        this.owner = owner;
        this.bridge = bridge;
        this.webView = webView;
    }

    @Override
    public void onMessage(JsMessage message) {
        // A null message goes to owner.handleUnsupported before anything reads its fields, since
        // both the debug log and the switch would.
        if (message == null) {
            owner.handleUnsupported(bridge, webView, message);
            return;
        }
        Logger.debug("devlog", "on jsMessage callback : " + message.toString());
        // Func names that match no case fall through without any effect.
        switch (message.func) {
            case "show" :
                CommandManager.getInstance().parseCommands(message.params);
                break;
            case "jump" :
                CommandManager.getInstance().loadCommands(message.params);
                break;
            case "getRecommendList" :
                CommandManager.getInstance().showRecommendCards(message.params);
                break;
            case "magicSearch" :
                ChatController.getInstance().setInputText(message.params);
                break;
            case "showMessage" :
                ChatController.getInstance().addIncomingMessage(message.params);
                break;
            case "robot" :
                ChatController.getInstance().askRobot(message.params);
                break;
            // Location requests are accepted but do nothing here, and no reply is sent to the page
            // from this handler.
            case "doGetCity" :
            case "doGetLocation" :
                break;
            case "getUserId" :
                ChatController.getInstance().replyToWebRequest(bridge, webView, message);
                break;
            // The three client-item cases go to owner.owner together with bridge and webView, so a
            // value can be sent back to the calling page.
            case "getClientItem" :
                owner.owner.replyJsClientValue(bridge, webView, message);
                break;
            case "removeClientItem" :
                owner.owner.clearJsClientValue(bridge, webView, message);
                break;
            case "setClientItem" :
                owner.owner.saveJsClientValue(bridge, webView, message);
                break;
            case "setSelectedShareContent" :
                owner.owner.setSelectedShareContent(message.params);
                break;
            case "getInnerHTML" :
                owner.owner.logInnerHtml(message.params);
                break;
        }
    }
}
