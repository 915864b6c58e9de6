package com.fenbedex.talkmoment.chat.ui;

import com.fenbedex.corelib.core.CoreLog;
import com.fenbedex.talkmoment.webview.JsBridge;
import com.fenbedex.talkmoment.webview.JsMessage;
import com.fenbedex.talkmoment.webview.JsWebView;

import unnamed.ChatController;
import unnamed.CommandManager;

class JsMessageHandler implements com.fenbedex.talkmoment.webview.JsMessageHandler {

    final JsBridgeRegistrar owner;
    final JsBridge webView;
    final JsWebView context;

    JsMessageHandler(JsBridgeRegistrar owner, JsBridge webView, JsWebView context) {
        this.owner = owner;
        this.webView = webView;
        this.context = context;
    }

    @Override
    public void onMessage(JsMessage message) {
        if (message == null) {
            owner.handleUnsupported(webView, context, message);
            return;
        }
        CoreLog.logWithTag("devlog", "on jsMessage callback : " + message.toString());
        switch (message.func) {
            case "show" :
                CommandManager.getInstance().parseCommands(message.params);
                break;
            case "jump" :
                CommandManager.getInstance().loadCommands(message.params);
                break;
            case "getRecommendList" :
                CommandManager.getInstance().sendText(message.params);
                break;
            case "magicSearch" :
                ChatController.getInstance().setInputText(message.params);
                break;
            case "showMessage" :
                ChatController.getInstance().addIncomingMessage(message.params);
                break;
            case "robot" :
                ChatController.getInstance().askBot(message.params);
                break;
            case "doGetCity" :
            case "doGetLocation" :
                break;
            case "getUserId" :
                ChatController.getInstance().replyToWebRequest(webView, context, message);
                break;
            case "getClientItem" :
                owner.owner.replyJsClientValue(webView, context, message);
                break;
            case "removeClientItem" :
                owner.owner.clearJsClientValue(webView, context, message);
                break;
            case "setClientItem" :
                owner.owner.saveJsClientValue(webView, context, message);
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
