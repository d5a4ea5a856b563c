/*
 * Shows an opened user folder as a full-screen overlay: a background bitmap is split at a
 * horizontal line and its two halves slide apart, revealing a panel with the folder name, an add
 * button and a 4-by-3 app grid. fromXml inflates the layout, and bindUserFolderInfo then wires the
 * folder data and listeners into the children found in onFinishInflate. open() builds an open and
 * a close animation from the options and starts the open one, deferring this until the first
 * layout if the view has no width yet. The animations only write mPaddingTop and mPaddingBottom,
 * and dispatchDraw reads them to clip the children and shift the two background halves. close()
 * either plays the close animation and runs its callback from onAnimationEnd, or runs the callback
 * at once.
 */
package com.pelmetia.txtw.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.control.QuickActionControl;
import com.pelmetia.txtw.launcher.util.CommonUtil;
import com.pelmetia.txtw.launcher.view.ChooseApplicationForUserFolderActivity;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.launcher.theme.ThemeManager;

/**
 * Description:extra layer to show UserFolder feature
 */
public class OpenUserFolder extends FrameLayout {

    /**
     * Panel that onLayout moves so its top matches the open animation's final top padding.
     */
    ViewGroup mFolderPanel;
    ImageView addBtn;
    TextView mFolderName;
    FolderAppSlidingView mAppSlidingView;

    OpenFolderInfo mFolderInfo;
    DragLayer mDragLayer;

    /**
     * Shared by every bitmap draw in dispatchDraw, which switches its alpha between 100 and 255
     * and leaves it at 255.
     */
    Paint mPaint;
    Utilities.OpenFolderOptions mOpenFolderOptions;
    /**
     * Both animations are created together in open's runnable, so mCloseAnim stays null until an
     * open has actually started.
     */
    CloseAnimation mCloseAnim;
    OpenAnimation mOpenAnim;
    /**
     * Callback run from onAnimationEnd once the close animation finishes; open() clears it.
     */
    Runnable mCloseRunnable;
    /**
     * Open work held back while the view has no width; onLayout runs it once and clears it.
     */
    Runnable mLayoutRunnable;
    private Context ctx;

    /**
     * Set when the close animation starts and reset only by open().
     */
    boolean mIsColsing;
    /**
     * Current gaps in pixels above and below the revealed panel, written each frame by the
     * animations and read by dispatchDraw.
     */
    int mPaddingTop;
    int mPaddingBottom;
    int mViewHeight;

    /**
     * Scaled by screen density in init, so a density of 3 gives an arrowPadding of 6 px; it lets
     * the two background halves overlap around the split line so the arrow is not clipped.
     */
    private static final int EXTRA_ARROW_PADDING = 2;
    private static int arrowPadding;

    /**
     * Static, so each inflate replaces it and the static show and hide methods act on the most
     * recently inflated overlay.
     */
    static ProgressBar pbLoadData;
    private RelativeLayout rlyHeader;


