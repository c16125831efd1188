/*
 * Provides a playback control bar for a MediaPlayerControl. The constructors that take no
 * AttributeSet host it in a floating window of its own, laid over the bottom edge of an anchor
 * view. Callers pass the player to setMediaPlayer and the target view to setAnchorView, which
 * inflates and binds the bar's widgets. show and hide then add and remove the window's decor view
 * through the window manager. A private Handler runs two timed messages, one that hides the bar
 * after a timeout and one that refreshes the seek bar and time labels about once per second while
 * playing. The touch, seek, button and key handlers all route back into show, hide and
 * togglePlayPause, sharing the showing and dragging flags.
 */
package cn.mivevex.customer.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.mivevex.customer.R;

import java.util.Formatter;
import java.util.Locale;

public class CustomerMediaController extends MediaController
{
	/**
	 * Set through setMediaPlayer. updateProgress checks it for null, but show, togglePlayPause,
	 * updatePlayPauseButton and key handling call it directly once the widgets are bound.
	 */
	private MediaPlayerControl mediaPlayer;

	private Context context;

	/**
	 * Every positioning step reads this view, and while it is null, show and hide do nothing.
	 */
	private View anchorView;

	private View rootView;

	private WindowManager windowManager;

	private Window window;

	/**
	 * Root view of the hosting window. This is what actually gets added to and removed from the
	 * window manager.
	 */
	private View decorView;

	private WindowManager.LayoutParams windowParams;

	private ProgressBar progressBar;

	private TextView durationText;

	private TextView currentTimeText;

	/**
	 * True only between a successful show that added the window and the next hide. It gates
	 * window-manager calls so the decor view is not added twice.
	 */
	private boolean showing;

	/**
	 * True while the user drags the seek bar. It freezes updateProgress so the thumb is not pulled
	 * back to the playing position.
	 */
	private boolean dragging;

	private boolean prime;

	private boolean windowMode;

	/**
	 * Auto-hide delay in milliseconds, used by most interactions to restart the fade timer.
	 */
	private static final int sDefaultTimeout = 3000;

	private static final int FADE_OUT = 1;

	private static final int SHOW_PROGRESS = 2;

	private boolean hasPrevNext;

	private View.OnClickListener nextListener;

	private View.OnClickListener prevListener;

	private CharSequence playDescription;

	private CharSequence pauseDescription;

	private ImageButton pauseButton;

	private ImageButton fullScreenButton;

	StringBuilder formatBuilder;

	Formatter formatter;

	private OnFullScreenListener fullScreenListener;

	/**
	 * Keeps the bar glued to the anchor whenever the anchor is laid out again. The new parameters
	 * are pushed to the window manager only while the window is added, because updating a view
	 * that is not attached throws.
	 */
	private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener()
	{
		public void onLayoutChange(View paramAnonymousView, int paramAnonymousInt1, int paramAnonymousInt2,
				int paramAnonymousInt3, int paramAnonymousInt4, int paramAnonymousInt5, int paramAnonymousInt6,
				int paramAnonymousInt7, int paramAnonymousInt8)
		{
			CustomerMediaController.this.updatePosition();
			if (CustomerMediaController.this.showing)
				CustomerMediaController.this.windowManager.updateViewLayout(
						CustomerMediaController.this.decorView, CustomerMediaController.this.windowParams);
		}
	};

