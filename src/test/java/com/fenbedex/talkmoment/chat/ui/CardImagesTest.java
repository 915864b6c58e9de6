/*
 * Checks that news, image and multi-news cards end up showing the pictures the stub's image server
 * serves, by size and by the colour at each picture's centre. Helpers find the cards' image views
 * and decide when a picture has loaded. The test waits on those helpers because pictures arrive
 * after the cards. It also checks that a picture the server lacks leaves the placeholder, and that
 * a card the list reuses shows its picture again.
 */
package com.fenbedex.talkmoment.chat.ui;

import static com.fenbedex.talkmoment.chat.ui.OpenCardTest.card;
import static com.fenbedex.talkmoment.chat.ui.OpenCardTest.showNews;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenbedex.talkmoment.AppTestBase;
import com.fenbedex.talkmoment.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** News, image and multi-news cards show the pictures the image server sends (through ImageLoader). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardImagesTest extends AppTestBase {

    static Bitmap bitmap(ImageView v) {
        // Null for any drawable that is not a BitmapDrawable, which loaded() treats as not loaded.
        Drawable d = v.getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /** The picture has that size and, in its middle, the colour the server painted it. */
    static void assertPicture(ImageView v, int width, int height, int rgb) {
        Bitmap b = bitmap(v);
        // Size is compared as one WxH string, so a failure shows both sides, e.g. 160x160.
        assertEquals(width + "x" + height, b.getWidth() + "x" + b.getHeight());
        // The centre pixel is compared as hex with full alpha added, e.g. 0x3b6fb6 becomes
        // ff3b6fb6.
        assertEquals(Integer.toHexString(0xff000000 | rgb), Integer.toHexString(b.getPixel(width / 2, height / 2)));
    }

    static List<MultiNewsItemView> items(ViewGroup parent, List<MultiNewsItemView> found) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            // Item views are collected but not searched inside; other groups are searched depth
            // first, so the list keeps layout order.
            if (v instanceof MultiNewsItemView) {
                found.add((MultiNewsItemView) v);
            } else if (v instanceof ViewGroup) {
                items((ViewGroup) v, found);
            }
        }
        return found;
    }

    static boolean loaded(ImageView v) {
        // A recycled bitmap, or one 50 px wide or less, does not count as loaded.
        return bitmap(v) != null && !bitmap(v).isRecycled() && bitmap(v).getWidth() > 50;
    }

    @Test
    public void cardsShowTheServersPicturesAndKeepThePlaceholderOnFailure() {
        startApp();
        showNews("推荐", 1);
        waitFor("the news picture", () -> card("news", "城市地铁新线今日开通") != null
                && loaded(((NewsCard) card("news", "城市地铁新线今日开通")).mImageView));
        NewsCard news = (NewsCard) card("news", "城市地铁新线今日开通");
        assertPicture(news.mImageView, news.mSingleBitmapWidth, news.mSingleBitmapHeight, 0x3b6fb6);

        showNews("推荐", 1);
        waitFor("the image card's picture", () -> card("image", "") != null && loaded(((ImagesCard) card("image", "")).mImageView));
        ImagesCard image = (ImagesCard) card("image", "");
        // 480x360 served, shown at most half the screen wide, same proportions.
        assertEquals(Math.round(Math.min(480, image.mMaxWidth) * 360 / 480f), image.mSingleBitmapHeight);
        assertPicture(image.mImageView, image.mSingleBitmapWidth, image.mSingleBitmapHeight, 0xe0a030);

        // 娱乐: a header picture, a footer picture, one found by title (the item has none) and one
        // the server no longer has, which keeps the placeholder.
        showNews("娱乐", 4);
        // The fourth item's picture never loads, so only the first three are awaited. The test
        // also waits for the request for the missing file, to be sure it was tried.
        waitFor("the multi-news pictures", () -> card("multi", "暑期档电影票房创新高") != null
                && stub.requests().toString().contains("lightshow-old.png")
                && items(card("multi", "暑期档电影票房创新高"), new ArrayList<>()).stream().limit(3).allMatch(i -> loaded(i.mImage)));
        // Lets the failed fetch's result reach the main thread before the placeholder is checked.
        idle(1000);
        MultiNewsCard multi = (MultiNewsCard) card("multi", "暑期档电影票房创新高");
        List<MultiNewsItemView> items = items(multi, new ArrayList<>());
        assertEquals(4, items.size());
        assertPicture(items.get(0).mImage, multi.mWidth, multi.mHeaderHeight, 0xc24d8a);
        assertPicture(items.get(1).mImage, 160, 160, 0xd487b0);
        assertPicture(items.get(2).mImage, 160, 160, 0xd487b0);
        assertEquals("经典话剧再度上演", items.get(2).mModel.title);
        assertEquals("老城区灯光秀暂停一周", items.get(3).mModel.title);
        // The fourth item still shows the placeholder drawable it was created from.
        assertEquals(R.drawable.default_image, shadowOf(items.get(3).mImage.getDrawable()).getCreatedFromResId());

        // A news card without a picture, reused by the list for one with a picture, shows it again.
        showNews("推荐", 1);
        waitFor("the news without a picture", () -> card("news", "图书馆延长夜间开放时间") != null);
        NewsCard reused = (NewsCard) card("news", "图书馆延长夜间开放时间");
        assertEquals(View.GONE, reused.mImageView.getVisibility());
        showNews("推荐", 1);
        waitFor("the next news", () -> card("news", "社区菜市场完成改造") != null);
        ListView list = (ListView) reused.getParent();
        int position = list.getPositionForView(card("news", "社区菜市场完成改造"));
        // Asks the adapter to rebind the picture-less card at the new item's position; it returns
        // that same view.
        assertSame(reused, list.getAdapter().getView(position, reused, list));
        assertEquals(View.VISIBLE, reused.mImageView.getVisibility());
        // The new item's picture loads into the reused view once it is visible again.
        waitFor("the reused card's picture", () -> loaded(reused.mImageView));
    }
}
