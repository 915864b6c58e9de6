/*
 * Task that, when executed, returns the owning SearchInputView to its normal state by calling
 * setNormalState(true).
 */
package com.fenbedex.talkmoment.chat.ui;

import com.fenbedex.corelib.core.ParamTask;

class NormalStateTask extends ParamTask {

    final SearchInputView owner;

    NormalStateTask(SearchInputView owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        owner.setNormalState(true);
    }
}