	private View.OnTouchListener touchListener = new View.OnTouchListener()
	{

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// A touch that reaches the decor view, including one outside the bar, hides it while
			// shown. Returning false lets the touch continue to its normal target.
			if ((event.getAction() == MotionEvent.ACTION_DOWN) && (CustomerMediaController.this.showing))
			{
				CustomerMediaController.this.hide();
			}
			return false;
		}
	};

	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case FADE_OUT:
					CustomerMediaController.this.hide();
					break;
				// The refresh loop stops when the user is dragging, the bar is hidden or playback
				// is paused. Whatever restarts playback or shows the bar must send SHOW_PROGRESS
				// again.
				case SHOW_PROGRESS:
					int i = CustomerMediaController.this.updateProgress();
					if ((CustomerMediaController.this.dragging)
							|| (!CustomerMediaController.this.showing)
							|| (!CustomerMediaController.this.mediaPlayer.isPlaying()))
					{
						break;
					}
					msg = obtainMessage(SHOW_PROGRESS);
					// Aligns the next tick with the next whole second of playback. At 12,340 ms
					// the delay is 660 ms, so the labels change right at 13,000 ms.
					sendMessageDelayed(msg, 1000 - i % 1000);
					break;
			}
		}
	};

	private View.OnClickListener pauseClickListener = new View.OnClickListener()
	{
		public void onClick(View paramAnonymousView)
		{
			CustomerMediaController.this.togglePlayPause();
			CustomerMediaController.this.show(CustomerMediaController.sDefaultTimeout);
		}
	};

	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener()
	{
		public void onProgressChanged(SeekBar paramAnonymousSeekBar, int paramAnonymousInt, boolean paramAnonymousBoolean)
		{
			if (!paramAnonymousBoolean)
				return;
			// Only drags from the user seek. The bar runs 0 to 1000, and the long arithmetic
			// avoids int overflow: a 600,000 ms clip at progress 250 seeks to 150,000 ms.
			long l = (long) CustomerMediaController.this.mediaPlayer.getDuration() * paramAnonymousInt / 1000L;
			CustomerMediaController.this.mediaPlayer.seekTo((int) l);
			if (CustomerMediaController.this.currentTimeText != null)
				CustomerMediaController.this.currentTimeText.setText(CustomerMediaController.this.formatTime((int) l));
		}

		public void onStartTrackingTouch(SeekBar paramAnonymousSeekBar)
		{
			// An hour-long timeout keeps the bar visible for the length of a drag. Removing
			// SHOW_PROGRESS stops the loop that would move the thumb under the finger.
			CustomerMediaController.this.show(3600000);
			CustomerMediaController.this.dragging = true;
			CustomerMediaController.this.handler.removeMessages(SHOW_PROGRESS);
		}

		public void onStopTrackingTouch(SeekBar paramAnonymousSeekBar)
		{
			// dragging must be cleared before updateProgress, which returns early while it is set.
			// The loop is then restarted, since onStartTrackingTouch removed it.
			CustomerMediaController.this.dragging = false;
			CustomerMediaController.this.updateProgress();
			CustomerMediaController.this.updatePlayPauseButton();
			CustomerMediaController.this.show(CustomerMediaController.sDefaultTimeout);
			CustomerMediaController.this.handler.sendEmptyMessage(SHOW_PROGRESS);
		}
	};

	private View.OnClickListener rewindListener = new View.OnClickListener()
	{
		public void onClick(View paramAnonymousView)
		{
			int i = CustomerMediaController.this.mediaPlayer.getCurrentPosition() - 5000;
			CustomerMediaController.this.mediaPlayer.seekTo(i);
			CustomerMediaController.this.updateProgress();
			CustomerMediaController.this.show(CustomerMediaController.sDefaultTimeout);
		}
	};

	private View.OnClickListener forwardListener = new View.OnClickListener()
	{
		public void onClick(View paramAnonymousView)
		{
			int i = CustomerMediaController.this.mediaPlayer.getCurrentPosition() + 15000;
			CustomerMediaController.this.mediaPlayer.seekTo(i);
			CustomerMediaController.this.updateProgress();
			CustomerMediaController.this.show(CustomerMediaController.sDefaultTimeout);
		}
	};

	/**
	 * Constructor used for inflation from XML. It creates no window, windowManager or layout
	 * parameters, and binds the children already present once inflation finishes.
	 */
	public CustomerMediaController(Context paramContext, AttributeSet attrs)
	{
		super(paramContext, attrs);
		this.rootView = this;
		this.context = paramContext;
		this.windowMode = true;
		this.prime = true;
	}

	/**
	 * Here rootView is this controller itself, so the widgets are looked up among the children
	 * declared in XML.
	 */
	@Override
	public void onFinishInflate()
	{
		super.onFinishInflate();
		if (rootView != null)
			bindViews(rootView);
	}

	/**
	 * Builds the layout parameters before the window, which is later added with them. The boolean
	 * is stored, but initWindow runs whichever value is passed.
	 */
	public CustomerMediaController(Context context, boolean usingWindow)
	{
		super(context, null);
		this.context = context;
		this.windowMode = usingWindow;
		initLayoutParams();
		initWindow();
	}

	public CustomerMediaController(Context context)
	{
		this(context, true);
	}

	/**
	 * Creates a standalone window through the hidden framework classes and hosts this controller in it.
	 */
	private void initWindow()
	{
		this.windowManager = (WindowManager) this.context.getSystemService("window");
		if (Build.VERSION.SDK_INT >= 23)
		{
			try
			{
				Class<?> localClass = Class.forName("com.android.internal.policy.PhoneWindow");
				Class[] arrayOfClass = new Class[1];
				arrayOfClass[0] = Context.class;
				Object[] arrayOfObject = new Object[1];
				arrayOfObject[0] = this.context;
				this.window = ((Window) localClass.getConstructor(arrayOfClass).newInstance(arrayOfObject));
			}
			catch (Exception localException2)
			{
				localException2.printStackTrace();
			}
		} else
		{
			try
			{
				Class<?> localClass2 = Class.forName("com.android.internal.policy.PolicyManager");
				this.window = ((Window) localClass2.getMethod("makeNewWindow", Context.class).invoke(null,
						getContext()));
			}
			catch (Exception localException1)
			{
				localException1.printStackTrace();
			}
		}
		// If reflection failed, window stays null and this setup is skipped, leaving decorView
		// null.
		if (this.window != null)
		{
			this.window.setWindowManager(this.windowManager, null, null);
			this.window.requestFeature(1);
			this.decorView = this.window.getDecorView();
			this.decorView.setOnTouchListener(this.touchListener);
			this.window.setContentView(this);
			this.window.setBackgroundDrawableResource(android.R.color.transparent);
			this.window.setVolumeControlStream(3);
			setFocusable(true);
			setFocusableInTouchMode(true);
			setDescendantFocusability(262144);
			requestFocus();
		}
	}

	private void initLayoutParams()
	{
		this.windowParams = new WindowManager.LayoutParams();
		this.windowParams.gravity = 51;
		this.windowParams.height = -2;
		this.windowParams.x = 0;
		this.windowParams.format = -3;
		this.windowParams.type = 1000;
		this.windowParams.flags |= 0x820020;
		this.windowParams.token = null;
		this.windowParams.windowAnimations = 0;
	}

	/**
	 * Requires anchorView and decorView to be non-null. The decor view is measured with the
	 * anchor's size as its bounds before its height is used.
	 */
	private void updatePosition()
	{
		int[] arrayOfInt = new int[2];
		this.anchorView.getLocationOnScreen(arrayOfInt);
		this.decorView.measure(View.MeasureSpec.makeMeasureSpec(this.anchorView.getWidth(), -2147483648),
				View.MeasureSpec.makeMeasureSpec(this.anchorView.getHeight(), -2147483648));
		WindowManager.LayoutParams localLayoutParams = this.windowParams;
		localLayoutParams.width = this.anchorView.getWidth();
		// The width was just set to the anchor's width, so the centring term is zero and x equals
		// the anchor's left edge.
		localLayoutParams.x = (arrayOfInt[0] + (this.anchorView.getWidth() - localLayoutParams.width)
				/ 2);
		// Places the bar's bottom on the anchor's bottom: an anchor at y 200 with height 600 and a
		// 120 px bar gives y 680.
		localLayoutParams.y = (arrayOfInt[1] + this.anchorView.getHeight() - this.decorView
				.getMeasuredHeight());
	}

	/**
	 * Refreshes the play/pause icon at once when the widgets are already bound, which dereferences
	 * the player.
	 */
	public void setMediaPlayer(MediaPlayerControl player)
	{
		mediaPlayer = player;
		updatePlayPauseButton();
	}

	/**
	 * Moves the layout listener from the old anchor to the new one, so only the current anchor
	 * repositions the bar.
	 */
	public void setAnchorView(View view)
	{
		if (this.anchorView != null)
		{
			this.anchorView.removeOnLayoutChangeListener(this.layoutChangeListener);
		}
		this.anchorView = view;
		if (this.anchorView != null)
		{
			this.anchorView.addOnLayoutChangeListener(this.layoutChangeListener);
		}
		// Each call throws away the current children and inflates and binds a fresh layout, so the
		// widget fields always refer to the newest copy.
		FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, -1);
		removeAllViews();
		View localView = createView();
		addView(localView, localLayoutParams);
	}

	/**
	 * Inflates without a parent, so the root's own XML layout parameters are dropped.
	 * setAnchorView supplies parameters when it adds the view.
	 */
	protected View createView()
	{
		LayoutInflater localLayoutInflater = (LayoutInflater) this.context
				.getSystemService("layout_inflater");
		this.rootView = localLayoutInflater
				.inflate(R.layout.player_video_media_controller, null);
		bindViews(this.rootView);
		return this.rootView;
	}

	/**
	 * Each widget is optional, and missing ids leave their field null, which the rest of the class
	 * checks before use.
	 */
	private void bindViews(View v)
	{
		this.context.getResources();
		this.playDescription = "haha1";
		this.pauseDescription = "haha2";
		this.pauseButton = ((ImageButton) v.findViewById(R.id.pause));
		this.fullScreenButton = ((ImageButton) v.findViewById(R.id.play_full_screen));
		if (this.pauseButton != null)
		{
			this.pauseButton.requestFocus();
			this.pauseButton.setOnClickListener(this.pauseClickListener);
		}
		if (fullScreenButton != null)
		{
			fullScreenButton.requestFocus();
			// Expects a listener to have been set through one of the setOnFullSrceenListener
			// overloads before the button is clicked.
			fullScreenButton.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					fullScreenListener.onFullScreenClick();
				}
			});
		}
		this.progressBar = ((SeekBar) v.findViewById(R.id.mediacontroller_progress));
		if (this.progressBar != null)
		{
			if ((this.progressBar instanceof SeekBar))
			{
				((SeekBar) this.progressBar).setOnSeekBarChangeListener(this.seekListener);
			}
			// The bar uses a 0 to 1000 scale, so every position is expressed in thousandths of the
			// duration.
			this.progressBar.setMax(1000);
		}
		this.durationText = ((TextView) v.findViewById(R.id.time));
		this.currentTimeText = ((TextView) v.findViewById(R.id.time_current));
		this.formatBuilder = new StringBuilder();
		// formatter writes into formatBuilder, the buffer that formatTime clears before each use.
		this.formatter = new Formatter(formatBuilder, Locale.getDefault());
		installPrevNextListeners();
	}

	public void show()
	{
		show(sDefaultTimeout);
	}

	/**
	 * Only ever disables the pause button for players that cannot pause. An
	 * IncompatibleClassChangeError from a player class lacking canPause is swallowed and the
	 * button is left unchanged.
	 */
	private void updatePauseEnabled()
	{
		try
		{
			if ((this.pauseButton != null) && (!this.mediaPlayer.canPause()))
				this.pauseButton.setEnabled(false);
			return;
		}
		catch (IncompatibleClassChangeError localIncompatibleClassChangeError)
		{
		}
	}

	/**
	 * The window is added only on the first call while hidden and anchored. Every call refreshes
	 * the icon and kicks the progress loop.
	 */
	public void show(int paramInt)
	{
		if ((!this.showing) && (this.anchorView != null))
		{
			updateProgress();
			if (this.pauseButton != null)
				this.pauseButton.requestFocus();
			updatePauseEnabled();
			updatePosition();
			this.windowManager.addView(this.decorView, this.windowParams);
			this.showing = true;
		}
		updatePlayPauseButton();
		this.handler.sendEmptyMessage(SHOW_PROGRESS);
		Message localMessage = this.handler.obtainMessage(FADE_OUT);
		// A timeout of 0 schedules no fade, so the bar stays until hidden. A fade already queued
		// by an earlier call is not removed in that case.
		if (paramInt != 0)
		{
			this.handler.removeMessages(FADE_OUT);
			this.handler.sendMessageDelayed(localMessage, paramInt);
		}
	}

	public boolean isShowing()
	{
		return this.showing;
	}

	/**
	 * Progress ticks are cancelled before removal so no refresh runs against a detached view. If
	 * the view was already gone, the warning is logged and showing is still cleared.
	 */
	public void hide()
	{
		if ((this.anchorView != null) && (this.showing))
		{
			try
			{
				this.handler.removeMessages(SHOW_PROGRESS);
				this.windowManager.removeView(this.decorView);
			}
			catch (IllegalArgumentException localIllegalArgumentException)
			{
				Log.w("MediaController", "already removed");
			}
			this.showing = false;
		}
	}

	/**
	 * Splits milliseconds into fields. 3,725,000 ms gives 3725 s, that is 1 h 2 min 5 s, shown as
	 * "1:02:05", and 65,000 ms shows as "01:05". Clearing the shared builder first keeps earlier
	 * output out of the result.
	 */
	private String formatTime(int timeMs)
	{
		int sec = timeMs / 1000;
		int seconds = sec % 60;
		int minutes = sec / 60 % 60;
		int hours = sec / 3600;
		this.formatBuilder.setLength(0);
		if (hours > 0)
		{
			return this.formatter.format("%d:%02d:%02d", new Object[]
			{ Integer.valueOf(hours), Integer.valueOf(minutes),
					Integer.valueOf(seconds) }).toString();
		}
		return this.formatter.format("%02d:%02d", new Object[]
		{ Integer.valueOf(minutes), Integer.valueOf(seconds) }).toString();
	}

	/**
	 * Returns the current position in milliseconds, or 0 when there is no player or a drag is in
	 * progress.
	 */
	private int updateProgress()
	{
		if ((this.mediaPlayer == null) || (this.dragging))
			return 0;
		int i = this.mediaPlayer.getCurrentPosition();
		int j = this.mediaPlayer.getDuration();
		if (this.progressBar != null)
		{
			// With an unknown or zero duration the primary progress is left as is, which also
			// avoids dividing by zero. Otherwise 30,000 ms of 120,000 ms gives 250.
			if (j > 0)
			{
				long l = 1000L * i / j;
				this.progressBar.setProgress((int) l);
			}
			int k = this.mediaPlayer.getBufferPercentage();
			// The buffer percentage (0 to 100) is multiplied by 10 to match the 0 to 1000 scale of
			// the bar.
			this.progressBar.setSecondaryProgress(k * 10);
		}
		if (this.durationText != null)
			this.durationText.setText(formatTime(j));
		if (this.currentTimeText != null)
			this.currentTimeText.setText(formatTime(i));
		return i;
	}

	/**
	 * Pressing keeps the bar up with no timeout, lifting restarts the 3 s timer, and a cancelled
	 * gesture hides it. Every touch is consumed.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				show(0);
				break;
			case MotionEvent.ACTION_UP:
				show(sDefaultTimeout);
				break;
			case MotionEvent.ACTION_CANCEL:
				hide();
				break;
		}
		return true;
	}

	public boolean onTrackballEvent(MotionEvent ev)
	{
		show(sDefaultTimeout);
		return false;
	}

	/**
	 * Media keys, back and menu are reported as handled on every event, including key-up and
	 * repeats. Volume and camera keys go to the superclass without touching the timer, and any
	 * other key restarts the timer before normal dispatch.
	 */
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		boolean isDown = true;
		int i = event.getKeyCode();
		boolean uniqueDown;
		// Only the first down event of a press counts, so holding a key does not toggle playback
		// repeatedly.
		if ((event.getRepeatCount() == 0) && (event.getAction() == KeyEvent.ACTION_DOWN))
		{
			uniqueDown = true;
		} else
		{
			uniqueDown = false;
		}
		if ((i == KeyEvent.KEYCODE_HEADSETHOOK) || (i == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
				|| (i == KeyEvent.KEYCODE_SPACE))
		{
			if (uniqueDown)
			{
				togglePlayPause();
				show(sDefaultTimeout);
				if (this.pauseButton != null)
				{
					this.pauseButton.requestFocus();
				}
			}
		} else if (i == KeyEvent.KEYCODE_MEDIA_PLAY)
		{
			if ((uniqueDown) && (!this.mediaPlayer.isPlaying()))
			{
				this.mediaPlayer.start();
				updatePlayPauseButton();
				show(sDefaultTimeout);
			}
		} else if ((i == KeyEvent.KEYCODE_MEDIA_STOP) || (i == KeyEvent.KEYCODE_MEDIA_PAUSE))
		{
			if ((uniqueDown) && (this.mediaPlayer.isPlaying()))
			{
				this.mediaPlayer.pause();
				updatePlayPauseButton();
				show(sDefaultTimeout);
			}
		} else if ((i == KeyEvent.KEYCODE_VOLUME_DOWN) || (i == KeyEvent.KEYCODE_VOLUME_UP)
				|| (i == KeyEvent.KEYCODE_VOLUME_MUTE) || (i == KeyEvent.KEYCODE_CAMERA))
		{
			isDown = super.dispatchKeyEvent(event);
		} else if ((i == KeyEvent.KEYCODE_BACK) || (i == KeyEvent.KEYCODE_MENU))
		{
			if (uniqueDown)
			{
				hide();
			}
		} else
		{
			show(sDefaultTimeout);
			isDown = super.dispatchKeyEvent(event);
		}
		return isDown;
	}

	/**
	 * The icon shows the state of playback: the pause image while playing and the play image while
	 * paused.
	 */
	private void updatePlayPauseButton()
	{
		if ((this.rootView == null) || (this.pauseButton == null))
			return;
		if (this.mediaPlayer.isPlaying())
		{
			this.pauseButton.setImageResource(R.mipmap.mediacontroller_pause);
			this.pauseButton.setContentDescription(this.pauseDescription);
		} else
		{
			this.pauseButton.setImageResource(R.mipmap.mediacontroller_play);
			this.pauseButton.setContentDescription(this.playDescription);
		}
	}

	private void togglePlayPause()
	{
		if (this.mediaPlayer.isPlaying())
			this.mediaPlayer.pause();
		else
			this.mediaPlayer.start();
		updatePlayPauseButton();
	}

	/**
	 * updatePauseEnabled runs after the pause button is enabled, so a player that cannot pause
	 * keeps the button disabled.
	 */
	public void setEnabled(boolean enable)
	{
		if (this.pauseButton != null)
			this.pauseButton.setEnabled(enable);
		if (this.progressBar != null)
			this.progressBar.setEnabled(enable);
		updatePauseEnabled();
		super.setEnabled(enable);
	}

	/**
	 * Reports itself to accessibility services under the framework MediaController class name.
	 */
	public void onInitializeAccessibilityEvent(AccessibilityEvent event)
	{
		super.onInitializeAccessibilityEvent(event);
		event.setClassName(MediaController.class.getName());
	}

	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info)
	{
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(MediaController.class.getName());
	}

	private void installPrevNextListeners()
	{
	}

	public void setPrevNextListeners(View.OnClickListener next, View.OnClickListener prev)
	{
		this.nextListener = next;
		this.prevListener = prev;
		this.hasPrevNext = true;
		if (this.rootView != null)
			installPrevNextListeners();
	}

	public void setOnFullSrceenListener(OnFullScreenListener listener)
	{
		this.fullScreenListener = listener;
	}

	/**
	 * Wraps the second listener type in an OnFullScreenListener. Either overload replaces whatever
	 * listener was set before.
	 */
	public void setOnFullSrceenListener(final FullScreenListener listener)
	{
		this.fullScreenListener = new OnFullScreenListener()
		{
			@Override
			public void onFullScreenClick()
			{
				listener.onFullScreen();
			}
		};
	}

	public interface OnFullScreenListener
	{
		/**
		 * @Description 全屏按钮被点击
		 */
		public void onFullScreenClick();
	}

	/**
	 * 全屏按钮被点击（{@link OnFullScreenListener} 的另一个名字）
	 */
	public interface FullScreenListener
	{
		public void onFullScreen();
	}
}
