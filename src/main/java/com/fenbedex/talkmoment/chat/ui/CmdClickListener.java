/*
 * Handles a tap on one command bubble by looking up the command at a fixed index in the owner's
 * list. Every tap first resets input. In most paths the bubble text is then echoed as a request
 * message carrying the owner's current text color, and a reply follows. A "magic" command sends
 * its data, or its label, as an incoming message. Other commands send a plain click string as
 * incoming text, wrap a JSON click object into a message, or, with no click string, go to
 * CommandManager.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.view.View;

import com.fenbedex.corelib.core.utils.StringUtils;
import com.fenbedex.talkmoment.chat.data.ChatModel;
import com.fenbedex.talkmoment.chat.data.CmdModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChatController;
import unnamed.CommandManager;

class CmdClickListener implements View.OnClickListener {
    final CmdFlowLayout owner;
    final int index;

    CmdClickListener(CmdFlowLayout owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View item) {
        ChatController.getInstance().resetInput();
        // The command is read when the tap happens, so it is whatever sits at this index in the
        // owner's list at that moment.
        CmdModel cmd = (CmdModel)owner.cmds.get(this.index);
        // A null type is treated like any non-magic command.
        if(cmd.mCmdType == null || !cmd.mCmdType.equals("magic")) {
            if(cmd.mClick != null) {
                if(!StringUtils.isJson(cmd.mClick)) {
                    CmdModel request = new CmdModel();
                    // The echo uses the owner's current textColor, which a search card may have
                    // changed.
                    request.mData = this.owner.buildColorPayload(cmd.mShowText, this.owner.textColor);
                    ChatController.getInstance().addRequestMessage(request);
                    ChatController.getInstance().addIncomingMessage(cmd.mClick);
                } else {
                    try {
                        // If this parse fails, the command goes to CommandManager instead, and
                        // nothing is echoed.
                        JSONObject clickJson = new JSONObject(cmd.mClick);
                        ChatModel message = new ChatModel();
                        JSONArray array = new JSONArray();

                        try {
                            // Putting at index 0 of an empty array gives a one-element array such
                            // as [{"k":1}], which becomes the message data.
                            array.put(0, clickJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        message.mData = array.toString();
                        message.mType = "";
                        CmdModel request = new CmdModel();
                        request.mData = this.owner.buildColorPayload(cmd.mShowText, this.owner.textColor);
                        ChatController.getInstance().addRequestMessage(request);
                        ChatController.getInstance().addMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommandManager.getInstance().sendCommand(cmd);
                    }
                }
            } else if(cmd.mClickListener != null) {
                // A command with neither a click string nor a click listener does nothing beyond
                // the input reset.
                CommandManager.getInstance().sendCommand(cmd);
            }
        } else {
            String text = cmd.mData;
            // When the command carries no data, its visible label is sent as the incoming text.
            if(text == null) {
                text = cmd.mShowText;
            }

            CmdModel request = new CmdModel();
            request.mData = this.owner.buildColorPayload(cmd.mShowText, this.owner.textColor);
            ChatController.getInstance().addRequestMessage(request);
            ChatController.getInstance().addIncomingMessage(text);
        }

    }
}
