/*
 * Chat card for a single news item. setModel parses the message content as a JSON object, or takes
 * the first object of a JSON array, and builds a CardModel from it. It then fills the title and
 * detail and, when images exist, loads the URL picked by convertToImgUrl through ImageLoader with
 * a RightBitmapProcessor transform; otherwise it hides the image view. initResource converts the
 * fixed dp sizes to pixels, and showThis posts a NewsCardLayoutTask to MainController.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenbedex.corelib.core.INoProGuard;
import com.fenbedex.corelib.core.ui.BaseViewGroup;
import com.fenbedex.corelib.core.ui.ViewUtils;
import com.fenbedex.corelib.core.utils.StringUtils;
import com.fenbedex.talkmoment.MainController;
import com.fenbedex.talkmoment.chat.data.CardModel;
import com.fenbedex.talkmoment.chat.data.ChatMessage;
import com.squareup.picasso.Target;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ImageLoader;

public class NewsCard extends ChatBasicCard implements INoProGuard {

	NewsCardImageView mImageView; 
    TextView mTitle;
    TextView mDetail;
    CardModel mFireworksModel;
	
    private int mHeadHeight;
	final static private int ITEM_HEIGHT = 72;
    
    final static private int HEAD_HEIGHT = 160;
    final static private int HEAD_WIDTH = 288;
    
    final static private int CONTENT_HEIGHT_WITHOUT_IMAGE = 25;
    final static private int SINGLE_BITMAP_WIDTH = 96;
    final static private int SINGLE_BITMAP_HEIGHT = 96;

    int mWidth;
    int mContentWidth;
    int mSingleBitmapWidth;
    int mSingleBitmapHeight;
    private int mContentHeight;
    
	private NewsCardContentView mContentView;
    
    public NewsCard(Context context) {
        super(context, TYPE_NEWS);
        // mContentView is still null while onThemeChanged runs here, since the content view is
        // created on the next line.
        onThemeChanged();        
        mContentView = new NewsCardContentView(this, context);
    }

    @Override protected BaseViewGroup getContent() {
        return mContentView;
    }

    /**
     * Requires mFireworksModel to be set; setModel assigns it before calling this.
     */
    final boolean hasDetail() {
        return !StringUtils.isEmpty(mFireworksModel.detail);
    }

    @Override
    protected void initResource() {
    	super.initResource();
    	// Pixel sizes are derived from the dp constants for the current density; e.g. 96 dp
    	// becomes 288 px on a density-3 screen.
    	mSingleBitmapWidth = ViewUtils.dipToPx(getContext(), SINGLE_BITMAP_WIDTH);
    	mSingleBitmapHeight = ViewUtils.dipToPx(getContext(), SINGLE_BITMAP_HEIGHT);
    	mHeadHeight = ViewUtils.dipToPx(getContext(), HEAD_HEIGHT);
    	mWidth = ViewUtils.dipToPx(getContext(), HEAD_WIDTH);
    }
    
    @Override 
    public void setModel(ChatMessage message) {
        super.setModel(message);
	    String content = message.getContent();
	    JSONObject json = null;
	    // An array contributes its first element. A content string that is a JSON object replaces
	    // that, and if neither check matches or parsing throws, json stays null and CardModel is
	    // built from null.
	    if (StringUtils.isJsonArray(content)) {
		    JSONArray array;
		    try {
			    array = new JSONArray(content);
			    json = array.getJSONObject(0);
		    } catch (JSONException e) {
			    e.printStackTrace();
		    }
	    }
	    if (StringUtils.isJsonObject(content)) {
		    try {
			    json = new JSONObject(content);
		    } catch (JSONException e) {
			    e.printStackTrace();
		    }
	    }
		mFireworksModel = new CardModel(json);
		mTitle.setText(mFireworksModel.title);
		if (hasDetail()) {
			mDetail.setText(mFireworksModel.detail);
		} else {
			mDetail.setText("");
		}
		if (mFireworksModel.images.size() > 0) {
		    mImageView.setVisibility(View.VISIBLE);
		    // The image view's measured size at this moment is the target size; before the first
		    // measure pass it is 0 by 0.
		    String url = convertToImgUrl(mFireworksModel.images, mImageView.getMeasuredWidth(), mImageView.getMeasuredHeight());
            ImageLoader.with(getContext())
                    .load(url)
                    .transform(new RightBitmapProcessor(this))
                    .into((Target) mImageView);
		} else {
            // Requesting layout lets the card shrink now that the image view no longer takes
            // space.
            mImageView.setVisibility(View.GONE);
            requestLayout();
		}		
	}
    
    public void showThis() {
        MainController.getInstance().post(new NewsCardLayoutTask(this));
    }
}
