/*
 * Shows an image message: setModel lets the base card bind time and avatar, then parses the
 * content as a JSON array, builds a CardModel from its first object and loads that model's first
 * image into mImageView through a bubble-shaped transform. The display size is capped at half the
 * screen width with the aspect ratio kept, and that size goes to convertToImgUrl so supported
 * hosts can be asked for a scaled copy. getContent always returns the one ImageCellView made in
 * the constructor.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.content.Context;
import android.widget.ImageView;

import com.fenbedex.corelib.core.INoProGuard;
import com.fenbedex.corelib.core.ui.BaseViewGroup;
import com.fenbedex.corelib.core.ui.ViewUtils;
import com.fenbedex.talkmoment.R;
import com.fenbedex.talkmoment.chat.data.CardModel;
import com.fenbedex.talkmoment.chat.data.ChatMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ImageLoader;

public class ImagesCard extends ChatBasicCard implements INoProGuard {
    ImageView mImageView;

    int mMaxWidth;

    private static final int SINGLE_BITMAP_WIDTH = 332;
    private static final int SINGLE_BITMAP_HEIGHT = 175;

    int mSingleBitmapWidth;
    int mSingleBitmapHeight;

    CardModel mFireworksModel;
    private ImageCellView mContentView;


    public ImagesCard(Context context) {
        super( context, ChatBasicCard.TYPE_IMAGE );
        onThemeChanged();

        // Half the screen width in pixels; the dp-based single-bitmap sizes below are overwritten
        // by each bound image's size.
        mMaxWidth = ViewUtils.getScreenWidth(context) / 2;
        mSingleBitmapWidth = ViewUtils.dipToPx( getContext(), SINGLE_BITMAP_WIDTH);
        mSingleBitmapHeight = ViewUtils.dipToPx(getContext(), SINGLE_BITMAP_HEIGHT);

        mContentView = new ImageCellView( this ,context ) ;
    }


    @Override
    protected BaseViewGroup getContent() {
        return mContentView;
    }

    @Override
    public void setModel( ChatMessage model ) {

        super.setModel(model);

        try {

            String content = model.getContent();
            JSONArray array = new JSONArray( content );
            JSONObject obj = array.getJSONObject(0);
            mFireworksModel = new CardModel( obj );


            {
                // Only the first JSON object and its first image are used. When there are no
                // images the view is hidden.
                if ( mFireworksModel.images.size() > 0 ) {
                    mImageView.setVisibility( VISIBLE );
                    String url = null;

                    int imgW = mFireworksModel.images.getWidth( 0 );
                    int imgH = mFireworksModel.images.getHeight( 0 );


                    // Only images wider than the cap are shrunk, with height following the ratio:
                    // 1600x900 on a 1080px screen becomes 540 by round(540 / 1.778) = 304.
                    float ratio = imgW * 1.0f / imgH;

                    if ( imgW > mMaxWidth  && mMaxWidth > 0 ) {
                        imgW = mMaxWidth;
                        imgH = Math.round( imgW / ratio );
                    }

                    mSingleBitmapWidth = imgW;
                    mSingleBitmapHeight = imgH;

                    url = this.convertToImgUrl(mFireworksModel.images, mSingleBitmapWidth, mSingleBitmapHeight);

                    ImageLoader.with( getContext() ).load( url )
                            .placeholder( R.drawable.chat_image_default_bg )
                            .transform( new ChatBubbleTransform( this ) ).into( mImageView );

                } else {
                    mImageView.setVisibility( GONE );
                }

            }
        } catch (JSONException e) {
            // A parse error is only printed; the view's visibility and mFireworksModel keep
            // whatever they held before.
            e.printStackTrace();
        }
    }
}
