package com.fenbedex.talkmoment.chat.ui;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.fenbedex.corelib.core.INoProGuard;
import com.fenbedex.corelib.core.ui.BaseViewGroup;
import com.fenbedex.corelib.core.utils.StringUtils;
import com.fenbedex.talkmoment.chat.data.CardModel;
import com.fenbedex.talkmoment.chat.data.ChatMessage;

import java.util.regex.Matcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "text" and "magic" card: the message text, with links in it, and an optional source line.
 * A JSON body is read as a card (title as the text, detail as the source line); any other body is
 * the text itself.
 */
public class TextCard extends ChatBasicCard implements INoProGuard {

    TextView mText;
    TextView mSourceText;
    Paint mDefaultPaint = new Paint();
    Paint mSrcPaint = new Paint();
    CardModel mFireworksModel;

    private TextCardContentView mContentView;

    public TextCard(Context context) {
        super(context, TYPE_TEXT);
        mContentView = new TextCardContentView(this, context);
    }

    @Override protected BaseViewGroup getContent() {
        return mContentView;
    }

    @Override
    public void setModel(ChatMessage message) {
        super.setModel(message);
        String content = message.getContent();
        JSONObject json = null;
        // The check keeps plain text from throwing. A null body counts as empty and is read as
        // text.
        if (StringUtils.isJsonObject(content)) {
            try {
                json = new JSONObject(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A null json gives an empty card, so plain text has an empty detail and no source line.
        mFireworksModel = new CardModel(json);
        // A JSON body shows its title, which is "" when the title is missing. Any other body is
        // shown as it is, with null shown as "".
        setText(json != null ? mFireworksModel.title : content);
        // Both branches set the visibility, so a later setModel undoes the state left by an
        // earlier one.
        if (StringUtils.isEmpty(mFireworksModel.detail)) {
            mSourceText.setVisibility(View.GONE);
        } else {
            mSourceText.setText(mFireworksModel.detail);
            mSourceText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each web address in the text becomes a link span that goes to ChatController.showDialog.
     */
    private void setText(String text) {
        SpannableString spannable = new SpannableString(text != null ? text : "");
        // WEB_URL also matches addresses without a scheme, so they become links too.
        Matcher matcher = Patterns.WEB_URL.matcher(spannable);
        boolean hasLink = false;
        while (matcher.find()) {
            // Each span keeps the exact matched text as its address.
            spannable.setSpan(new TextCardLinkSpan(this, matcher.group()), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            hasLink = true;
        }
        // Links need the movement method to be clickable; without links, a click reaches the card.
        mText.setMovementMethod(hasLink ? LinkMovementMethod.getInstance() : null);
        mText.setText(spannable);
    }
}
