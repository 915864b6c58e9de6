package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.fenbedex.corelib.core.ValueCallback;
import com.fenbedex.talkmoment.R;

/**
 * Asks how to share a downloaded image: choice 0 sends it straight to a WeChat chat, choice 1
 * opens the full share panel. The choice goes to the select callback.
 */
public class ShareTypeDialog extends MessageDialog implements View.OnClickListener {

    private ValueCallback<Integer> selectCallback;

    public ShareTypeDialog(Context context) {
        super(context);
        setTitle(context.getString(R.string.share_chose));
        LinearLayout items = new LinearLayout(context);
        items.setGravity(Gravity.CENTER_VERTICAL);
        ShareItemView wechatItem = new ShareItemView(context, true);
        // The view ids are the values handed to the select callback, so they must stay 0 and 1 as
        // described above.
        wechatItem.setId(0);
        wechatItem.setTitle(R.string.share_wechat_talk);
        wechatItem.setIcon(R.drawable.share_item_wechat);
        wechatItem.setOnClickListener(this);
        items.addView(wechatItem, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ShareItemView moreItem = new ShareItemView(context, true);
        moreItem.setId(1);
        moreItem.setIcon(R.drawable.share_item_more);
        moreItem.setOnClickListener(this);
        items.addView(moreItem, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // The choices take the message's place as the dialog's content.
        removeView(contentView);
        contentView = items;
        addView(items);
    }

    public void setSelectCallback(ValueCallback<Integer> callback) {
        selectCallback = callback;
    }

    @Override
    public void onClick(View v) {
        // setSelectCallback must be called before the dialog takes clicks, because there is no
        // null check here.
        selectCallback.onSelected(v.getId());
    }
}
