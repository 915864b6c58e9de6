/*
 * A delayed task, posted by the adapter, that reveals the selected card with a 200 ms animation.
 * The card slides in from 20% of its own width to the left while fading from transparent to
 * opaque. The task then clears the host's selectedItem, so later getView calls stop hiding that
 * card.
 */
package unnamed;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.fenbedex.corelib.core.Task;
import com.fenbedex.talkmoment.chat.ui.ChatBasicCard;

class FadeInAnimator extends Task {
    final ChatListAdapter adapter;
    final ChatBasicCard card;

    FadeInAnimator(ChatListAdapter adapter, ChatBasicCard card) {
        super();
        this.adapter = adapter;
        this.card = card;
    }

    @Override
    public void execute() {
        // getView left the view alpha at 0, and the animated alpha is combined with it, so it must
        // be restored first or the card stays invisible.
        this.card.setAlpha(1.0F);
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.2F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
        AnimationSet anim = new AnimationSet(true);
        anim.addAnimation(translate);
        anim.addAnimation(alpha);
        anim.setDuration(200L);
        this.card.startAnimation(anim);
        this.adapter.host.selectedItem = null;
    }
}
