/*
 * Renders the shared frame of a chat message card: a centred time label, an optional avatar, a
 * bubble background behind a content view that each subclass supplies through getContent, an
 * optional link arrow and a tag badge. setModel binds a ChatMessage and decides the time text,
 * whether an avatar shows (from an "avatar" key in the content JSON) and whether the tag shows,
 * then attaches the content view. onMeasure sizes the content to the width left after padding,
 * arrow and avatar, capped at a maximum, and sizes the background to match; onLayout then stacks
 * time, content and background and bottom-aligns the avatar with the bubble. The bitmap helpers
 * clear rounded corners, outline very light images and rotate bitmaps for the image transforms;
 * needShowTime must be called before setModel to take effect.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbedex.corelib.core.INoProGuard;
import com.fenbedex.corelib.core.ui.BaseViewGroup;
import com.fenbedex.corelib.core.ui.ViewUtils;
import com.fenbedex.corelib.core.utils.PathUtil;
import com.fenbedex.corelib.core.utils.StringUtils;
import com.fenbedex.talkmoment.R;
import com.fenbedex.talkmoment.chat.data.ChatMessage;
import com.fenbedex.talkmoment.chat.data.ImageListModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ImageLoader;

public abstract class ChatBasicCard extends BaseViewGroup implements INoProGuard {

    public static final String TYPE_REQUEST = "request";
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_MULTI = "multi";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_NEWS = "news";
    public static final String TYPE_MAGIC = "magic";
    public static final String TYPE_WHALE = "whale";
    public static final String TYPE_WAIT = "wait";

    /**
     * Width in dp by which a non-request card's bubble background reaches left of its content
     * view; request cards use zero.
     */
    public static final int LEFT_PADDING = 5;

    private static final int UI_NORMAL_PRESSED_BG_COLOR = 0xFFF5F3ED;
    private static final int MAX_PREVIEW_HEIGHT = 200;

    protected static final int UI_TITLE_TEXT_SIZE = 15;
    protected static final int UI_SOURCE_TEXT_SIZE = 12;


    private static final int UI_GAP = 10;

    private static final int UI_PADDING = 16;
    private static final int UI_TOP_BAR_HEIGHT = 15;
    private static final int UI_BOTTOM_BAR_HEIGHT = 16;


    protected static final int TITLE_COLOR = 0xFF37322C;

    protected static final int SRC_COLOR = 0xFF757575;
    protected static final int DETAIL_COLOR = 0xFF757575;

    protected int mPadding;
    protected int mGap;

    /**
     * Content view taken from getContent on each new model; while null, nothing is measured or
     * laid out for it and the card height falls back to the avatar height.
     */
    private BaseViewGroup mContent;
    protected int mTopBarHeight;
    protected int mBottomBarHeight;
    /**
     * Set in setModel when the content JSON holds a non-empty avatar url; onMeasure and onLayout
     * both subtract the same avatar offset, so they must stay in step.
     */
    private boolean mHasAvatar;
    protected int mAvatarWidth;
    protected int mAvatarHeight;


    protected TextView mTime;

    protected ImageView mAvatar;

    protected TextView mSource;

    protected ChatMessage mModel;


    protected String mType;

    protected int mContentPadding;
    protected int mLinkArrowSize;
    protected ImageView mLinkArrow;
    protected int mIconSize;

    protected boolean mHasArrowLink = false;



    /**
     * Paint in CLEAR mode: any shape drawn with it erases the destination pixels to transparent,
     * which is how the corner helpers round a bitmap.
     */
    private final Paint mCornerPaint;


    protected int mContentBgColor = Color.TRANSPARENT;

    private View mContentBg;
    protected int mLeftPadding;

    protected TagView mTagView;
    protected boolean mHasTag;
    protected String mTag;

    /**
     * Read only inside setModel, so changing it has no effect until the next new model is bound.
     */
    private boolean mNeedShowTime;
    protected int mMaxContentWidth;
    /**
     * Width trimmed off by the content-width cap; it is written only when the cap applies, so
     * otherwise it keeps its earlier value.
     */
    protected int mWidthOffsetX;


    public ChatBasicCard( Context context, String type) {
        super(context);
        // Runs before mType is assigned and before any subclass constructor body, so an override
        // cannot rely on mType or on the subclass's own fields.
        initResource();
        mType = type;
        mTime = new TextView(context);

        mTime.setClickable( false );
        mTime.setTextSize( UI_SOURCE_TEXT_SIZE );
        mTime.setTextColor(Color.WHITE);
        mTime.setGravity( Gravity.CENTER_VERTICAL );
        mTime.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_time));

        this.addView(mTime);


        mContentPadding = 0;
        mIconSize = ViewUtils.dipToPx(getContext() ,18);


        mCornerPaint = new Paint();
        mCornerPaint.setAlpha( 0 );
        mCornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mCornerPaint.setAntiAlias( true );
        mCornerPaint.setStyle(Paint.Style.FILL);


        this.setBackgroundColor( Color.TRANSPARENT );

        this.setClickable(false);
        // Registering a click listener turns clickable back on, so the card does receive clicks
        // despite the line before.
        this.setOnClickListener( new CardClickListener( this ));

        mMaxContentWidth =  ViewUtils.dipToPx(context ,420);

        mContentBg = new View(context);
        // Request cards get the right-hand bubble and no left inset; every other type gets the
        // left-hand bubble, widened by LEFT_PADDING for its tail.
        if ( mType == ChatBasicCard.TYPE_REQUEST ) {
            mContentBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.chat_right_normal_bg));
            mLeftPadding = 0;

        } else {
            Drawable d = getResources().getDrawable(R.drawable.chat_left_normal_bg);
            if (mContentBgColor != Color.TRANSPARENT) {
                // SRC_IN keeps the drawable's shape and alpha but replaces its colour with the
                // tint.
                d.setColorFilter(mContentBgColor, PorterDuff.Mode.SRC_IN);
            }
            mContentBg.setBackgroundDrawable(d);
            mLeftPadding = ViewUtils.dipToPx(context, LEFT_PADDING);

        }
        // Child order sets drawing order; the background goes in before the content, which
        // setModel adds last, so the content draws on top of its bubble.
        this.addView( mContentBg );

        mAvatarWidth = ViewUtils.dipToPx(context, 40);
        mAvatarHeight = ViewUtils.dipToPx(context, 40);

        mAvatar = new ImageView(context);
        this.addView(mAvatar);


        mLinkArrowSize = ViewUtils.dipToPx( context, 18);
        mLinkArrow = new ImageView( context );
        mLinkArrow.setImageResource(R.drawable.link_arrow);
        this.addView(mLinkArrow);

        // Placeholder with empty text; setModel swaps in a new TagView carrying the real tag for
        // multi cards.
        mTagView = new TagView(context, "");
        this.addView( mTagView );
    }

    /**
     * Returns null when the content is not a JSON object (the JSON arrays the subclasses use throw
     * here) or when it has no "avatar" key.
     */
    private String getAvatarUrl() {
        try {
            JSONObject info = new JSONObject( mModel.getContent() );
            if ( info.has( "avatar") ) {
                return ( info.getString( "avatar" ) );
            }
        } catch ( JSONException e ) {
        }
        return null;
    }

    /**
     * Besides returning the "show_tag" flag, stores "tag" in mTag as a side effect; with no "tag"
     * key mTag keeps its earlier value, and an empty extra, a missing flag or bad JSON all give
     * false.
     */
    private boolean showTag() {
        String profile = mModel.getExtra();
        if ( !StringUtils.isNotEmpty( profile ) ) {
            return false;
        }
        try {
            JSONObject info = new JSONObject( profile );
            if ( info.has( "tag" )) {
                mTag = info.getString( "tag" );
            }

            if ( info.has("show_tag")  ) {
                return info.getBoolean("show_tag");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }



    /**
     * Rotates around the bitmap centre into a new bitmap; returns null if memory runs out, and the
     * source bitmap is left as it is.
     */
    Bitmap adjustPhotoRotation(Bitmap bm, final int orientationDegree) {

        Matrix m = new Matrix();
        m.setRotate(orientationDegree, (float) bm.getWidth() / 2,
                (float) bm.getHeight() / 2);

        Bitmap result = null;

        try {
            result = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
                    m, true);

        } catch (OutOfMemoryError ex) {

        }

        return result;

    }


    /**
     * Picks the first non-empty url; if every entry is empty the last one is kept, and an empty
     * list yields null.
     */
    protected String convertToImgUrl( ImageListModel list, int w, int h ) {
        String realUrl = null;
        // find the first non-empty url
        int urlIndex = 0;
        int count = list.size();
        for ( int i = 0; i < count; i++ ) {
            urlIndex = i;
            realUrl = list.getUrl( i );
            if (!StringUtils.isEmpty(realUrl)) {
                break;
            }
        }

        if ( realUrl != null ) {
            // For the two recognised hosts, size parameters are added only when the source is at
            // least as large as requested in both directions: 800x600 asked at 400x300 gives url +
            // "&w=400&h=300", while 300x600 is left unchanged.
            if ( realUrl.startsWith( "http://image.cdn-one.example/" ) || realUrl.startsWith("http://image.cdn-two.example/") ) {
                int imgW = list.getWidth( urlIndex );
                int imgH = list.getHeight( urlIndex );

                if ( imgW >= w && imgH >= h ) {
                    realUrl = realUrl + "&w=" + w + "&h=" + h;
                }

            }
        }

        return realUrl;
    }



    /**
     * Copies the mask into a new w x h bitmap and erases a radius-sized shape at each top corner;
     * for w = 200 and radius = 10 the right corner path is shifted to x = 190. The mask is
     * recycled, so callers must use only the returned bitmap.
     */
    public Bitmap createHeadBitmap(Bitmap mask, int w, int h, int radius ) {
        Bitmap c = Bitmap.createBitmap( w, h, Bitmap.Config.ARGB_8888 );
        Canvas canvas = new Canvas( c );

        canvas.drawBitmap( mask, 0, 0 , new Paint() );

        Path path = PathUtil.topLeftCorner( radius );
        path.offset( 0, 0 );
        canvas.drawPath( path, mCornerPaint);

        path = PathUtil.topRightCorner( radius );
        path.offset( w - radius  , 0 );
        canvas.drawPath( path, mCornerPaint );

        mask.recycle();
        return c;

    }



    /**
     * Same as createHeadBitmap but rounds the right side: the bottom-right path is shifted to (w -
     * radius, h - radius).
     */
    public Bitmap createRightBitmap(Bitmap mask, int w, int h, int radius ) {
        Bitmap c = Bitmap.createBitmap( w, h, Bitmap.Config.ARGB_8888 );
        Canvas canvas = new Canvas( c );

        canvas.drawBitmap( mask, 0, 0 , new Paint() );

        Path path = PathUtil.topRightCorner( radius );
        path.offset( w - radius  , 0 );
        canvas.drawPath( path, mCornerPaint );

        path = PathUtil.bottomRightCorner( radius );
        path.offset( w - radius  , h - radius );
        canvas.drawPath( path, mCornerPaint );

        mask.recycle();
        return c;
    }


    /**
     * Draws the outline drawable at the mask's size, rotated 90 degrees for the right side, then
     * paints the mask with DST_OVER so it lands behind the outline pixels. The mask is not
     * recycled here; outlineIfLight does that.
     */
    public Bitmap createOutlinedBitmap(Bitmap mask, boolean isLeft) {

        Bitmap outlined = drawableToBitmap( getResources().getDrawable( R.drawable.multi_head_bound ), mask.getWidth(), mask.getHeight() );
        if ( !isLeft ) {
            outlined = adjustPhotoRotation( outlined, 90 );
        }

        Canvas canvas = new Canvas( outlined );
        Paint p = new Paint();
        p.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.DST_OVER) );

        p.setAntiAlias( true );

        canvas.drawBitmap( mask, 0, 0, p );

        return outlined;


    }


    public Bitmap drawableToBitmap( Drawable d, int w, int h ) {

        // Opaque drawables get the smaller RGB_565 format; anything with transparency needs
        // ARGB_8888 to keep its alpha.
        Bitmap bitmap = Bitmap.createBitmap( w, h, d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565 );

        Canvas canvas = new Canvas( bitmap );
        d.setBounds( 0, 0, w, h );
        d.draw( canvas );
        return bitmap;
    }




    protected abstract BaseViewGroup getContent();

    public String getType() {
        return mType;
    }

    protected void initResource() {
        mPadding = ViewUtils.dipToPx(getContext(), UI_PADDING);
        mGap = ViewUtils.dipToPx( getContext(), UI_GAP);

        mTopBarHeight = ViewUtils.dipToPx( getContext(), UI_TOP_BAR_HEIGHT );
        mBottomBarHeight = ViewUtils.dipToPx( getContext(), UI_BOTTOM_BAR_HEIGHT );
    }

    public void needShowTime(boolean needShowTime) {
        mNeedShowTime = needShowTime;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout starts two gaps down; the time label is centred horizontally, and content moves
        // below it only while it is visible.
        int curTop = mGap * 2 ;
        int curLeft = 0;
        int displayWidth = getMeasuredWidth();


        ViewUtils.layoutView(mTime, (displayWidth - mTime
                        .getMeasuredWidth()) / 2 ,
                curTop
        );
        curTop += mTime.getVisibility() != View.GONE ?
                mTime.getMeasuredHeight() + mGap : 0;



        // Content is pushed right by the avatar width plus padding minus 8dp, the same amount
        // onMeasure subtracts; the avatar top is curTop + bubble height - avatar height, so its
        // bottom lines up with the bubble's bottom.
        if ( mHasAvatar ) {

            curLeft += ( mAvatarWidth + mPadding- ViewUtils.dipToPx( getContext(), 8));

            int left = 0;
            int leftPadding = mPadding - ViewUtils.dipToPx(getContext(), 4);
            int top = 0;

            left += leftPadding;
            top += mContentBg.getMeasuredHeight() + curTop
                    - mAvatar.getMeasuredHeight()
            ;

            ViewUtils.layoutView( mAvatar,

                    left,
                    top
            );


        }




        if ( mContent != null ) {
            ViewUtils.layoutView(mContent, mPadding + mContentPadding + curLeft,
                    curTop);

            // Starting the background mLeftPadding to the left of the content, with a width of
            // content + mLeftPadding, keeps the content inside the bubble while the tail sticks
            // out.
            ViewUtils.layoutView( mContentBg,
                    mPadding + mContentPadding + curLeft - mLeftPadding,
                    curTop
            );

        }

        // The arrow sits just past the bubble's right edge and is centred in the height below the
        // time label, with small dp nudges and one gap of downward shift.
        if (mHasArrowLink) {

            int top = curTop;

            if ( mTime.getVisibility() != View.GONE ) {
                top = mTime.getMeasuredHeight() + mGap * 2;
                int h = mLinkArrowSize;
                top += (getMeasuredHeight() - top - h) / 2 - ViewUtils.dipToPx( getContext(), 2);
                top += mGap;
            } else {
                top = (getMeasuredHeight() - mLinkArrowSize ) / 2 - ViewUtils.dipToPx( getContext(), 4) + mGap;
            }

            ViewUtils.layoutView( mLinkArrow,
                    mPadding + mContentPadding + curLeft - mLeftPadding + mContentBg.getMeasuredWidth() ,
                    top
            );


        }



        // The tag sits 4dp above where the content starts (two gaps, plus the time label and a gap
        // when that shows) at twice the padding from the left; it is laid out even when hidden.
        int top = mGap * 2 - ViewUtils.dipToPx( getContext(), 4);
        if ( mTime.getVisibility() != View.GONE ) {
            top += mTime.getMeasuredHeight() + mGap;
        }

        ViewUtils.layoutView( mTagView, mPadding * 2, top);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The card always takes the full width it is offered, whatever the measure mode.
        final int widthSpec = MeasureSpec.getSize(widthMeasureSpec);
        mTime.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mTagView.measure( MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

        ViewUtils.measureView( mAvatar, mAvatarWidth, mAvatarHeight);
        ViewUtils.measureView( mLinkArrow, mLinkArrowSize, mLinkArrowSize);



        int h = 0;


        // Content width is what remains after the side paddings, the arrow and the avatar offset;
        // at density 3 on a 1080px screen with arrow and avatar that is 1080 - 96 - 54 - 144 =
        // 786, under the 1260px cap.
        int size = widthSpec ;
        size -= mPadding * 2;
        if ( mHasArrowLink ) {
            size -= mLinkArrowSize;
        }

        if ( mHasAvatar ) {
            size -= ( mAvatarWidth + mPadding  - ViewUtils.dipToPx( getContext(), 8));
        }

        if ( size > mMaxContentWidth ) {
            mWidthOffsetX = size - mMaxContentWidth;
            size = mMaxContentWidth;
        }


        if ( mContent != null ) {
            mContent.measure(size, MeasureSpec.UNSPECIFIED);
            // The background takes the content's measured size plus the left inset, matching how
            // onLayout positions it.
            ViewUtils.measureView( mContentBg, mContent.getMeasuredWidth() + mLeftPadding, mContent.getMeasuredHeight());

        }

        {
            if (mContent != null) {
                // Height is content + three gaps + time height when shown; with a 300px content,
                // 30px gaps and a 45px label that gives 435, and then at least the avatar height.
                h += mContent.getMeasuredHeight() + mGap * 3;
                h += mTime.getVisibility() != View.GONE ?
                        mTime.getMeasuredHeight() : 0;
            }

            // The height is at least the avatar height, so a bottom-aligned avatar is not clipped.
            setMeasuredDimension(widthSpec, Math.max(h, mAvatarHeight));
        }
    }

    /**
     * Empty in this class; it frees nothing itself.
     */
    public void release() {

    }

    /**
     * Does nothing when the same instance is bound again, so the time text is not refreshed; model
     * must not be null because getTime is called on it. The previous model is released first.
     */
    public void setModel( ChatMessage model) {
        if ( model != mModel ) {
            if ( mModel != null  ) {
                mModel.release();
            }
            mModel = model;
            final long curTime = System.currentTimeMillis();
            long messageTime =  model.getTime();

            if (!mNeedShowTime) {
                mTime.setVisibility(View.GONE);
            } else {
                mTime.setVisibility(View.VISIBLE);

                // Messages under two minutes old get a fixed label; older ones show month-day
                // hour:minute in the default locale and time zone, so 90 seconds ago shows the
                // label while 3 minutes ago shows the date.
                if ( curTime - messageTime < 2 * 60 * 1000 ) {
                    mTime.setText("刚刚");
                } else {
                    String pattern = "MM-dd HH:mm";

                    DateFormat format = new SimpleDateFormat(pattern);

                    mTime.setText(format.format(messageTime));
                }
            }



            String avatarUrl = getAvatarUrl();
            if ( StringUtils.isEmpty( avatarUrl ) ) {
                mHasAvatar = false;
                mAvatar.setVisibility( View.GONE );
            } else {
                mHasAvatar = true;
                mAvatar.setVisibility( View.VISIBLE );

                // The avatar loads asynchronously and is reshaped by AvatarTransform before it is
                // shown.
                ImageLoader.with( getContext() ).load( avatarUrl ).transform( new AvatarTransform( this ) ).into( mAvatar );
            }

            mContent = getContent();

            if ( mContent != null ) {

                // Removing first keeps the content from being added twice and makes it the last
                // child, drawn above the background.
                if ( indexOfChild( mContent ) != -1 ) {
                    removeView( mContent );
                }
                addView(mContent);


                // Only multi cards may show a tag; the TagView is rebuilt because its text goes in
                // through the constructor, and re-adding puts it on top. With no content view the
                // tag state is left untouched.
                if ( mType == TYPE_MULTI ) {
                    boolean showTag = showTag();
                    if ( showTag ) {
                        mHasTag = true;
                        mTagView.setVisibility( View.VISIBLE );

                        removeView( mTagView );
                        mTagView = new TagView( getContext(), mTag );
                        addView( mTagView );

                    } else {
                        mHasTag = false;
                        mTagView.setVisibility( View.GONE );
                    }
                } else {
                    mHasTag = false;
                    mTagView.setVisibility( View.GONE );
                }
            }


        }

    }





   /**
    * Samples an edge colour by shrinking the image: to 1x4 reading the top pixel for the left
    * side, or to 4x1 reading the rightmost pixel for the right. Luminance is 0.3R + 0.6G + 0.1B
    * over 255, so (250,250,250) gives about 0.98 and is outlined, while (220,220,220) gives 0.86
    * and is not. When outlined, the original mask is recycled, so callers must keep only the
    * returned bitmap.
    */
   public Bitmap outlineIfLight(Bitmap mask, boolean isLeft ) {

       // outline the image when its edge colour is very light
       if ( isLeft ) {

            Bitmap color = Bitmap.createScaledBitmap( mask, 1, 4, true );
            int pixel = color.getPixel( 0, 0 );
            color.recycle();

            float lum = ( 0.3f * Color.red( pixel ) + 0.6f * Color.green( pixel ) + 0.1f * Color.blue( pixel  ) ) / 255;

           if ( lum > 0.9 ) {
                Bitmap t = createOutlinedBitmap( mask, true );
                mask.recycle();
                mask = t;
           }

        } else {


            Bitmap color = Bitmap.createScaledBitmap( mask, 4, 1, true );

            int pixel = color.getPixel( 3, 0 );

                color.recycle();
            float lum = ( 0.3f * Color.red( pixel ) + 0.6f * Color.green( pixel ) + 0.1f * Color.blue( pixel  ) ) / 255;

            if ( lum > 0.9 ) {
                Bitmap t = createOutlinedBitmap( mask, false );
                mask.recycle();
                mask = t;
            }
        }

       return mask;
   }




    /**
     * Releases and clears the model so that binding the same instance again runs setModel's full
     * work.
     */
    public void unsetModel() {
        if ( mModel != null ) {
            mModel.release();
            mModel = null;
        }
    }
}
