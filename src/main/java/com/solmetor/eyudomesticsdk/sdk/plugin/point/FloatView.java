/*
 * A draggable floating button, added to the host Activity's window, that opens a four-item menu
 * and fades and tucks against a screen edge when left alone. The constructor inflates the layout,
 * places the window from saved preferences and starts a java.util.Timer. Timer tasks run off the
 * UI thread and only post message codes to mTimerHandler, which does all view and window changes.
 * Touch events cancel the fade task, move the window, and on release dock it left or right and
 * restart the fade cycle. destroy() saves the position, removes the window and stops the timer and
 * handler.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.point;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.bridge.FaqLauncher;
import com.solmetor.eyudomesticsdk.core.base.bean.EyuFloatNew;
import com.solmetor.eyudomesticsdk.core.base.util.EyuLog;
import com.solmetor.eyudomesticsdk.sdk.util.DensityUtil;
import com.solmetor.eyudomesticsdk.sdk.util.PropUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends FrameLayout implements View.OnTouchListener
{
	public final String TAG = "FloatView";
	public final String FILENAME = "eyuFloatView";
	public final String LOCATION_X = "locationX";
	public final String LOCATION_Y = "locationY";
	/**
	 * Message codes handled by mTimerHandler; timer tasks post them rather than touching views
	 * from the timer thread.
	 */
	public final int ACTION_CHANGE_ALHPA = 100;// 半透明并收起菜单
	public final int ACTION_HIDE_FLOATWINDOW = 101;// 隐藏悬浮窗
	public final int ACTION_ANIM_LEFT = 102;// 靠近左边
	public final int ACTION_ANIM_RIGHT = 103;// 靠近右边
	public final int ACTION_SHOWLOG = 104;// 重置连续点击计数

	public Context mContext;

	/**
	 * Static, so a position saved by destroy() is shared by every later instance in the process.
	 */
	public static int initX = 0;
	public static int initY = 0;// 记录float窗口的位置,每次充新生成都改变位置
	public int mScreenWidth, mScreenHeight;// 手机屏幕的宽度和长度
	/**
	 * Static and refreshed by each init; used as the lowest allowed y while dragging.
	 */
	public static int mStatusBarHeight;// 系统状态栏的高度
	public WindowManager.LayoutParams mWmParams;
	public WindowManager mWindowManager;
	public Timer mTimer;
	public TimerTask mTimerTask;
	/**
	 * Only read on release; when true, the menu width is added to x before choosing a side.
	 */
	public boolean mCurGriRight = false;
	public int mAniType;// 动画的执行方向
	public boolean mIsRight;// 是不是在右侧
	public boolean mCanHide;// 是否可以发送隐藏指令

	public boolean mDraging;// 是否正在拖动，（拖动过程中左右浮动不响应）
	public boolean mTouchAgain = false;// 连续点击使之前的主动隐藏不启作用
	public float mTouchStartX, mTouchStartY;// 手指按下时记录的坐标
	public long mLastClickTime = 0;
	public int clickCounts;// 点击的次数

	public ImageView mIvFloatLogo;
	public FrameLayout mFlFloatLogo;
	public LinearLayout mLlFloatMenu;
	public TextView mTvNews, mTvGifts, mTvAccount, mTvFeedback;// 菜单项控件
	public ImageView newsTip, giftTip, accountTip;// 显示提示的控件
	public ImageView tip;
	/**
	 * The four menu rows, looked up as rl1 to rl4 in createView and given margins by
	 * refreshFloatMenu.
	 */
	public RelativeLayout[] rl = new RelativeLayout[4];

	public boolean mFloatMenuVisibility = false;
	public boolean isRunning = false;// 移动、左右浮动标志位
	public LinearLayout llMenu, llAccount, llMsg, llGift, llKf; // 菜单项
	
	public FloatView(Context context)
	{
		super(context);
		init(context);
	}


	/**
	 * Inflates the layout by resource name, binds the logo, menu, rows and tips, and wires the
	 * listeners. The four menu rows each open FaqLauncher with their action key ("account", "kf",
	 * "gift", "msg") and then collapse the menu.
	 */
	private View createView(final Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(
				ResourceUtil.getLayoutId(context, "eyu_widget_float_view"),
				null);
		for (int i = 0; i < rl.length; i++)
		{
			rl[i] = view.findViewById(ResourceUtil.getId(
					context, "rl" + (i + 1)));
		}
		mFlFloatLogo = view.findViewById(ResourceUtil.getId(
				context, "eyu_float_view"));
		mIvFloatLogo = view.findViewById(ResourceUtil.getId(
				context, "eyu_float_view_icon_imageView"));
		mLlFloatMenu = view.findViewById(ResourceUtil.getId(
				context, "ll_menu"));

		newsTip = view.findViewById(ResourceUtil.getId(context,
				"tip_news"));
		giftTip = view.findViewById(ResourceUtil.getId(context,
				"tip_gifts"));
		accountTip = view.findViewById(ResourceUtil.getId(context,
				"tip_account"));

		tip = view.findViewById(ResourceUtil.getId(context,
				"tip_frame"));
		mTvAccount = view.findViewById(ResourceUtil.getId(context,
				"tv_account"));
		llAccount = view.findViewById(ResourceUtil.getId(
				context, "llAccount"));
		llAccount.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				FaqLauncher.openByAction(getContext(), "account");
				mLlFloatMenu.setVisibility(View.GONE);
			}
		});
		mTvFeedback = view.findViewById(ResourceUtil.getId(context,
				"tv_feedback"));
		llKf = view.findViewById(ResourceUtil.getId(context,
				"llKf"));
		llKf.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				FaqLauncher.openByAction(getContext(), "kf");
				mLlFloatMenu.setVisibility(View.GONE);
			}
		});
		llGift = view.findViewById(ResourceUtil.getId(context,
				"llGift"));
		mTvGifts = view.findViewById(ResourceUtil.getId(context,
				"tv_gifts"));
		llGift.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				FaqLauncher.openByAction(getContext(), "gift");
				mLlFloatMenu.setVisibility(View.GONE);
			}
		});
		llMsg = view.findViewById(ResourceUtil.getId(context,
				"llMsg"));
		mTvNews = view.findViewById(ResourceUtil.getId(context,
				"tv_news"));
		llMsg.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				FaqLauncher.openByAction(getContext(), "msg");
				mLlFloatMenu.setVisibility(View.GONE);
			}
		});
		// The logo takes both a touch listener and a click listener; onTouch returns false, so the
		// ImageView's own handling, and with it the click listener, still sees each gesture.
		mIvFloatLogo.setOnTouchListener(this);
		mIvFloatLogo.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				long curClickTime = System.currentTimeMillis();

				// Each click pushes the counter reset one second further, so the counts clear only
				// after a full second without clicks.
				mTimerHandler.removeMessages(ACTION_SHOWLOG);
				mTimerHandler.sendEmptyMessageDelayed(ACTION_SHOWLOG, 1000);

				// 800ms 内的连续点击只计数，不响应
				if (curClickTime - mLastClickTime < 800)
				{
					clickCounts++;
					if (clickCounts > 4)
					{
						clickCounts = 0;
					}
					return;
				}
				else
				{
					clickCounts = 1;
				}
				// Only clicks that act move mLastClickTime, so an 800 ms window is measured from
				// the last acting click: clicks at 0, 500 and 900 ms act at 0 and 900, and the one
				// at 500 only counts.
				mLastClickTime = curClickTime;
				// Moves the frame tip back to the right-hand position when docked left, undoing
				// the left shift made when the button is tucked.
				if (!mIsRight)
				{
					LayoutParams layoutParams = (LayoutParams) tip.getLayoutParams();
					layoutParams.setMargins(40, 0, 0, 0);
					layoutParams.gravity = Gravity.RIGHT;
					tip.setLayoutParams(layoutParams);
				}
				// A release after a drag can still arrive as a click, so the menu is only toggled
				// when no drag happened in this gesture.
				if (!mDraging) 
				{
					if (isMenuVisiable()) 
					{
						setMenuVisiable(false);
					}
					else
					{
						setMenuVisiable(true);
					}
				}
				mFloatMenuVisibility = isMenuVisiable();
			}
		});
		tip.setVisibility(View.GONE);
		// Measured with UNSPECIFIED specs so the view has a measured size before it is attached.
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view;
	}

    /**
     * Reads an int from the private "eyuFloatView" preferences; any exception falls back to
     * defValue.
     */
    private int getSetting(String keyName, int defValue)
    {
        try
        {
            SharedPreferences sp = mContext
                    .getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
            return sp.getInt(keyName, defValue);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return defValue;
    }

	/**
	 * Returns the status bar height in pixels, first from the public "status_bar_height" dimen,
	 * else by reflecting into the internal R$dimen class; -1 if neither yields a value.
	 */
	private int getStatusBarHeight()
	{
		int result = -1;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0)
		{
			result = getResources().getDimensionPixelSize(resourceId);
			Log.e("9yu", "状态栏-方法1:" + result);
		}
		else
		{

			Class<?> dimenClass = null;
			Object dimens = null;
			java.lang.reflect.Field field = null;
			int dimenId = 0;
			try
			{
				dimenClass = Class.forName("com.android.internal.R$dimen");
				dimens = dimenClass.newInstance();
				field = dimenClass.getField("status_bar_height");
				dimenId = Integer.parseInt(field.get(dimens).toString());
				result = getResources().getDimensionPixelSize(dimenId);
				Log.e("9yu", "状态栏-方法2:" + result);
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
		}

		return result;
	}

	private void init(Context context)
	{
		// The context is cast to Activity to get its WindowManager, so a non-Activity context
		// fails here with ClassCastException.
		mContext = context;
		// 动态显示--------初始化--------------
		mWindowManager = ((Activity) context).getWindowManager();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
		mScreenWidth = displayMetrics.widthPixels;
		mScreenHeight = displayMetrics.heightPixels;

		mWmParams = new WindowManager.LayoutParams();
		mWmParams.format = PixelFormat.RGBA_8888;
		mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		mWmParams.gravity = Gravity.LEFT | Gravity.TOP;

		mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
		// Default y is the screen height times the ratio from PropUtil, e.g. 1920 × 0.3 = 576,
		// used only when no y was saved.
		initY = getSetting(LOCATION_Y, (int) (mScreenHeight * PropUtil.getFloatY(mContext)));
		// A saved x past half the screen docks right; with nothing saved the static initX is used,
		// which starts at 0 and so docks left.
		mIsRight = getSetting(LOCATION_X, initX) > mScreenWidth / 2 ? true
				: false;
		mWmParams.x = mIsRight ? mScreenWidth : 0;
		// A y of 0 is treated as unset and the window is centred vertically.
		mWmParams.y = initY == 0 ? (mScreenHeight / 2) : initY;
		mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		View view = createView(context);
		addView(view);
		try {
			mWindowManager.addView(this, mWmParams);
		} catch (Exception e) {
			// Without a window there is nothing to fade or move, so no view is made.
			throw new IllegalStateException(e);
		}

		// The timer must exist before timerForHide, which only schedules when mTimer is not null.
		mTimer = new Timer();
		timerForHide();
		refreshFloatMenu(mIsRight);
		setMenuVisiable(false);// 初始隐藏菜单布局
		mStatusBarHeight = getStatusBarHeight();
		// 50 px is the fallback when both lookups in getStatusBarHeight fail.
		if (mStatusBarHeight == -1)
		{
			mStatusBarHeight = 50;
		}
	}

	private boolean isMenuVisiable()
	{
		if (mLlFloatMenu == null)
		{
			return false;
		}
		int visibility = mLlFloatMenu.getVisibility();
		if (visibility == View.VISIBLE)
		{
			return true;
		}
		return false;
	}

	/**
	 * Lays out the menu for the docked side: each row gets 4 dp side margins, and the row at the
	 * logo's end gets 40 dp on its outer side (last row's right margin when right, first row's
	 * left margin when left). The logo and its frame take the same gravity.
	 */
	private void refreshFloatMenu(boolean isRight)
	{
		final int smallMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources()
						.getDisplayMetrics());
		final int bigMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 40, mContext.getResources()
						.getDisplayMetrics());
		final FrameLayout.LayoutParams flfParams = (FrameLayout.LayoutParams) mFlFloatLogo
				.getLayoutParams();
		mFlFloatLogo.setLayoutParams(flfParams);
		final FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) mIvFloatLogo
				.getLayoutParams();
		mIvFloatLogo.setLayoutParams(imgParams);
		imgParams.setMargins(0, 0, 0, 0);
		// Local copy of the four rows; it shadows the rl field inside this method.
		List<RelativeLayout> rl = new ArrayList<RelativeLayout>();
		for (int i = 0; i < this.rl.length; i++)
		{
			rl.add(this.rl[i]);
		}
		for (int i = 0; i < rl.size(); i++)
		{
			android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) rl
					.get(i).getLayoutParams();
			params.rightMargin = smallMargin;
			params.leftMargin = smallMargin;

			if (isRight)
			{
				if (i == rl.size() - 1)
					params.rightMargin = bigMargin;
			}
			else
			{
				if (i == 0)
					params.leftMargin = bigMargin;
			}
			rl.get(i).setLayoutParams(params);
		}
		if (isRight)
		{// 靠到右边
			imgParams.gravity = Gravity.RIGHT;
			flfParams.gravity = Gravity.RIGHT;
		}
		else
		{
			imgParams.gravity = Gravity.LEFT;
			flfParams.gravity = Gravity.LEFT;
		}
	}

	/**
	 * Detaches this view from the window manager; if removing the children throws, the window
	 * removal is skipped.
	 */
	private void removeFloatView()
	{
		try
		{
			removeAllViews();
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
			return;
		}

		try
		{
			mWindowManager.removeViewImmediate(FloatView.this);
		}
		catch (Exception e)
		{

		}
		
	}

	/**
	 * Cancels the pending fade task so the button stays opaque while it is being touched or
	 * hidden.
	 */
	private void removeTimerTask()
	{
		if (mTimerTask != null)
		{
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	/**
	 * Showing the menu hides the frame tip and shows the news and gift tips only when the static
	 * counters in EyuFloatNew are above zero; the account tip stays hidden. With no menu view
	 * nothing happens.
	 */
	private void setMenuVisiable(boolean visiable)
	{
		if (mLlFloatMenu == null)
		{
			return;

		}
		if (visiable)
		{
			mLlFloatMenu.setVisibility(View.VISIBLE);
			tip.setVisibility(View.GONE);
			if (EyuFloatNew.msgNum > 0)
			{
				newsTip.setVisibility(View.VISIBLE);
			}
			else
			{
				newsTip.setVisibility(View.GONE);
			}
			if (EyuFloatNew.giftNum > 0)
				giftTip.setVisibility(View.VISIBLE);
			else
				giftTip.setVisibility(View.GONE);

			accountTip.setVisibility(View.GONE);
		}
		else
		{
			mLlFloatMenu.setVisibility(View.GONE);
		}
	}

	/**
	 * Side codes passed to startAni, compared there to choose the left or right docking message.
	 */
	public final int typeLeft = 10011;
	public final int typeRight = 10012;

	/**
	 * Docks the window after a 5 ms delay by posting ACTION_ANIM_LEFT or ACTION_ANIM_RIGHT;
	 * nothing is scheduled while isRunning is set or after the timer is stopped.
	 */
	private void startAni(int type)
	{
		if (isRunning)
			return;
		if (mTimer != null)
		{
			if (type == typeLeft)
			{

				mTimer.schedule(new TimerTask()
				{

					@Override
					public void run()
					{
						mTimerHandler.sendEmptyMessage(ACTION_ANIM_LEFT);
					}
				}, 5);
			}
			else if (type == typeRight)
			{
				mTimer.schedule(new TimerTask()
				{

					@Override
					public void run()
					{
						mTimerHandler.sendEmptyMessage(ACTION_ANIM_RIGHT);
					}
				}, 5);
			}
		}
	}

	/**
	 * Arms the fade cycle: sets mCanHide, replaces any pending fade task, and schedules
	 * ACTION_CHANGE_ALHPA after 3 s and every 3 s after that.
	 */
	private void timerForHide()
	{
		EyuLog.d(TAG, "HMTian_set mCanHide->true");
		mCanHide = true;
		if (mTimerTask != null)
		{
			EyuLog.d(TAG, "HMTian mTimerTask!=null ");
			try
			{
				mTimerTask.cancel();
				mTimerTask = null;
			}
			catch (Exception e)
			{
			}

		}
		mTimerTask = new TimerTask()
		{

			@Override
			public void run()
			{
				Message msg = mTimerHandler.obtainMessage();
				msg.what = ACTION_CHANGE_ALHPA;
				mTimerHandler.sendMessage(msg);
			}
		};
		// The repeating task keeps posting, but only the first message after mCanHide is set acts;
		// the handler clears mCanHide, so the others are ignored until timerForHide runs again.
		if (mCanHide && mTimer != null)
		{
			mTimer.schedule(mTimerTask, 3000, 3000);
		}

	}
	
	/**
	 * Created with the no-argument Handler constructor, so it uses the Looper of the thread that
	 * builds the view and runs all window and view updates there.
	 */
	public final Handler mTimerHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			EyuLog.d(TAG, "anim msg = " + msg.what + "x = "
					+ mWmParams.x);
			switch (msg.what)
			{
			case ACTION_CHANGE_ALHPA:// 半透明并收起菜单
				mTouchAgain = false;
				// Fades to 0.7 alpha, closes the menu and schedules the tuck step 1.5 s later.
				if (mCanHide)
				{
					EyuLog.d(TAG, "HMTian_set mCanHide->false");
					mCanHide = false;
					setMenuVisiable(false);// 隐藏菜单
					mWmParams.alpha = 0.7f;
					FloatView.this.mWindowManager
							.updateViewLayout(FloatView.this, mWmParams);
					refreshFloatMenu(mIsRight);
					if (mTimer != null)
					{
						mTimer.schedule(new TimerTask()
						{
							@Override
							public void run()
							{
								mTimerHandler
										.sendEmptyMessage(ACTION_HIDE_FLOATWINDOW);
							}
						}, 1500);
					}
				}
				break;
			case ACTION_HIDE_FLOATWINDOW:// 把悬浮窗隐藏

				EyuLog.d(TAG, "starAni mTouchAgain = " + mTouchAgain);
				// mTouchAgain is cleared by the fade step and set again by ACTION_DOWN, so a touch
				// in the 1.5 s between fade and tuck cancels the tuck.
				if (mTouchAgain)// 连续点击
					break;

				isRunning = true;
				// A −5 dp margin pushes the logo slightly past the docked edge, and the edge image
				// for that side replaces the logo.
				final int margin = 0 - DensityUtil.dip2px(mContext, 5);
				EyuLog.d(TAG, "mIsRight = " + mIsRight);
				final FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) mIvFloatLogo
						.getLayoutParams();
				mIvFloatLogo.setLayoutParams(imgParams);
				if (mIsRight)
				{// 靠到右边
					imgParams.setMargins(0, 0, margin, 0);
					imgParams.gravity = Gravity.RIGHT;
				}
				else
				{
					imgParams.setMargins(margin, 0, 0, 0);
					imgParams.gravity = Gravity.LEFT;
					LayoutParams layoutParams = (LayoutParams) tip
							.getLayoutParams();
					layoutParams.setMargins(margin + 30, 0, 0, 0);
					layoutParams.gravity = Gravity.LEFT;
					tip.setLayoutParams(layoutParams);
				}
				if (mIsRight)
				{
					mIvFloatLogo.setImageResource(ResourceUtil.getDrawableId(
							mContext, "eyu_image_float_right"));
				}
				else
				{
					mIvFloatLogo.setImageResource(ResourceUtil.getDrawableId(
							mContext, "eyu_image_float_left"));
				}
				isRunning = false;
				break;
			// Docking sets only x; y keeps the value from the drag.
			case ACTION_ANIM_LEFT:// 贴到左边
				mWmParams.x = 0;
				mWindowManager.updateViewLayout(FloatView.this, mWmParams);
				break;
			case ACTION_ANIM_RIGHT:// 贴到右边
				mWmParams.x = mScreenWidth;
				mWindowManager.updateViewLayout(FloatView.this, mWmParams);
				break;
			// Sent one second after the last logo click, clearing the click window and count.
			case ACTION_SHOWLOG:// 重置连续点击计数
				mLastClickTime = 0;
				clickCounts = 0;
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Saves the current window position to the statics and preferences before removing the view,
	 * so the next FloatView opens where this one was. The timer and handler are stopped last.
	 */
	public void destroy()
	{
		initX = mWmParams.x;
		initY = mWmParams.y;
		saveSetting(LOCATION_X, initX);
		saveSetting(LOCATION_Y, initY);
		removeFloatView();
		stopHandler();
	}

	/**
	 * Hides the view, posts a fade step and cancels the repeating fade task; the posted step still
	 * schedules the tuck if mCanHide is set.
	 */
	public void hide()
	{
		setVisibility(View.GONE);
		Message msg = mTimerHandler.obtainMessage();
		msg.what = ACTION_CHANGE_ALHPA;
		mTimerHandler.sendMessage(msg);
		removeTimerTask();
	}

	public void hideMenu()
	{
		setMenuVisiable(false);
	}

	// 手机旋转时
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Re-reads the screen size on rotation; a right-docked button moves to the new width, a
		// left one keeps its x, and y is kept.
		super.onConfigurationChanged(newConfig);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
		mScreenWidth = displayMetrics.widthPixels;
		mScreenHeight = displayMetrics.heightPixels;

		int x = mWmParams.x;
		int y = mWmParams.y;
		switch (newConfig.orientation)
		{
		case Configuration.ORIENTATION_PORTRAIT: // 竖屏

			if (mIsRight)
			{
				mWmParams.x = mScreenWidth;
				mWmParams.y = y;
			}
			else
			{
				mWmParams.x = x;
				mWmParams.y = y;
			}
			break;
		case Configuration.ORIENTATION_LANDSCAPE: // 横屏
			if (mIsRight)
			{
				mWmParams.x = mScreenWidth;
				mWmParams.y = y;
			}
			else
			{
				mWmParams.x = x;
				mWmParams.y = y;
			}
			break;
		}
		mWindowManager.updateViewLayout(FloatView.this, mWmParams);
	}

	/**
	 * Drives dragging and docking. Each touch cancels the fade task; the return is false, so the
	 * logo's click handling also receives the events.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{

		EyuLog.d(TAG, "starAni ontouch isRunning = " + isRunning);

		if (isRunning)
			return false;
		// Touching stops the fade countdown; it restarts on release through timerForHide.
		removeTimerTask();
		// 获取相对屏幕的坐标，即以屏幕左上角为原点
		final int rawX = (int) event.getRawX();
		final int rawY = (int) event.getRawY();
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN)// 按下
		{
			EyuLog.d(TAG, "starAni ACTION_DOWN");
			mTouchAgain = true;
			// Offset of the finger inside the logo, used so the grab point stays under the finger
			// while dragging.
			mTouchStartX = event.getX();
			mTouchStartY = event.getY();
			mIvFloatLogo.setImageResource(ResourceUtil.getDrawableId(mContext,
					"eyu_image_float_logo"));
			mWmParams.alpha = 1F;
			mWindowManager.updateViewLayout(FloatView.this, mWmParams);
			mDraging = false;
			mFloatMenuVisibility = isMenuVisiable();
		}
		else if (action == MotionEvent.ACTION_MOVE)// 拖动
		{
			EyuLog.d(TAG, "starAni ACTION_MOVE");
			float eventX = event.getX();
			float eventY = event.getY();
			float xMove = Math.abs(mTouchStartX - eventX);
			float yMove = Math.abs(mTouchStartY - eventY);
			// A move of more than 3 px along either axis starts a drag; once dragging, every move
			// follows the finger. Smaller moves are passed on.
			if (mDraging || xMove > 3 || yMove > 3)
			{
				mDraging = true;
				if (!mIsRight)
				{
					LayoutParams layoutParams = (LayoutParams) tip.getLayoutParams();
					layoutParams.setMargins(40, 0, 0, 0);
					layoutParams.gravity = Gravity.RIGHT;
					tip.setLayoutParams(layoutParams);
				}
				if (mIsRight && mFloatMenuVisibility)
				{
					// While docked right with the menu open, only a sixth of the grab offset is
					// subtracted from the finger position.
					mWmParams.x = (int) (rawX - mTouchStartX / 6);
				}
				else
				{
					mWmParams.x = (int) (rawX - mTouchStartX);
				}
				// Window y follows the finger minus the grab offset, but never above the status
				// bar height.
				mWmParams.y = (int) (rawY - mTouchStartY);
				// 不让悬浮窗进入状态栏
				if (mWmParams.y < mStatusBarHeight)
				{
					mWmParams.y = mStatusBarHeight;
				}
				mWindowManager.updateViewLayout(FloatView.this, mWmParams);
				// Dragging closes the menu and lays it out again for the current side.
				mLlFloatMenu.setVisibility(View.GONE);
				refreshFloatMenu(mIsRight);
			}
			else
			{
				return false;
			}
		}
		else if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL)
		{
			mIvFloatLogo.setImageResource(ResourceUtil.getDrawableId(mContext,
					"eyu_image_float_logo"));
			// Chooses a side by comparing x with half the screen minus half the logo width: width
			// 1080 and logo 120 give 480, so x 500 docks right and x 300 docks left.
			int dockX;
			if (mCurGriRight)
			{
				dockX = mWmParams.x + mLlFloatMenu.getLayoutParams().width;
			}
			else
			{
				dockX = mWmParams.x;
			}
			if (dockX >= (mScreenWidth / 2 - mIvFloatLogo.getWidth() / 2))
			{
				mAniType = typeRight;
				mIsRight = true;
			}
			else if (dockX < (mScreenWidth / 2 - mIvFloatLogo.getWidth() / 2))
			{
				mAniType = typeLeft;
				mIsRight = false;
			}
			refreshFloatMenu(mIsRight);
			// Restarts the fade cycle, then docks; both use the side just chosen.
			timerForHide();
			startAni(mAniType);
			// Clears the grab offset so the next gesture starts from fresh values.
			mTouchStartY = mTouchStartX = 0;
		}
		else
		{
			mIvFloatLogo.setImageResource(ResourceUtil.getDrawableId(mContext,
					"eyu_image_float_logo"));
			return false;
		}
		return false;

	}

	/**
	 * Writes one int to the private preferences; apply() commits in memory at once and writes to
	 * disk in the background, and exceptions are only printed.
	 */
	public void saveSetting(String key, int value)
	{
		try
		{
			SharedPreferences sp = mContext.getSharedPreferences(FILENAME,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putInt(key, value);
			edit.apply();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Only acts when hidden: restores the normal logo and full opacity and restarts the fade
	 * cycle.
	 */
	public void show()
	{

		if (getVisibility() != View.VISIBLE)
		{
			setVisibility(View.VISIBLE);
			mIvFloatLogo.setImageResource(ResourceUtil.getDrawableId(mContext,
					"eyu_image_float_logo"));
			mWmParams.alpha = 1F;
			mWindowManager.updateViewLayout(FloatView.this, mWmParams);
			timerForHide();
			EyuLog.d(TAG, "THMTYPEAPP getVisibility() != View.VISIBLE");
		}
		else
		{
			EyuLog.d(TAG, "THMTYPEAPP getVisibility() == View.VISIBLE");
		}
	}

	/**
	 * Cancels the timer, which drops its scheduled tasks, and nulls it so startAni and
	 * timerForHide stop scheduling; then clears every pending handler message.
	 */
	public void stopHandler()
	{
		removeTimerTask();
		if (mTimer != null)
		{
			mTimer.cancel();
			mTimer = null;
		}
		try
		{
			mTimerHandler.removeMessages(ACTION_CHANGE_ALHPA);
			mTimerHandler.removeMessages(ACTION_HIDE_FLOATWINDOW);
			mTimerHandler.removeMessages(ACTION_ANIM_LEFT);
			mTimerHandler.removeMessages(ACTION_ANIM_RIGHT);
			mTimerHandler.removeCallbacksAndMessages(null);
		}
		catch (Exception e)
		{

		}
	}
}
