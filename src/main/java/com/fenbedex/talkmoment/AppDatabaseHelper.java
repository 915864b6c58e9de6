/*
 * Declares the app database "talkmoment.db" at schema version 3, attaches its event callback, and
 * adds the chat, command and stream-id tables, each built by its model's bindTable.
 */
package com.fenbedex.talkmoment;

import com.fenbedex.corelib.core.sqlite.BaseDatabase;
import com.fenbedex.talkmoment.chat.data.ChatModel;
import com.fenbedex.talkmoment.chat.data.ChatStreamIdsModel;
import com.fenbedex.talkmoment.chat.data.CmdModel;

class AppDatabaseHelper extends BaseDatabase {

	public AppDatabaseHelper() {
		super("talkmoment.db", 3);

		setCallback(new AppDbCallback(this));

		createTables();
	}

	private void createTables() {
		addTable(ChatModel.bindTable());
		addTable(CmdModel.bindTable());
		addTable(ChatStreamIdsModel.bindTable());
	}

}
