/*
 * Chat card that shows a waiting indicator. Its content is a WaitDotsView, and each setModel call
 * starts the dots' tick schedule after the base card has applied the message.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.content.Context;

import com.fenbedex.corelib.core.ui.BaseViewGroup;
import com.fenbedex.talkmoment.chat.data.ChatMessage;

public class WaitCard extends ChatBasicCard {
	
	private static final int CARD_HEIGHT = 32;
	private static final int CARD_WIDTH = 64;
	private WaitDotsView mContent;

	public WaitCard(Context context) {
		super(context, TYPE_WAIT);
		mContent = new WaitDotsView(this, context);
	}

	@Override
	protected BaseViewGroup getContent() {
		return mContent;
	}

	@Override
	public void setModel(ChatMessage item) {
		super.setModel(item);
		mContent.scheduleTick();
	}

}
