/*
 * Shows chat messages from a ChatDataSource in an AbsListView, one card per message. getView maps
 * the message type to a card class and reuses the recycled view only when its card type matches,
 * otherwise building a new card by reflection. The item count is cached and refreshed only in
 * notifyDataSetChanged, so changes to the data source must be followed by that call. Cards leaving
 * the screen are released through the recycler callback. The message that is the host's
 * selectedItem starts transparent and fades in through a FadeInAnimator posted on the main
 * controller.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.fenbedex.corelib.core.Logger;
import com.fenbedex.talkmoment.MainController;
import com.fenbedex.talkmoment.chat.data.ChatDataSource;
import com.fenbedex.talkmoment.chat.data.ChatMessage;
import com.fenbedex.talkmoment.chat.ui.ChatBasicCard;
import com.fenbedex.talkmoment.chat.ui.ImagesCard;
import com.fenbedex.talkmoment.chat.ui.MultiNewsCard;
import com.fenbedex.talkmoment.chat.ui.NewsCard;
import com.fenbedex.talkmoment.chat.ui.RequestCard;
import com.fenbedex.talkmoment.chat.ui.TextCard;
import com.fenbedex.talkmoment.chat.ui.WaitCard;
import com.fenbedex.talkmoment.chat.ui.WhaleCard;

import java.lang.reflect.InvocationTargetException;

public class ChatListAdapter extends BaseAdapter implements AbsListView.OnScrollListener, AbsListView.RecyclerListener {
	private ChatDataSource dataSource;
	private int count;
	private int pageSize;
	ChatController host;

	public ChatListAdapter(ChatController host, ChatDataSource dataSource) {
		this.host = host;
		this.dataSource = dataSource;
		this.count = this.dataSource.size();
		this.pageSize = 5;
	}

	/**
	 * A reused view is returned as is. Otherwise the card class's public (Context) constructor is
	 * called; if reflection fails the error is logged and convertView is returned instead.
	 */
	private Object createCard(Class cardClass, View convertView, boolean reuse, Context context) {
		if(reuse) {
			return convertView;
		} else {
			try {
				return cardClass.getConstructor(new Class[]{Context.class}).newInstance(new Object[]{context});
			} catch (InvocationTargetException e) {
				Logger.debug("robin +++ exception " + e);
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				Logger.debug("robin +++ exception " + e);
				e.printStackTrace();
			} catch (InstantiationException e) {
				Logger.debug("robin +++ exception " + e);
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				Logger.debug("robin +++ exception " + e);
				e.printStackTrace();
			}

			return convertView;
		}
	}

	/**
	 * A time header is shown on the first message, or when a message is more than 120000 ms (two
	 * minutes) after the one above it. Example: 150000 ms apart gives true; 90000 ms apart gives
	 * false.
	 */
	private boolean shouldShowTime(int position) {
		return position == 0 || this.dataSource.get(position).getTime() - this.dataSource.get(position - 1).getTime() > 120000L;
	}

	@Override
	public int getCount() {
		// Returns the cached count, not the live size of the data source.
		return this.count != 0?this.count:0;
	}

	@Override
	public Object getItem(int position) {
		return this.dataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports -1, so the adapter offers no stable ids.
		return -1L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMessage item = this.dataSource.get(position);
		String type = item.getType();
		// A recycled card is reused only when it reports the same type as the message; any other
		// card is replaced.
		boolean reuse = convertView != null && ((ChatBasicCard)convertView).getType() == type;
		// A type that matches no case keeps -1 and falls through to the default NewsCard; "magic"
		// and "text" both get a TextCard.
		byte cardType = -1;
		switch(type) {
			case "text":
				cardType = 1;
				break;
			case "wait":
				cardType = 6;
				break;
			case "image":
				cardType = 2;
				break;
			case "magic":
				cardType = 0;
				break;
			case "multi":
				cardType = 4;
				break;
			case "whale":
				cardType = 5;
				break;
			case "request":
				cardType = 3;
				break;
		}

		ChatBasicCard resultView;
		switch(cardType) {
			case 0:
			case 1:
				resultView = (ChatBasicCard)this.createCard(TextCard.class, convertView, reuse, parent.getContext());
				break;
			case 2:
				resultView = (ChatBasicCard)this.createCard(ImagesCard.class, convertView, reuse, parent.getContext());
				break;
			case 3:
				resultView = (ChatBasicCard)this.createCard(RequestCard.class, convertView, reuse, parent.getContext());
				break;
			case 4:
				resultView = (ChatBasicCard)this.createCard(MultiNewsCard.class, convertView, reuse, parent.getContext());
				break;
			case 5:
				resultView = (ChatBasicCard)this.createCard(WhaleCard.class, convertView, reuse, parent.getContext());
				break;
			case 6:
				resultView = (ChatBasicCard)this.createCard(WaitCard.class, convertView, reuse, parent.getContext());
				break;
			default:
				resultView = (ChatBasicCard)this.createCard(NewsCard.class, convertView, reuse, parent.getContext());
		}

		resultView.needShowTime(this.shouldShowTime(position));
		resultView.setModel(item);
		// Request cards never fade in; other cards do when they hold the selected item, and the
		// animator clears the selection once it runs.
		if(!"request".equals(type) && this.host.selectedItem == item) {
			resultView.setAlpha(0.0F);
			MainController.getInstance().postDelayed(new FadeInAnimator(this, resultView), 200L);
		}

		return resultView;
	}

	@Override
	public int getViewTypeCount() {
		return 6;
	}

	@Override
	public void notifyDataSetChanged() {
		// The count is refreshed before the superclass notifies the list, so the list reads the
		// new size.
		this.count = this.dataSource != null?this.dataSource.size():0;
		super.notifyDataSetChanged();
	}

	@Override
	public void onMovedToScrapHeap(View view) {
		// Only chat cards hold resources to release; other views are left alone.
		if(view instanceof ChatBasicCard) {
			((ChatBasicCard)view).release();
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
