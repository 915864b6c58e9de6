/*
 * Shows a group of news items: setModel parses the content as a JSON array into CardModels and
 * drops invalid ones, then rebuilds the MultiNewsContainer with a header view for the first valid
 * item and footer views for up to three of the rest. The container is cleared only when at least
 * one valid item exists; with none, the old children stay and the time label is hidden. This part
 * runs on every call, even when the base setModel skips an unchanged model, and the base handles
 * the tag because this card is TYPE_MULTI.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.content.Context;
import android.view.View;

import com.fenbedex.corelib.core.INoProGuard;
import com.fenbedex.corelib.core.ui.BaseViewGroup;
import com.fenbedex.corelib.core.ui.ViewUtils;
import com.fenbedex.talkmoment.chat.data.CardModel;
import com.fenbedex.talkmoment.chat.data.ChatMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiNewsCard extends ChatBasicCard implements INoProGuard {

    private MultiNewsContainer mContentView;

    private static final int HEAD_WIDTH =  288;
    private static final int HEAD_HEIGHT = 160;
    private static final int ITEM_HEIGHT = 72;

    /**
     * Working list reused on each bind; once the header is taken out, it holds only the items
     * after the first.
     */
    private List mList = new ArrayList();

    int mWidth;
    public int mHeaderHeight;

    public MultiNewsCard(Context context) {
        super( context, ChatBasicCard.TYPE_MULTI );

        mContentView = new MultiNewsContainer( this, context );
        mWidth = ViewUtils.dipToPx( context, HEAD_WIDTH );
        mHeaderHeight = ViewUtils.dipToPx( context, HEAD_HEIGHT );
    }


    @Override
    protected BaseViewGroup getContent() {
        return mContentView;
    }


    @Override
    public void setModel( ChatMessage model ) {
        super.setModel( model );

        if ( mList == null ) {
            mList = new ArrayList();
        }

        mList.clear();

        try {
            String content = model.getContent();
            JSONArray arrayList = new JSONArray( content );

            int len = arrayList.length();

            for ( int i = 0; i < len; i++ ) {
                JSONObject info = arrayList.getJSONObject( i );

                CardModel itemModel = new CardModel( info );
                if ( !itemModel.isInvalid() ) {
                    mList.add( itemModel );
                }
            }
        } catch ( JSONException e ) {
            // On a parse error, the items read before the failure are kept and still shown.
            e.printStackTrace();
        }

        if ( mList.size() > 0 ) {
            mContentView.removeAllViews();

            CardModel headerModel = ( CardModel ) mList.remove( 0 );
            MultiNewsHeaderView header = new MultiNewsHeaderView( this, getContext() );
            header.bindModel( headerModel );

            mContentView.addView( header );

            Iterator it = mList.iterator();

          // Counts footers so at most three follow the header: six valid items give one header and
          // three footers, and the last two are not shown.
          int i = 0;
            while ( it.hasNext() ) {
                CardModel item = ( CardModel )it.next();
                MultiNewsFooterView c = new MultiNewsFooterView( this, getContext() );
                c.bindModel( item );

                mContentView.addView( c );

                i++;
                 if ( i >= 3 ) {
                     break;
                 }
            }
        } else {
            // With no valid item, the time label is hidden even when needShowTime asked for it.
            mTime.setVisibility(View.GONE);
        }



    }
}