    /**
     * Set on the whole overlay in onFinishInflate, so a tap that no child consumes closes the
     * folder with animation.
     */
    private View.OnClickListener onOpenFolderImgClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mDragLayer.closeFolder(true);
        }
    };

    /**
     * The current contents are handed over through a static field before the chooser starts, and
     * multi-choice is requested; the result returns to Launcher with request code 14.
     */
    private View.OnClickListener onFolderAddClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ctx, ChooseApplicationForUserFolderActivity.class);
            intent.putExtra("singleChoose", false);
            ChooseApplicationForUserFolderActivity.existApplicationList = mFolderInfo.getContents();
            ((Launcher) ctx).startActivityForResult(intent, 14);
        }
    };

    /**
     * Attached only when the folder can be renamed; it opens the rename dialog for this folder.
     */
    private OnClickListener onFolderNameClickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            isCancle = false;
            QuickActionControl quickActionControl = new QuickActionControl();
            quickActionControl.showRenameDialog((Activity) ctx, mFolderInfo);

        }
    };

    private boolean isCancle = true;

    public OpenUserFolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public OpenUserFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OpenUserFolder(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        ctx = context;

        // Dithering is off and filtering is on, because the background bitmap is drawn scaled from
        // its own size to bgWidth by bgHeight.
        mPaint = new Paint();
        mPaint.setDither(false);
        mPaint.setFilterBitmap(true);

        float dpi = ScreenUtil.getScreenDensity(context);
        arrowPadding = (int) (EXTRA_ARROW_PADDING * dpi);
    }

    /**
     * Inflates with no parent and then binds, since the child views are only looked up in
     * onFinishInflate.
     */
    static OpenUserFolder fromXml(Launcher launcher, DragLayer dragLayer, OpenFolderInfo folderInfo) {
        OpenUserFolder v = (OpenUserFolder) LayoutInflater.from(launcher).inflate(R.layout.folder_open_layout, null);
        v.bindUserFolderInfo(folderInfo, launcher, dragLayer);
        return v;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mFolderPanel = (ViewGroup) findViewById(R.id.folder_panel);
        mFolderName = (TextView) findViewById(R.id.folder_name);
        rlyHeader = (RelativeLayout) findViewById(R.id.rly_header);
        mAppSlidingView = (FolderAppSlidingView) mFolderPanel.findViewById(R.id.folder_icons);

        // The grid is fixed at 4 columns and 3 rows.
        mAppSlidingView.setNumColumns(4);
        mAppSlidingView.setNumRows(3);

        addBtn = (ImageView) findViewById(R.id.folder_add);
        pbLoadData = (ProgressBar) findViewById(R.id.pb_load_data);
        Context mContext = getContext();
        rlyHeader.setBackgroundDrawable(ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, R.drawable.folder_header_bg));
        mAppSlidingView.setBackgroundDrawable(ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, R.drawable.folder_bottom_bg));
        addBtn.setImageDrawable(ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, R.drawable.folder_add_button_selector));

        //folder title
        mFolderName.setBackgroundDrawable(ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, R.drawable.ic_text_input_on));
        mFolderName.setTextColor(ThemeManager.getLauncherThemeResourceGetter().getColor(mContext, R.color.folder_folder_title_text_color));

        setOnClickListener(onOpenFolderImgClick);
    }

    /**
     * Needs onFinishInflate to have run first, because it writes into the child views.
     */
    void bindUserFolderInfo(OpenFolderInfo info, Launcher launcher, DragLayer dragLayer) {
        mFolderInfo = info;
        mFolderName.setText(mFolderInfo.getDisplayName());

        if (mFolderInfo.canRename())
            mFolderName.setOnClickListener(onFolderNameClickListener);
        else
            mFolderName.setOnClickListener(null);

        // INVISIBLE hides the add button but keeps its space, so the header layout does not shift.
        if (CommonUtil.isTeenagerPrefabricatedApp(ctx, mFolderInfo.getDisplayName())) {
            addBtn.setVisibility(View.INVISIBLE);
            addBtn.setOnClickListener(null);
        } else {
            addBtn.setVisibility(View.VISIBLE);
            addBtn.setOnClickListener(onFolderAddClick);
        }

        mDragLayer = dragLayer;
        mAppSlidingView.setLauncher(launcher);
        mAppSlidingView.setDragger(mDragLayer);
        mAppSlidingView.setDragLayer(mDragLayer);
        mAppSlidingView.setUserFolderInfo(mFolderInfo);
    }

    /**
     * The animations are built inside the runnable because the OpenAnimation constructor measures
     * the panel using getWidth(). Each limit is the folder height plus the padding on that side.
     */
    public void open(Utilities.OpenFolderOptions openFolderOptions) {
        mOpenFolderOptions = openFolderOptions;
        Runnable runnable = new Runnable() {
            public void run() {
                int limitTop = mOpenFolderOptions.folderH + mOpenFolderOptions.folderPaddingTop;
                int limitBottom = mOpenFolderOptions.folderH + mOpenFolderOptions.folderPaddingBottom;
                final int duration = 350;
                mOpenAnim = new OpenAnimation(limitTop, limitBottom, duration);
                mCloseAnim = new CloseAnimation(limitTop, limitBottom, duration);
                startAnimation(mOpenAnim);
            }
        };

        if (getWidth() == 0)
            mLayoutRunnable = runnable;
        else {
            mLayoutRunnable = null;
            runnable.run();
        }
        mCloseRunnable = null;
        mIsColsing = false;
    }

    /**
     * Runs any deferred open first, then corrects the panel position. For example, a current top
     * of 40 and a final padding of 120 move the panel down by 80.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mLayoutRunnable != null) {
            mLayoutRunnable.run();
            mLayoutRunnable = null;
        }
        //very important, when mLayoutRunnable run first time, mFolderPanel.getHeight() is inaccurate,
        //mFolderPanel.getTop() is also inaccurate at beginning, 
        //correct here in onLayout which called immediately after mLayoutRunnable run
        int curTop = mFolderPanel.getTop();
        int shouldTop = mOpenAnim.mPaddingTopEnd;
        mFolderPanel.offsetTopAndBottom(shouldTop - curTop);
    }

    /**
     * Dropping mLayoutRunnable means that an open still waiting for layout never starts.
     * clearAnimation stops an open animation that is still running. Without animation, or before
     * any open, the callback runs right away, so it must not be null.
     */
    public void close(boolean anim, Runnable runnable) {
        mLayoutRunnable = null;
        clearAnimation();
        if (anim && mCloseAnim != null) {
            mCloseRunnable = runnable;
            mIsColsing = true;
            startAnimation(mCloseAnim);
        } else {
            mCloseRunnable = null;
            runnable.run();
        }
        // Hides any soft keyboard left open, for example from renaming.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * Static helpers that show or hide the loading bar, and do nothing when no overlay has been
     * inflated yet.
     */
    public static void showPbVisibility() {
        if (pbLoadData != null && !pbLoadData.isShown()) {
            pbLoadData.setVisibility(ProgressBar.VISIBLE);
        }
    }

    public static void hiddenPbVisibility() {
        if (pbLoadData != null && pbLoadData.isShown()) {
            pbLoadData.setVisibility(ProgressBar.GONE);
        }
    }

    /**
     * Reuses the begin and end paddings computed by OpenAnimation but runs them in reverse, from
     * End at 0 to Begin at 1. It also asks the launcher to show the drawer toolbar on every frame.
     */
    class CloseAnimation extends OpenAnimation {
        CloseAnimation(int limitTop, int limitBottom, int duration) {
            super(limitTop, limitBottom, duration);
        }

        protected void applyTransformation(float it, Transformation t) {
            mPaddingTop = (int) (mPaddingTopEnd  - (mPaddingTopEnd - mPaddingTopBegin) * it);
            mPaddingBottom = (int) (mPaddingBottomEnd  - (mPaddingBottomEnd - mPaddingBottomBegin) * it);
            Launcher launcher = (Launcher) ctx;
            launcher.showDrawerToolbar();
        }

    }

    /**
     * Computes its begin paddings with a height of 0, which covers the closed state, and its end
     * paddings from the panel height. It then interpolates between the two.
     */
    class OpenAnimation extends Animation {
        int mLimitTop;
        int mLimitBottom;
        int mPaddingTopBegin;
        int mPaddingBottomBegin;
        int mPaddingTopEnd;
        int mPaddingBottomEnd;

        OpenAnimation(int limitTop, int limitBottom, int duration) {
            mLimitTop = limitTop;
            mLimitBottom = limitBottom;

            setDuration(duration);

            int[] paddings = calculatePadding(0, mLimitTop, mLimitBottom);

            mPaddingTopBegin = paddings[0];
            mPaddingBottomBegin = paddings[1];

            int height = mFolderPanel.getHeight();
            // When the panel has not been laid out yet, it is measured at exactly the view width
            // with no height limit, which gives its wrap-content height.
            if (height == 0) {
                LayoutParams p = new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                int childHeightSpec = getChildMeasureSpec(
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, p.height);
                int childWidthSpec = getChildMeasureSpec(
                        MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        0, p.width);
                mFolderPanel.measure(childWidthSpec, childHeightSpec);
                height = mFolderPanel.getMeasuredHeight();
            }
            paddings = calculatePadding(height, mLimitTop, mLimitBottom);

            mPaddingTopEnd = paddings[0];
            mPaddingBottomEnd = paddings[1];

            setInterpolator(ctx, android.R.anim.accelerate_decelerate_interpolator);
        }

        /**
         * Uses an identity transformation so the view itself does not move. The view redraws on
         * each frame while the animation runs, so dispatchDraw picks up the new paddings.
         */
        protected void applyTransformation(float it, Transformation t) {
            t.setTransformationType(Transformation.TYPE_IDENTITY);
            mPaddingTop = (int) (mPaddingTopBegin  + (mPaddingTopEnd - mPaddingTopBegin) * it);
            mPaddingBottom = (int) (mPaddingBottomBegin + (mPaddingBottomEnd - mPaddingBottomBegin) * it);
        }

        /**
         * Splits the space left beside a panel of the given height into top and bottom gaps, and
         * their sum always equals bgHeight minus height. For example, with bgHeight 1000, splitPos
         * 400 and both limits at 500: height 0 gives 400 and 600, which is closed; height 300 with
         * the arrow up gives 400 and 300, and with the arrow down gives 200 and 500.
         */
        private int[] calculatePadding(int height, int limitTop, int limitBottom) {
            int splitPos = mOpenFolderOptions.splitPos;
            int topHeight = splitPos;
            int bottomHeight = mOpenFolderOptions.bgHeight - splitPos;

            // Each side starts at the smaller of its half of the background and its limit.
            int top = topHeight < limitTop ? topHeight : limitTop;
            int bottom = bottomHeight < limitBottom ? bottomHeight : limitBottom;

            int maxTop = topHeight;
            int maxBottom = bottomHeight;
            int maxPadding = topHeight + bottomHeight;
            int paddingTop;
            int paddingBottom;
            int less = maxPadding - height;

            boolean isUp = mOpenFolderOptions.isArrowUp;
            // With the arrow up, any shortfall is taken from the bottom gap first, so the panel
            // opens below the split; if the bottom gap drops below zero, the rest comes from the
            // top.
            if (isUp) {
                paddingTop = top;
                paddingBottom = bottom;

                less -= paddingTop + paddingBottom;

                int restMaxTop = maxTop - paddingTop;
                int restMaxBottom = maxBottom - paddingBottom;

                if (less < 0) {
                    paddingBottom += less;
                    if (paddingBottom < 0) {
                        paddingTop += paddingBottom;
                        paddingBottom = 0;
                    }
                } else if (less < restMaxTop) {
                    int halfLess = less / 2;
                    int lessExtra = less - halfLess;
                    paddingTop += halfLess;

                    if (lessExtra <= restMaxBottom) {
                        paddingBottom += lessExtra;
                    } else {
                        paddingBottom += restMaxBottom;
                        paddingTop += lessExtra - restMaxBottom;
                    }
                } else {
                    paddingTop += restMaxTop;
                    paddingBottom += less - restMaxTop;
                }
            } else {
                paddingTop = top;
                paddingBottom = bottom;

                less -= paddingTop + paddingBottom;

                int restMaxTop = maxTop - paddingTop;
                int restMaxBottom = maxBottom - paddingBottom;

                // With the arrow down, the shortfall comes from the top gap first, so the panel
                // opens above the split.
                if (less < 0) {
                    paddingTop += less;
                    if (paddingTop < 0) {
                        paddingBottom += paddingTop;
                        paddingTop = 0;
                    }
                } else if (less < restMaxTop) {
                    int halfLess = less / 2;
                    int lessExtra = less - halfLess;
                    paddingTop += halfLess;

                    if (lessExtra <= restMaxBottom) {
                        paddingBottom += lessExtra;
                    } else {
                        paddingBottom += restMaxBottom;
                        paddingTop += lessExtra - restMaxBottom;
                    }
                } else {
                    paddingTop += restMaxTop;
                    paddingBottom += less - restMaxTop;
                }
            }

            return new int[]{paddingTop, paddingBottom};
        }
    }

    public boolean isClosing() {
        return mIsColsing;
    }

    /**
     * Refreshes the grid after the folder contents change.
     */
    public void updateAppGrid() {
        mAppSlidingView.getAdapter().notifyDataSetChanged();
    }

    public void clear() {
        if (mOpenFolderOptions != null) {
            mOpenFolderOptions.clear();
        }
    }

    /**
     * Children are clipped to the band between the two gaps. The base bitmap is then drawn twice
     * at alpha 100, with each half shifted away from the split by its gap.
     */
    protected void dispatchDraw(Canvas canvas) {
        int top = mPaddingTop;
        int bottom = mPaddingBottom;
        int width = getWidth();
        int height = getHeight();
        int viewHeight = height - top - bottom;

        //draw children
        canvas.save();
        canvas.clipRect(0, top, width, top + viewHeight);
        super.dispatchDraw(canvas);
        canvas.restore();

        //draw parent
        int topHeight = mOpenFolderOptions.splitPos;
        int bottomHeight = height - topHeight;
        Bitmap base = mOpenFolderOptions.bgBmp;
        Bitmap folder = mOpenFolderOptions.folderBmp;
        boolean isUp = mOpenFolderOptions.isArrowUp;
        int arrowX = mOpenFolderOptions.arrowX;
        int arrowW = mOpenFolderOptions.arrowDrawable.getIntrinsicWidth();
        int arrowH = mOpenFolderOptions.arrowDrawable.getIntrinsicHeight();

        Drawable arrowDrawable = mOpenFolderOptions.arrowDrawable;
        int folderX = mOpenFolderOptions.folderX;
        int folderY = mOpenFolderOptions.folderY;
        Rect src = new Rect(0, 0, base.getWidth(), base.getHeight());
        Rect dest = new Rect(0, 0, mOpenFolderOptions.bgWidth, mOpenFolderOptions.bgHeight);

        if (mOpenFolderOptions != null) {
            //top half base
            canvas.save();
            // Moves the top half so the split line lands at y = top. At the start, top equals
            // splitPos, so there is no shift.
            canvas.translate(0, getScrollY() + top - topHeight);
            int firstTopHeight = topHeight + arrowPadding;
            canvas.clipRect(0, 0, width, firstTopHeight);

            mPaint.setAlpha(100);
            canvas.drawBitmap(base, src, dest, mPaint);

            // The folder bitmap and the arrow are drawn only on the arrow's side, with the arrow
            // centred on arrowX and resting on the lower edge of the top clip.
            if (isUp) {
                mPaint.setAlpha(255);
                canvas.translate(folderX, folderY);
                canvas.drawBitmap(folder, 0, 0, mPaint);
                canvas.translate(-folderX, -folderY);

                canvas.translate(arrowX - arrowW / 2, firstTopHeight - arrowH);
                arrowDrawable.draw(canvas);
            }
            canvas.restore();

            //bottom half base
            canvas.save();
            // When the view height equals bgHeight, this moves the bottom half down by
            // bottomHeight minus the gap. For example, with a split of 400 and a gap of 300, it
            // moves 300 down, so the band runs from 400 to 700.
            canvas.translate(0, getScrollY() + bottomHeight - bottom);
            int secondTopHeight = topHeight - arrowPadding;
            canvas.clipRect(0, secondTopHeight, width, height);
            mPaint.setAlpha(100);
            canvas.drawBitmap(base, src, dest, mPaint);

            if (!isUp) {
                mPaint.setAlpha(255);
                canvas.translate(folderX, folderY);
                canvas.drawBitmap(folder, 0, 0, mPaint);
                canvas.translate(-folderX, -folderY);

                // With the arrow down, the arrow hangs from the upper edge of the bottom clip.
                canvas.translate(arrowX - arrowW / 2, secondTopHeight);
                arrowDrawable.draw(canvas);
            }
            canvas.restore();

            mPaint.setAlpha(255);
        }
    }

    /**
     * Only the close animation leaves mCloseRunnable set, so the callback runs only at the end of
     * a close. It is not cleared here, and the next open() clears it.
     */
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        if (mCloseRunnable != null)
            mCloseRunnable.run();
    }

}
