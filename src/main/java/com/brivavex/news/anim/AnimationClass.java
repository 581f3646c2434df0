/*
 * Static helpers: one slides a view horizontally into place, the other sets the enter transition
 * for the next activity change.
 */
package com.brivavex.news.anim;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.brivavex.news.R;

/**
 * View and screen animations.
 */
public class AnimationClass {

	/**
	 * Shows the view and slides it in over millis: kind 1 from the left, kind 2 from the right.
	 */
	public static void setAnimation(View view, Context context, int kind, int millis) {
		view.setVisibility(View.VISIBLE);
		float from = (kind == 1) ? -1f : 1f;
		// X moves from one parent width off-screen to 0. Any kind other than 1 starts from the
		// right (1), so kind 2 is not the only value that does so.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, from,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f);
		animation.setDuration(millis);
		view.startAnimation(animation);
	}

	/**
	 * The next screen grows from the centre.
	 */
	public static void setActivityTransitionCenter(Activity activity) {
		// Takes effect only when called right after startActivity or finish. The 0 gives the
		// screen being left no animation.
		activity.overridePendingTransition(R.anim.grow_center, 0);
	}
}
