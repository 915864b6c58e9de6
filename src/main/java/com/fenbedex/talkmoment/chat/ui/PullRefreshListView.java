package com.fenbedex.talkmoment.chat.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.fenbedex.talkmoment.R;

public class PullRefreshListView extends ListView implements
		OnScrollListener {

	/**
	 * -1 means no Y position is saved; onTouchEvent reseeds it from the next event.
	 */
	private float mLastTouchY = -1; // save event y
	private Scroller mScroller; // used for scroll back
	private OnScrollListener mScrollListener; // user's scroll listener

	// the interface to trigger refresh and load more.
	private RefreshListener mRefreshListener;

	// -- header view
	private PullHeaderView mHeaderView;
	// header view content, use it to calculate the Header's height. And hide it
	// when disable pull refresh.
	RelativeLayout headerContent;
	private TextView mHeaderTimeView;
	/**
	 * Full header height; pulling the header past it arms a refresh on release.
	 */
	int headerHeight; // header view's height

	// -- footer view
	protected PullFooterView footerView;

	// total list items, used to detect is at the bottom of listview.
	private int totalItemCount;

	// for mScroller, scroll back from header or footer.
	private int scrollTarget = 0;
	// set while the footer is being pulled.
	private boolean footerPulled = false;

	// if pull refresh is enabled
	private boolean pullRefreshEnable = true;
	// if pull load is enabled
	private boolean pullLoadEnable;
	// if pull to change header
	private boolean headerPullEnable;
	// is refreshing.
	private boolean refreshing = false;
	// is loading more.
	private boolean pullLoading = false;
	// whether the footer view has been added
	private boolean footerAdded = false;
	/**
	 * whether pulling at the bottom of the list moves the footer.
	 */
	private boolean footerGestureEnabled = false;

	public PullRefreshListView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * move the header when the user pulls down at the top of the list.
	 */
	private void moveHeader(float delta) {
		if (footerPulled) {
			// when user scroll down, the flag was set by footer
			footerView.setState(0);
			// reset state
			footerPulled = false;
		}

		// delta is already damped by the caller: a 90 px finger drag grows the header by 50 px (90
		// / 1.8).
		mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());

		// While refreshing, the state set on release is kept, so dragging does not reset it.
		if (pullRefreshEnable && !refreshing) {
			// update the arrow
			if (mHeaderView.getVisibleHeight() > headerHeight) {
				mHeaderView.setState(1);
			} else {
				mHeaderView.setState(0);
			}
		}

		// keep the header at the top
		setSelection(0);
	}

	private void initView(Context context) {
		// Decelerating scroll-back, so the header and footer slow down as they settle.
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// set listVIew scroll listener
		super.setOnScrollListener(this);

		// init header view

		mHeaderView = new PullHeaderView(context);
		headerContent = (RelativeLayout) mHeaderView.findViewById(R.id.listview_header_content);
		mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.listview_header_time);
		// Header is added here, before any adapter is set.
		addHeaderView(mHeaderView);

		footerView = new PullFooterView(context);

		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(
				new HeaderLayoutListener(this));
	}

	/**
	 * move footerview when user scroll up. update bottom margin to display the
	 * footerview
	 */
	private void moveFooter(float delta) {
		int bottomMargin = footerView.getBottomMargin() + (int) delta;

		// when the pull > 50, change state to ready, else change to
		// normal
		if (pullLoadEnable && !pullLoading) {
			// Raw pixels, not dp; this is the same 50 px that release checks before loading more.
			if (bottomMargin > 50) {
				footerView.setState(1);
			} else {
				footerView.setState(0);
			}
		}

		footerView.setBottomMargin(bottomMargin);
	}

	private void notifyScrollChanged() {
		if (mScrollListener instanceof ListScrollListener) {
			ListScrollListener listener = (ListScrollListener) mScrollListener;
			listener.onHeaderFooterMoved(this);
		}
	}

	/**
	 * scroll the header back: to its full height while refreshing, else to zero
	 */
	private void resetHeader() {
		// Nothing to animate when the header is fully hidden.
		int h = mHeaderView.getVisibleHeight();
		if (h == 0) {
			return;
		}

		// While refreshing, a header at or below full height is left where it is.
		if (refreshing && h <= headerHeight) {
			return;
		}

		int finalHeight = 0;
		// While refreshing, a header pulled past full height settles at full height; otherwise it
		// collapses to 0. For example, with h = 150 and headerHeight = 100 while refreshing, it
		// scrolls by -50 over 400 ms.
		if (refreshing && h > headerHeight) {
			finalHeight = headerHeight;
		}

		scrollTarget = 0;
		mScroller.startScroll(0, h, 0, finalHeight - h, 400);
		invalidate();
	}

	/**
	 * reset footer view.
	 */
	private void resetFooter() {
		int bottomMargin = footerView.getBottomMargin();
		if (bottomMargin > 0) {
			scrollTarget = 1;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}

		// Runs even when the margin is already 0, so any height added by adjustFooterOffset is
		// dropped.
		footerView.restoreHeight();
	}

	private void startLoadMore() {
		pullLoading = true;
		footerView.setState(2);
		if (mRefreshListener != null) {
			mRefreshListener.onLoadMore();
		}
	}

	// adjust footer offset, this helps when listview have not max scroll range.
	private void adjustFooterOffset() {
		// last item's offset = list height - last item's bottom
		View lastChildView = getChildAt(getChildCount() - 1);
		// Gap between the bottom of the last child and the bottom of the list.
		int listHeightWithoutFooter = getHeight() - lastChildView.getBottom();
		// If the items leave more than 50 px free, that gap is added to the footer height so the
		// footer reaches the bottom. For example, a list of 800 px with the last child ending at
		// 600 and a 60 px footer gives 200 + 60 = 260.
		if (listHeightWithoutFooter > 50) {
			int footerHeight = footerView.getMeasuredHeight();
			listHeightWithoutFooter += footerHeight;
			footerView.applyHeight(listHeightWithoutFooter, false);
			layoutChildren();
		}
	}

	/**
	 * cancel refresh
	 */
	public void stopRefresh() {
		if (refreshing == true) {
			refreshing = false;
			resetHeader();
		}
	}

	/**
	 * set pull change header, default is false.
	 */
	public void setHeaderPullEnable(boolean enable) {
		this.headerPullEnable = enable;
	}

	/**
	 * stop load more, reset footer view.
	 */
	public void stopLoadMore() {
		if (pullLoading == true) {
			pullLoading = false;
			footerView.setState(-1);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Applies the current scroller value to the header or the footer, depending on
			// scrollTarget.
			if (scrollTarget == 0) {
				mHeaderView.setVisibleHeight(mScroller.getCurrY());
			} else {
				footerView.setBottomMargin(mScroller.getCurrY());
			}
			// Schedules another frame so computeScroll keeps running until the scroller finishes.
			postInvalidate();// invoke onDraw
			notifyScrollChanged();
		}

		super.computeScroll();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN :
				// The footer is stretched before the touch is handled, so a short list can still
				// be pulled from the bottom.
				adjustFooterOffset();
				// Raw screen Y, so list movement during the drag does not distort the delta.
				mLastTouchY = ev.getRawY();
				break;
			case MotionEvent.ACTION_CANCEL :
			case MotionEvent.ACTION_UP :
				// Drops the height added on ACTION_DOWN once the gesture ends.
				footerView.restoreHeight();
				break;

		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// send to user's listener
		this.totalItemCount = totalItemCount;

		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (mLastTouchY == -1) {
			// save the event Y pos.
			mLastTouchY = event.getRawY();
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN : {
				mLastTouchY = event.getRawY();
				footerPulled = false;
				break;
			}

			case MotionEvent.ACTION_MOVE : {

				// Positive when the finger moves down.
				final float deltaY = event.getRawY() - mLastTouchY;
				mLastTouchY = event.getRawY();
				// when scroll to top
				if (getFirstVisiblePosition() == 0
						&& (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)
						&& headerPullEnable) {
					moveHeader(deltaY / 1.8F);
					notifyScrollChanged(); // notify the scroll listener
					// Returns early, so one move never drives both the header and the footer.
					return super.onTouchEvent(event);
				}
				// do if in the bottom
				if (getLastVisiblePosition() == totalItemCount - 1
						&& (footerView.getBottomMargin() > 0 || deltaY < 0)
						&& footerGestureEnabled) {
					// Negated, so the footer margin grows as the finger moves up.
					moveFooter(-deltaY / 1.8F);
					footerPulled = true;
				}

				break;
			}

			// Up, cancel and any other action end the drag and clear the saved Y.
			default :
				footerView.restoreHeight();
				mLastTouchY = -1; // reset
				if (getFirstVisiblePosition() == 0) {
					// invoke refresh
					if (pullRefreshEnable
							&& mHeaderView.getVisibleHeight() > headerHeight
							&& headerPullEnable) {
						// refreshing is set before resetHeader, so the header settles at full
						// height instead of collapsing.
						refreshing = true;
						mHeaderView.setState(2);
						if (mRefreshListener != null) {
							mRefreshListener.onRefresh();
						}
					}

					// Runs whether or not a refresh started, so the header always scrolls back.
					resetHeader();
				} else if (getLastVisiblePosition() == totalItemCount - 1
						&& footerGestureEnabled) {
					// invoke load more.
					if (pullLoadEnable && footerView.getBottomMargin() > 50
							&& !pullLoading
							&& footerView.getTopMargin() == 0) {

						// Load more needs a pull of more than 50 px, no load already running, and
						// a footer top margin of 0.
						startLoadMore();
					}
					resetFooter();
				}
				break;
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// make sure the footer view is the last footer view, and only add once.
		if (footerAdded == false) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * set listener when list scrolled.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Only stored; onScroll and onScrollStateChanged forward to it.
		mScrollListener = l;
	}

	/**
	 * listener for refresh and load more.
	 */
	public void setRefreshListener(RefreshListener l) {
		mRefreshListener = l;
	}

	/**
	 * enable or disable pull up load more feature.
	 *
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		// Does nothing without a footer or when the value is unchanged.
		if (footerView == null || pullLoadEnable == enable) {
			return;
		}

		// record
		pullLoadEnable = enable;

		if (!pullLoadEnable) {
			footerView.collapse();
			footerGestureEnabled = false;
			footerView.setOnClickListener(null);
			super.setFooterDividersEnabled(false);
		} else {
			// Re-enabling clears any load still marked as running.
			pullLoading = false;
			footerGestureEnabled = true;
			footerView.expand();
			super.setFooterDividersEnabled(true);
			footerView.setOnClickListener(new FooterClickListener(this));
		}
	}

	/**
	 * enable or disable pull down refresh feature.
	 *
	 * @param enable
	 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		// INVISIBLE keeps the content's layout size, so headerHeight is unaffected.
		if (!pullRefreshEnable) {// 如果不使用下拉刷新
			headerContent.setVisibility(INVISIBLE);
		} else {
			headerContent.setVisibility(VISIBLE);
		}
	}

	public void setRefreshTime(String update) {
		mHeaderTimeView.setText(update);
	}
}
