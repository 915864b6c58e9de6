/*
 * Receives the ScriptCard result for the search input and updates its icon. A null card hides the
 * icon and clears its image. A card with an icon gets a round-cornered bitmap masked by the arrow
 * drawable, shown with an IconClickListener for that card.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.fenbedex.corelib.core.ResultCallback;
import com.fenbedex.corelib.core.utils.LeBitmapUtil;
import com.fenbedex.talkmoment.R;

import unnamed.ScriptCard;

class IconLoadCallback implements ResultCallback<ScriptCard> {

    final SearchInputView owner;

    IconLoadCallback(SearchInputView owner) {
        this.owner = owner;
    }

    @Override public void onResult(final ScriptCard card) {
        if (card == null) {
            owner.searchIcon.setVisibility(View.GONE);
            owner.searchIcon.setImageBitmap(null);
        } else {
            // A non-null card without an icon leaves the current icon, bitmap and click listener
            // as they were.
            if (card.icon != null) {
                Bitmap background = LeBitmapUtil.drawableToBitmap(owner.getResources().getDrawable(R.drawable.arrow_right));
                Bitmap bitmap = LeBitmapUtil.createRoundCornerIconByMask(card.icon, background, 0);
                background.recycle();
                // The previous generated bitmap is recycled before being replaced, and the new one
                // is stored on the owner so the next result can recycle it in turn.
                if (owner.bitmap != null) {
                    owner.bitmap.recycle();
                    owner.bitmap = null;
                }
                owner.bitmap = bitmap;
                owner.searchIcon.setImageBitmap(owner.bitmap);
                owner.searchIcon.setVisibility(View.VISIBLE);
                owner.searchIcon.setOnClickListener(new IconClickListener(this, card));
            }
        }
    }

}
