/*
 * Task whose param holds the query text; executing it casts param to String and stores it as
 * CommandManager's current query. param must be a String or null, or the cast throws
 * ClassCastException.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.view.View;

import com.fenbedex.corelib.core.ParamTask;

import unnamed.CommandManager;

class PanelRefreshTask extends ParamTask {

    final SearchInputView owner;

    PanelRefreshTask(SearchInputView owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        String query = (String) param;
        CommandManager.getInstance().setCurrentQuery(query);
        if(owner.arrowButton.getVisibility() != View.GONE)
            return;
    }

}
