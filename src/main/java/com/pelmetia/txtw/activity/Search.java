/*
 * A LinearLayout search bar: tapping the text, the button or the bar opens SearchActivity, and
 * long presses on the children go to the bar's own long-click handling. onFinishInflate skins its
 * parts from the launcher theme. The bar passes keys other than system and d-pad keys to the
 * Launcher, which setLauncher must supply before startSearch or key forwarding is used. A morph
 * animation moves the bar to the parent origin and asks the launcher for the search dialog shortly
 * before it ends. The unmorph animation, used by stopSearch, plays the reverse move.
 */
package com.pelmetia.txtw.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.view.SearchActivity;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.launcher.theme.ThemeManager;

public class Search extends LinearLayout implements View.OnClickListener,
        View.OnKeyListener, View.OnLongClickListener {

    /**
     * Measured in dp and converted to pixels in the constructor; for example, density 2 gives 18
     * px.
     */
    private static final float WIDGET_TOP_OFFSET = 9;
    /**
     * Pixels per millisecond, which turns the bar's distance into the unmorph duration.
     */
    private static final float ANIMATION_VELOCITY = 1f;
    private Launcher mLauncher;
    private TextView mSearchText;
    private ImageButton mSearchButton;
    /**
     * These fields hold the last startSearch arguments, which are reused when the dialog is shown.
     */
    private boolean mSelectInitialQuery;
    private String mInitialQuery;
    private Bundle mAppSearchData;
    private boolean mGlobalSearch;
    private Intent mVoiceSearchIntent;
    
	private Animation mMorphAnimation;
	private Animation mUnmorphAnimation;
	private int mWidgetTopOffset;
	private Context mContext;

    public Search(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        float densityScale = context.getResources().getDisplayMetrics().density;
        mWidgetTopOffset = Math.round(WIDGET_TOP_OFFSET * densityScale);
        final Interpolator interpolator = new AccelerateDecelerateInterpolator();
		mMorphAnimation  = new ToParentOriginAnimation();
		mMorphAnimation.setFillBefore(false);
		// fillAfter keeps the bar drawn at the origin after the morph ends, until unmorph or
		// clearAnimation.
		mMorphAnimation.setFillAfter(true);
		mMorphAnimation.setInterpolator(interpolator);
		mMorphAnimation.setAnimationListener(new Animation.AnimationListener() {
			private static final long TIME_BEFORE_ANIMATION_END = 80;

			final public Runnable mShowSearchDialogRunnable = new Runnable() {
				@Override public void run() {
					showSearchDialog();
				}
			};
			
			public void onAnimationEnd(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
				// Shows the dialog 80 ms before the morph ends, and Math.max keeps the delay from
				// going negative. A 300 ms morph gives a 220 ms delay.
				getHandler().postDelayed(mShowSearchDialogRunnable, 
						Math.max(mMorphAnimation.getDuration() - TIME_BEFORE_ANIMATION_END, 0));
			}
		});
		
		mUnmorphAnimation = new FromParentOriginAnimation();
		// fillBefore applies the origin offset at once, and without fillAfter the bar settles back
		// in place, where onAnimationEnd clears it.
		mUnmorphAnimation.setFillBefore(true);
		mUnmorphAnimation.setFillAfter(false);
		mUnmorphAnimation.setInterpolator(interpolator);
		mUnmorphAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				clearAnimation();
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});

        // Used only to test whether any activity resolves web voice search.
        mVoiceSearchIntent = new Intent(RecognizerIntent.ACTION_WEB_SEARCH);
        // configure it to return a web search
        mVoiceSearchIntent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
    }

    /**
     * Implements OnClickListener
     */
    public void onClick(View v) {
    	//打开新的搜索界面
    	StartActivityUtil.startActivity(mContext, SearchActivity.class);
    }

    /**
     * Set query string to search field.
     */
    public void setQuery(String query) {
        // mSearchText is assigned in onFinishInflate, so this needs inflation to have finished.
        mSearchText.setText(query, TextView.BufferType.NORMAL);
    }

    /**
     * Starts a text focused search.
     * @see android.app.Activity#startSearch
     * @param initialQuery
     * @param selectInitialQuery
     * @param appSearchData
     * @param globalSearch
     */
    public void startSearch(String initialQuery, boolean selectInitialQuery,
            Bundle appSearchData, boolean globalSearch) {
        mInitialQuery = initialQuery;
        mSelectInitialQuery = selectInitialQuery;
        mAppSearchData = appSearchData;
        mGlobalSearch = globalSearch;
        // Shows the dialog directly, with no animation.
        showSearchDialog();
    }

    private void showSearchDialog() {
        // This will display the search dialog immediately.
        mLauncher.showSearchDialog(
                mInitialQuery, mSelectInitialQuery, mAppSearchData, mGlobalSearch);
    }

    public void stopSearch(boolean animated) {
    	setQuery("");
    	// Acts only while the morph is applied. The unmorph duration equals the distance: a widget
    	// top of 240 px at velocity 1 gives 240 ms.
    	if(getAnimation() == mMorphAnimation) {
			if(animated && !isAtTop()) {
				mUnmorphAnimation.setDuration(getAnimationDuration());
				startAnimation(mUnmorphAnimation);
			} else {
				clearAnimation();
			}
		}
    }
    
    private boolean isAtTop() {
		return getWidgetTop() == 0;
	}
    
    private int getAnimationDuration() {
		final int duration = (int) (getWidgetTop() / ANIMATION_VELOCITY);
		return duration;
	}
    
    @Override
	public void clearAnimation() {
		Animation a = getAnimation();
		if(a != null) {
			super.clearAnimation();
	        // A filled-after, bounds-changing animation may have drawn outside the bar, so the
	        // parent is invalidated to repaint that area.
	        if (a.hasEnded() && a.getFillAfter() && a.willChangeBounds()) {
	            ((View)getParent()).invalidate();
	        } else {
	        	invalidate();
	        }
		}
	}

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // D-pad keys and system keys are not forwarded and return false.
        if (!event.isSystem()
                && (keyCode != KeyEvent.KEYCODE_DPAD_UP)
                && (keyCode != KeyEvent.KEYCODE_DPAD_DOWN)
                && (keyCode != KeyEvent.KEYCODE_DPAD_LEFT)
                && (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT)
                && (keyCode != KeyEvent.KEYCODE_DPAD_CENTER)) {
            switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                return mLauncher.onKeyDown(keyCode, event);
            case KeyEvent.ACTION_UP:
                return mLauncher.onKeyUp(keyCode, event);
            case KeyEvent.ACTION_MULTIPLE:
                // For ACTION_MULTIPLE the repeat count is passed on as well.
                return mLauncher.onKeyMultiple(keyCode, event.getRepeatCount(), event);
            default:
                break;
            }
        }
        return false;
    }

    public boolean onLongClick(View v) {
        // Makes a long press on the text or the button act like one on the bar itself.
        return performLongClick();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The inflated layout must contain these ids, or the listener and drawable calls below
        // throw.
        mSearchText = (TextView) findViewById(R.id.search_src_text);
        mSearchButton = (ImageButton) findViewById(R.id.btn_search);

        mSearchText.setOnClickListener(this);
        mSearchButton.setOnClickListener(this);

        setOnClickListener(this);
        mSearchText.setOnLongClickListener(this);
        mSearchButton.setOnLongClickListener(this);
        
	    Drawable mSearchTextDrawable = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, R.drawable.desk_ic_appwidget_placeholder_google);
        mSearchText.setCompoundDrawablesWithIntrinsicBounds(mSearchTextDrawable, null, null, null);
	    
	    Drawable googleIcon = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, R.drawable.google_logo);
	    View ivGoogleIcon = findViewById(R.id.iv_google_icon);
	    ivGoogleIcon.setBackgroundDrawable(googleIcon);
	    
	    Drawable searchDrawable = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, R.drawable.white_widget_tool_bg);
	    View search_bg = findViewById(R.id.search_plate);
	    search_bg.setBackgroundDrawable(searchDrawable);
	    
	    Drawable llyGoogleSearchDrawable = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, R.drawable.ic_text_input_on);
	    View llyGoogleSearch = findViewById(R.id.lly_google_search);
	    llyGoogleSearch.setBackgroundDrawable(llyGoogleSearchDrawable);
	    
	    Drawable mSearchDrawable = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, R.drawable.search_button_widget);
	    mSearchButton.setBackgroundDrawable(mSearchDrawable);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * Check if voice search is available, and if so, set up the voice search
     * button.
     */
    private void configureVoiceSearchButton() {
        PackageManager pm = getContext().getPackageManager();
        // resolveActivity returns null when no default activity handles the intent, and the button
        // is then hidden.
        ResolveInfo ri = pm.resolveActivity(mVoiceSearchIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        boolean legalVoiceSearch = (ri != null);
        if (legalVoiceSearch) {
            mSearchButton.setVisibility(VISIBLE);
        } else {
            mSearchButton.setVisibility(GONE);
        }
    }

    public void setLauncher(Launcher launcher) {
        mLauncher = launcher;
    }
    
    private int getWidgetTop() {
		// Returns the bar's top in its parent plus the first child's top plus the dp offset. It
		// needs at least one child.
		return getTop()+getChildAt(0).getTop() + mWidgetTopOffset;
	}
    
    private class ToParentOriginAnimation extends Animation {
    	protected void applyTransformation(float interpolatedTime, Transformation t) {
    		// Moves by the negated left and widget top scaled by time. With left 20, top 300 and t
    		// 0.5 the shift is (-10,-150), and at t 1 it reaches the origin.
    		float x = -getLeft() * interpolatedTime;
    		float y = -getWidgetTop() * interpolatedTime;
    		t.getMatrix().setTranslate(x, y);
    	}
    }

	private class FromParentOriginAnimation extends Animation {
    	protected void applyTransformation(float interpolatedTime, Transformation t) {
    		// Reverses the morph: it starts at the full origin offset and ends with no shift.
    		float x = -getLeft() * (1-interpolatedTime);
    		float y = -getWidgetTop() * (1-interpolatedTime);
    		t.getMatrix().setTranslate(x, y);
    	}
    }
}
