/*
 * Lets the user long-press a grid cell and drag it to a new slot, reordering the adapter's items.
 * A long click, forwarded through delegateLongClick, hides the pressed cell, copies its image into
 * a floating view added to the WindowManager, and tells the adapter the drag began. While that
 * floating view exists, move events slide it under the finger and step the cells between the
 * committed and target positions with short translate animations. When the last step finishes, the
 * adapter exchanges the two items. Up or cancel removes the floating view and tells the adapter
 * whether an animation was still running. Only a BaseDragGridAdapter is accepted.
 */
package com.pelmetia.txtw.launcher.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.pelmetia.txtw.activity.R;
import com.melsarel.base.utils.BitmapUtils;
import com.melsarel.base.utils.ScreenUtil;

public class DragGridScreenEdit extends GridView {

    private static final String TAG = "DragScreenEditGrid";

    /**
     * Sentinel shared by positions and pixel tops: -1 marks no item, the same value AdapterView
     * returns for a point over no item.
     */
    private static final int INVALID_PIXEL = -1;

    private static final float ALPHA_DRAG_DIALOG = 0.8f;

    /**
     * The margins are in dp and are multiplied by screenDensity, both to shrink the default
     * floating size and to offset the floating view's first placement from the pressed cell.
     */
    private static final int EXTRA_DRAG_DIALOG_MARGIN_LEFT = 5;

    private static final int EXTRA_DRAG_DIALOG_MARGIN_TOP = 5;

    // this is to check if the special item exsit. -1 means not exist.
    // the last item's position,in the rightmost row
    private int specRightBottomPos = -1;

    // the first item's position,in the leftmost row
    private int specLeftBottomPos = -1;

    /**
     * Column count for the row arithmetic of swap steps and special cells; setAdapter replaces it
     * with the adapter's value.
     */
    private int nColumns = 3;

    /**
     * While true, the next drag recomputes the item count and special positions;
     * calculateSpecialItems clears it after one run, and setShouldCalculate sets it again.
     */
    private boolean shouldCalculate;

    /**
     * Cell the dragged item occupies during a chain of single swap steps; each step moves it by
     * one, and getDragDropWhenMove resets it to startPosition.
     */
    private int dragPosition;

    /**
     * Position whose adapter slot holds the dragged item; it advances to dropPosition only after
     * adapter.exchange succeeds.
     */
    private int startPosition;

    /**
     * Last valid cell under the finger, the target that the swap steps walk toward.
     */
    private int dropPosition;

    private LayoutInflater mInflater;

    private boolean isMoveAnimRunning = false;

    /**
     * Floating copy of the dragged cell; its being non-null is what puts both touch handlers into
     * drag mode.
     */
    private View dragImageView = null;

    private ViewGroup dragItemView = null;

    private WindowManager dragDialogWindowManager = null;

    private WindowManager.LayoutParams dragDialogWindowParams = null;

    private boolean handleLongClick;

    private Activity mContext;

    private float screenDensity;

    /**
     * Item count taken from the adapter in calculateSpecialItems; pointToPosition treats any cell
     * at or past it as empty.
     */
    private int totalItemCount;

    private AdapterView.OnItemLongClickListener longClickListener;

    /**
     * Most recent down event; a long click starts a drag only after one has been seen.
     */
    private MotionEvent longClickMotionEvent;

    private int moveDragDialogWidth;

    private int moveDragDialogHeight;

    private int specRightBottomTop;

    private int specLeftBottomTop;

    private int halfOfDragItemWidth;

    public DragGridScreenEdit(Context context) {
        super(context);
        init(context);
    }

