/*
 * Receives the result of ScriptCard.loadColor for a CmdFlowLayout. A null card or a colorValue of
 * -1 restores the default text color; otherwise the card's color is used. The bubbles are rebuilt
 * in every case.
 */
package com.fenbedex.talkmoment.chat.ui;

import com.fenbedex.corelib.core.Callback;

import unnamed.ScriptCard;

class SearchCmdListener implements Callback<ScriptCard> {
    final CmdFlowLayout owner;

    SearchCmdListener(CmdFlowLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ScriptCard search) {
        if (search == null) {
            owner.textColor = -14447115;
        } else if (search.colorValue == -1) {
            owner.textColor = -14447115;
        } else {
            owner.textColor = search.colorValue;
        }
        owner.rebuildItems();

    }
}