    public DragGridScreenEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        shouldCalculate = true;
        screenDensity = ScreenUtil.getScreenDensity(context);
        // Default floating size is a third of the screen minus the 5 dp margin, e.g. a width of
        // 1080 at density 3 gives 360 - 15 = 345; setAdapter overwrites both values.
        moveDragDialogWidth = (int) ((ScreenUtil.getScreenWidth(context) / 3) - (screenDensity * EXTRA_DRAG_DIALOG_MARGIN_LEFT));
        moveDragDialogHeight = (int) ((ScreenUtil.getScreenHeight(context) / 3) - (screenDensity * EXTRA_DRAG_DIALOG_MARGIN_TOP));
        // The cast throws ClassCastException unless the view is created with an Activity context.
        mContext = (Activity) context;
        mInflater = LayoutInflater.from(mContext);
        longClickListener = new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int longClickPosition, long id) {

                boolean result = true;
                // Cells the adapter marks through ignoreLongClick never start a drag. Such a click
                // returns true, while a started drag returns false.
                if (!isAddScreenItem(longClickPosition) && null != longClickMotionEvent) {
                    int position = dragPosition = dropPosition = longClickPosition;
                    startPosition = position;
                    if (dragPosition != INVALID_PIXEL) {
                        Log.v(TAG, "长按事件:" + longClickPosition + " dragPosition:" + dragPosition + "  first:" + getFirstVisiblePosition());

                        // GridView only has children for visible cells, so the child index is
                        // taken relative to the first visible position.
                        ViewGroup itemView = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
                        dragItemView = itemView;

                        // Needs dragItemView, set just above, because it reads that cell's width.
                        calculateSpecialItems();
                        Log.v(TAG, "specialPosition:" + specRightBottomPos + " specialItemY:" + specRightBottomTop
                                + " leftBottomPosition:" + specLeftBottomPos + " leftBtmItemY:" + specLeftBottomTop);

                        // Also hides the original cell, so only the floating copy shows during the
                        // drag.
                        Bitmap bit = retrieveBitampFromDragView();
                        prepareMoveDragDialog(bit);
                        startBeginDragAndDrop(longClickPosition);
                        // Clears any flag left from an earlier drag, so the first move event is
                        // not blocked.
                        setAnimationRunning(false);
                        handleLongClick = true;
                        result = false;
                    }
                }
                return result;
            }
        };
    }

    /**
     * Forwards to the listener built in init, which holds the drag-start logic. Every constructor
     * creates that listener, so the false branch is not reached after construction.
     */
    public boolean delegateLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != longClickListener) {
            return longClickListener.onItemLongClick(parent, view, position, id);
        }
        return false;
    }

    public void setShouldCalculate(boolean countXy) {
        shouldCalculate = countXy;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        // Drag handling runs here as well as in onTouchEvent, so the drag follows the finger even
        // while child cells receive the events. The event is still passed on to GridView's own
        // interception.
        switch (action) {

            case MotionEvent.ACTION_UP: // 抬起事件
            {
                // On release the last position is applied once more before the floating view is
                // removed. Because stopMoveDrag clears dragImageView, onTouchEvent skips the same
                // event.
                if (handleDragOperation()) {
                    int x = (int) ev.getX();
                    int y = (int) ev.getY();
                    cancelLongClick();
                    OnDragMove(x, y);
                    handleStopDrag(x, y);
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // Kept only as a marker that a gesture has begun; the long-click listener checks
                // it for null.
                longClickMotionEvent = ev;
                break;
            }
            case MotionEvent.ACTION_CANCEL: // 取消事件
            {
                if (handleDragOperation()) {
                    int x = (int) ev.getX();
                    int y = (int) ev.getY();
                    cancelLongClick();
                    OnDragMove(x, y);
                    handleStopDrag(x, y);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: // 拖动事件
            {
                if (handleDragOperation()) {
                    int x = (int) ev.getX();
                    int y = (int) ev.getY();
                    // ImageView相对显示
                    onMoveDragDialog(x, y);
                    // While the last swap step is animating, only the floating view follows the
                    // finger. New targets wait until onAnimationEnd clears the flag.
                    if (!isAnimationRunning()) {
                        OnDragMove(x, y);
                    }
                }
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean handleDragOperation() {
        return null != dragImageView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Same handling as in onInterceptTouchEvent, for events delivered to this view directly.
        if (handleDragOperation()) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            switch (ev.getAction()) {

                case MotionEvent.ACTION_UP: // 抬起事件
                case MotionEvent.ACTION_CANCEL: // 取消事件
                {
                    cancelLongClick();
                    OnDragMove(x, y);
                    handleStopDrag(x, y);
                    break;
                }
                case MotionEvent.ACTION_MOVE: // 拖动事件
                {
                    // ImageView相对显示
                    onMoveDragDialog(x, y);

                    if (!isAnimationRunning()) {
                        OnDragMove(x, y);
                    }
                    break;
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    private void handleStopDrag(int x, int y) {
        stopMoveDrag();
        onDrop(x, y);
    }

    private void cancelLongClick() {
        if (handleLongClick) {
            handleLongClick = false;
        }
    }

    /**
     * Recomputes the target, then plays one swap step per cell between startPosition and
     * dropPosition. Example: start 2 with the finger over 5 gives three left-to-right steps, to
     * cells 3, 4 and 5. Only the last step's animation is watched, so each call leads to at most
     * one adapter exchange.
     */
    private void OnDragMove(int x, int y) {
        boolean leftToRight = false;
        int itemMoveNum = 0;
        getDragDropWhenMove(x, y);

        int MoveNum = dropPosition - dragPosition;
        if (MoveNum != 0) {
            itemMoveNum = Math.abs(MoveNum);
            if (MoveNum > 0) { // 从左到右移动
                leftToRight = true;
            }

            for (int i = 0; i < itemMoveNum; ++i) {
                executeSwapAnimationWhenMove(leftToRight, ((i == itemMoveNum - 1) ? true : false));
            }
        }
    }

    /**
     * Execute the swap animation when the item is moved.
     * <p>
     * The parameter <b>leftToRight</b> decides the direction of animation.
     *
     * @param leftToRight true means the direction is from left to right, otherwise not.
     */
    private void executeSwapAnimationWhenMove(boolean leftToRight, boolean isMonitorAnimation) {
        float Xoffset;
        float Yoffset;
        int holdPosition;
        // Offsets are multiples of the moving cell's own size. With 3 columns, drag 4 to hold 5
        // stays in one row, so the held cell moves one cell left (-1, 0). Drag 2 to hold 3 wraps,
        // so the held cell moves from the start of row 1 to the end of row 0 (2, -1).
        if (leftToRight) { // smaller to bigger
            holdPosition = dragPosition + 1;
            Xoffset = (dragPosition / nColumns == holdPosition / nColumns ? -1 : (nColumns - 1));
            Yoffset = (dragPosition / nColumns != holdPosition / nColumns ? -1 : 0);
        } else { // bigger to smaller
            // Mirror case: the held cell one position earlier moves one cell right, or from the
            // end of a row to the start of the next (-(nColumns - 1), 1).
            holdPosition = dragPosition - 1;
            Xoffset = (dragPosition / nColumns == holdPosition / nColumns ? 1 : -(nColumns - 1));
            Yoffset = (dragPosition / nColumns != holdPosition / nColumns ? 1 : 0);
        }

        // A cell that is off screen has no child view, so it gets no animation but the step is
        // still counted.
        ViewGroup moveView = (ViewGroup) getChildAt(holdPosition - getFirstVisiblePosition());
        Animation a = getMoveAnimation(Xoffset, Yoffset);
        if (null != moveView) {
            moveView.startAnimation(a);
        }
        // Advancing dragPosition lets the next pass of the loop step the following cell.
        dragPosition = holdPosition;

        /** Monitor the swap animation. */
        if (isMonitorAnimation) {
            final BaseDragGridAdapter adapter = (BaseDragGridAdapter) getAdapter();
            a.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    Log.v(TAG, "动画监听开始");
                    setAnimationRunning(true);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    // When the animation ends, exchange pair item and reset the two positions.
                    Log.v(TAG, "动画监听结束");
                    // Swaps the committed slot with the current dropPosition. On failure
                    // startPosition stays where it was, so the next move measures from the old
                    // slot.
                    boolean success = adapter.exchange(startPosition, dropPosition);
                    Log.v(TAG, "onAnimationEnd-->startPosition:" + startPosition + "dropPosition:" + dropPosition);
                    if (success) {
                        startPosition = dropPosition;
                        Log.v(TAG, "交换成功-->startPosition:" + startPosition + "dropPosition:" + dropPosition);
                    }
                    // Clearing the flag lets move events compute targets again.
                    setAnimationRunning(false);
                }
            });
        }
    }

    /**
     * Override this method for adjusting the pixel pointed to a more suitable position .
     *
     * @see android.widget.AdapterView#pointToPosition
     */
    @Override
    public int pointToPosition(int x, int y) {
        int position = super.pointToPosition(x, y);
        // Positions at or beyond the adapter's total are reported as -1, so they never become a
        // drop target.
        if (position >= totalItemCount) {
            // there is no corresponding item at the position.
            position = INVALID_PIXEL;
        }
        return position;
    }

    private void getDragDropWhenMove(int x, int y) {
        int TempPosition = pointToPosition(x, y);
        // The target changes only when the finger is over a real cell other than the current one,
        // so gaps and empty space keep the last target.
        if (INVALID_PIXEL != TempPosition && TempPosition != dragPosition) {
            dropPosition = TempPosition;
        }

        // Swap steps leave dragPosition at the old target. Resetting it to the committed
        // startPosition makes OnDragMove measure the distance from the slot that actually holds
        // the item.
        if (dragPosition != startPosition) {
            dragPosition = startPosition;
        }
    }

    private boolean isAddScreenItem(int position) {
        BaseDragGridAdapter adapter = (BaseDragGridAdapter) getAdapter();
        return adapter.ignoreLongClick(position);
    }

    private void onDrop(int x, int y) {
        BaseDragGridAdapter adapter = (BaseDragGridAdapter) getAdapter();
        // Passes true when no swap animation was in progress as the gesture ended.
        adapter.callAfterStopGesture(!isAnimationRunning());
    }

    private void prepareMoveDragDialog(Bitmap bm) {
        /** Remove any drag view currently shown.*/
        stopMoveDrag();
        dragDialogWindowParams = new WindowManager.LayoutParams();
        dragDialogWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
        // The window starts over the pressed cell, shifted by the 5 dp margins, using the cell's
        // coordinates within this grid as window coordinates.
        int windowX = dragItemView.getLeft() + (int) (screenDensity * EXTRA_DRAG_DIALOG_MARGIN_LEFT);
        int windowY = dragItemView.getTop() + (int) (screenDensity * EXTRA_DRAG_DIALOG_MARGIN_TOP);

        dragDialogWindowParams.x = windowX;
        dragDialogWindowParams.y = windowY;
        dragDialogWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dragDialogWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dragDialogWindowParams.alpha = ALPHA_DRAG_DIALOG;
        dragDialogWindowParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明

        // The floating copy reuses the cell layout. Its iv_screen_bg view must have FrameLayout
        // params for scaleDragDialog's cast.
        View content = mInflater.inflate(R.layout.screens_editor_item, null);

        ImageView iv = (ImageView) content.findViewById(R.id.iv_screen_bg);
        iv.setImageBitmap(bm);
        scaleDragDialog(iv);

        dragDialogWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        dragImageView = content;
        // From here dragImageView is non-null, which switches both touch handlers into drag mode.
        dragDialogWindowManager.addView(dragImageView, dragDialogWindowParams);
    }

    private void onMoveDragDialog(int x, int y) {
        if (null != dragImageView) {
            dragDialogWindowParams.alpha = ALPHA_DRAG_DIALOG;
            int width = dragImageView.getWidth();
            int height = dragImageView.getHeight();
            // Centres the window on the finger: a view 300 wide with the finger at x = 500 is
            // placed at x = 350.
            int windowX = x - width / 2;
            int windowY = y - height / 2;

            dragDialogWindowParams.x = windowX;
            dragDialogWindowParams.y = windowY;
            dragDialogWindowManager.updateViewLayout(dragImageView, dragDialogWindowParams);
        }
    }

    private void stopMoveDrag() {
        // Nulling dragImageView ends drag mode. The null check makes repeated calls harmless,
        // which prepareMoveDragDialog relies on when it calls this first.
        if ((null != dragImageView) && (null != dragDialogWindowManager)) {
            dragDialogWindowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    private void startBeginDragAndDrop(int position) {
        BaseDragGridAdapter adapter = (BaseDragGridAdapter) getAdapter();
        adapter.beginStartDragAndDrop(position);
    }

    // 设置移动效果
    private Animation getMoveAnimation(float yawX, float yawY) {
        // Relative-to-self values move the view by multiples of its own width and height, from 0
        // to the given offsets.
        TranslateAnimation move = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, yawX,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, yawY);
        // Fill-after keeps the cell drawn at its end offset once the 300 ms run ends.
        move.setFillAfter(true);
        move.setFillBefore(false);
        move.setFillEnabled(false);

        /* 百分比的基准值
         * Animation.ABSOLUTE　等于具体像素，
         * Animation.RELATIVE_TO_SELF从自身算起，
         * Animation.RELATIVE_TO_PARENT从父view那里算起*/
        long duration = 300;
        move.setDuration(duration);
        return move;
    }

    private void scaleDragDialog(View convertView) {
        // Throws ClassCastException unless the view's layout params are FrameLayout params. Width
        // and height come from init or setAdapter.
        android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) convertView.getLayoutParams();
        params.width = moveDragDialogWidth;
        params.height = moveDragDialogHeight;
        convertView.setLayoutParams(params);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every other method casts getAdapter() to BaseDragGridAdapter, so any other adapter is
        // rejected here.
        if (!(adapter instanceof BaseDragGridAdapter)) {
            throw new RuntimeException("提供的适配器必须是BaseDragGridAdapter的子类");
        }

        BaseDragGridAdapter screenAdapter = ((BaseDragGridAdapter) adapter);
        nColumns = screenAdapter.getNumColumns();
        // The adapter's sizes replace the screen-based defaults computed in init.
        moveDragDialogWidth = screenAdapter.getDragImgWidth();
        moveDragDialogHeight = screenAdapter.getDragImgHeight();

        setNumColumns(nColumns);
        setHorizontalSpacing(screenAdapter.getHorizontalSpacing());

        super.setAdapter(screenAdapter);
    }

    private Bitmap retrieveBitampFromDragView() {
        // Requires the cell's first child to be an ImageView holding a drawable.
        ImageView image = (ImageView) dragItemView.getChildAt(0);
        Drawable bm = image.getDrawable();
        dragItemView.setVisibility(INVISIBLE);
        Bitmap bit = BitmapUtils.drawableToBitmap(bm);
        return bit;
    }

    private void calculateSpecialItems() {

        // Runs once until setShouldCalculate re-arms it; the special positions persist between
        // drags.
        if (shouldCalculate) {
            BaseDragGridAdapter adapter = (BaseDragGridAdapter) getAdapter();
            halfOfDragItemWidth = dragItemView.getWidth() / 2;
            totalItemCount = adapter.getTotalScreen();
            // Rows are rounded up: 8 items in 3 columns gives 2 rows plus a remainder of 2, so
            // rows becomes 3.
            int rows = totalItemCount / nColumns;
            int remainder = totalItemCount % nColumns;
            if (remainder != 0) {
                rows++;
            }
            // Left-bottom is the first cell of the last row, 3 * (3 - 1) = 6 in that example. With
            // a remainder of 1 it keeps its previous value.
            if (remainder != 1) {
                specLeftBottomPos = nColumns * (rows - 1);
            }
            // Right-bottom is set only when the last row is partial and there is more than one
            // row. In the example 8 - 1 - 2 = 5, the last cell of the row above. Otherwise it
            // keeps its previous value.
            if (remainder == 0 || rows == 1) {
            } else {
                specRightBottomPos = totalItemCount - 1 - remainder;
            }
            shouldCalculate = false;
        }
        // A top is read only for a special cell that exists, is not being dragged and is visible.
        // In every other case it is -1.
        if (dragPosition != INVALID_PIXEL && (specRightBottomPos != INVALID_PIXEL) && (specRightBottomPos != dragPosition)) {
            View specialItem = getChildAt(specRightBottomPos - getFirstVisiblePosition());
            specRightBottomTop = null != specialItem ? specialItem.getTop() : INVALID_PIXEL;
        } else {
            specRightBottomTop = INVALID_PIXEL;
        }

        if (dragPosition != INVALID_PIXEL && (specLeftBottomPos != INVALID_PIXEL) && (specLeftBottomPos != dragPosition)) {
            View leftBottomItem = getChildAt(specLeftBottomPos - getFirstVisiblePosition());
            specLeftBottomTop = null != leftBottomItem ? leftBottomItem.getTop() : INVALID_PIXEL;
        } else {
            specLeftBottomTop = INVALID_PIXEL;
        }
    }

    /**
     * Static, so one lock is shared by every instance. It guards isMoveAnimRunning between the
     * animation callbacks and the touch handlers.
     */
    private final static Object mLock = new Object();

    private boolean isAnimationRunning() {
        synchronized (mLock) {
            return isMoveAnimRunning;
        }
    }

    private void setAnimationRunning(boolean state) {
        synchronized (mLock) {
            isMoveAnimRunning = state;
        }
    }
}
