/*
 * Shows a MobyController's view as a dialog whose placement and entry and exit animations depend
 * on the module's tags. setBody must be called before the view is created, because onCreateView,
 * onStart and the animations all read mController, and setWithOverlay must be called before
 * onCreate, which picks the theme. The entry animation ends by dispatching a displayed event. Back
 * press, a tap outside the body, the close broadcast and closePopup each run the exit animation
 * and only then dismiss, after which onDismiss dispatches a dismissed event. Receivers for loader
 * start and stop, closing and context updates are registered in onCreate and removed in onDestroy.
 */
package com.zenravel.plugin.richui.rich_ui.popup.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenravel.client.android.mobyk.utils.AnimationUtils;
import com.zenravel.client.android.mobyk.utils.IntentUtils;
import com.zenravel.client.android.mobyk.view.LoaderView;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.plugin.richui.rich_ui.R;
import com.zenravel.plugin.richui.rich_ui.base.event.PopUpDisplayedEvent;
import com.zenravel.plugin.richui.rich_ui.base.event.PopUpDissmissedEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PopupFragment extends DialogFragment {

	/**
	 * These tags are matched against the module's tags. BOTTOM and TOP_RIGHT also choose the slide
	 * animations, and every other tag gets the scale-and-fade animation.
	 */
	public static final String TAG_POPUP_ALIGN_BOTTOM = "POPUP_BOTTOM";
	public static final String TAG_POPUP_ALIGN_TOP = "POPUP_TOP";
	public static final String TAG_POPUP_ALIGN_TOP_LEFT = "POPUP_TOP_LEFT";
	public static final String TAG_POPUP_ALIGN_TOP_RIGHT = "POPUP_TOP_RIGHT";
	public static final String TAG_POPUP_FULLSCREEN = "POPUP_FULLSCREEN";
	public static final String TAG_POPUP_NO_OVERLAY = "POPUP_NO_OVERLAY";

	/**
	 * Global broadcast action that makes every registered popup run its exit animation and
	 * dismiss.
	 */
	public static final String INTENT_CLOSE_POPUP = "com.zenravel.plugin.richui.intent.popup.close";

	/**
	 * Read only in onCreate to choose between the overlay and no-overlay themes.
	 */
	private boolean mWithOverlay;

	public void setWithOverlay(boolean withOverlay) {
		mWithOverlay = withOverlay;
	}

	@Override
	public void onStart() {
		super.onStart();
		// With no dialog there is nothing to animate in.
		if(getDialog() == null) {
			return;
		}
		// BOTTOM is checked before TOP_RIGHT, so a module tagged with both slides in as a bottom
		// popup.
		if(getBody().getModule().getTags().contains(TAG_POPUP_ALIGN_BOTTOM)){
			AnimationUtils.animateTranslate(getBody().getBaseView(), 300, new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The displayed event waits until the entry animation has finished and carries
					// the module's uid.
					new PopUpDisplayedEvent(mController.getMobyContext())
							.setViewUid(getBody().getModule().getUid())
							.dispatch();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			}, 0, 0, 1, 0);
		} else if(getBody().getModule().getTags().contains(TAG_POPUP_ALIGN_TOP_RIGHT)) {
			AnimationUtils.animateTranslate(getBody().getBaseView(), 300, new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					new PopUpDisplayedEvent(mController.getMobyContext())
							.setViewUid(getBody().getModule().getUid())
							.dispatch();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			}, 0.5f, 0, -1, 0);
		} else {
			// Default entry: grows from half size about the view's center while fading from
			// transparent to opaque, both over 300 ms. setFillAfter keeps the end state once the
			// animation finishes.
			AnimationSet animationSet = new AnimationSet(true);
			Animation animation = new ScaleAnimation(0.5f, 1, 0.5f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(300);
			animation.setFillAfter(true);
			animation.setInterpolator(new DecelerateInterpolator());
			animationSet.addAnimation(animation);
			animation = new AlphaAnimation(0f, 1);
			animation.setDuration(300);
			animation.setFillAfter(true);
			animation.setInterpolator(new DecelerateInterpolator());
			animationSet.addAnimation(animation);

			// The listener is on the set, so the displayed event fires once for the pair, not once
			// per animation.
			animationSet.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					new PopUpDisplayedEvent(mController.getMobyContext())
							.setViewUid(getBody().getModule().getUid())
							.dispatch();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});

			getBody().getBaseView().startAnimation(animationSet);
		}
	}

	/**
	 * Action run after the exit animation has finished.
	 */
	private interface AnimateExitCallback {
		void callback();
	}

	/**
	 * Uses the same tag order as onStart with reversed animations, and runs the callback only when
	 * the animation ends, so the popup closes after it has left the screen.
	 */
	private void animateExitCallback(AnimateExitCallback callback) {
		if(getBody().getModule().getTags().contains(TAG_POPUP_ALIGN_BOTTOM)) {
			AnimationUtils.animateTranslate(getBody().getBaseView(), 300, new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					callback.callback();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			}, 0, 0, 0, 1);
		} else if(getBody().getModule().getTags().contains(TAG_POPUP_ALIGN_TOP_RIGHT)) {
			AnimationUtils.animateTranslate(getBody().getBaseView(), 300, new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					callback.callback();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			}, 0, 0.5f, 0, -1);
		} else {
			AnimationSet animationSet = new AnimationSet(true);
			animationSet.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					callback.callback();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			// Shrinks to half size about the center while fading out. Fill-after keeps the view
			// small and invisible until the callback dismisses it.
			Animation animation = new ScaleAnimation(1, 0.5f, 1, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(300);
			animation.setFillAfter(true);
			animation.setInterpolator(new DecelerateInterpolator());
			animationSet.addAnimation(animation);
			animation = new AlphaAnimation(1, 0f);
			animation.setDuration(300);
			animation.setFillAfter(true);
			animation.setInterpolator(new DecelerateInterpolator());
			animationSet.addAnimation(animation);
			getBody().getBaseView().startAnimation(animationSet);
		}
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		// A custom dialog class is used so the back button can animate before closing.
		return new CustomDialog(requireContext(), getTheme());
	}

	private class CustomDialog extends Dialog {

		public CustomDialog(@NonNull Context context) {
			super(context);
		}

		public CustomDialog(@NonNull Context context, int themeResId) {
			super(context, themeResId);
		}

		protected CustomDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
			super(context, cancelable, cancelListener);
		}

		/**
		 * Gives the anonymous callback a way to reach Dialog's default back handling, because
		 * super inside that callback would refer to the callback's own class.
		 */
		private void internalCallback() {
			super.onBackPressed();
		}

		@Override
		public void onBackPressed() {
			// The default back handling, which cancels the dialog, is deferred until the exit
			// animation ends.
			animateExitCallback(new AnimateExitCallback() {
				@Override
				public void callback() {
					internalCallback();
				}
			});
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The filter registers only START_LOADER and STOP_LOADER, so any action other than start
		// is handled as a stop. An "ACTION_LOADER" extra turns the request into a named one
		// tracked in waitingLoaderAction.
		mLoaderReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if(Objects.equals(intent.getAction(), IntentUtils.START_LOADER)){
					if(intent.hasExtra("ACTION_LOADER")){
						showLoader(intent.getStringExtra("ACTION_LOADER"));
					} else {
						showLoader();
					}
				} else {
					if(intent.hasExtra("ACTION_LOADER")){
						stopLoader(intent.getStringExtra("ACTION_LOADER"));
					} else {
						stopLoader();
					}
				}
			}
		};

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(IntentUtils.START_LOADER);
		intentFilter.addAction(IntentUtils.STOP_LOADER);

		// requireNonNull throws if the fragment is not attached to a context at this point.
		Objects.requireNonNull(getContext())
				.registerReceiver(mLoaderReceiver, intentFilter);

		// The style must be set here, before the dialog is created. Calling setWithOverlay later
		// has no effect on the theme.
		if(mWithOverlay) {
			setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
		} else {
			setStyle(STYLE_NO_TITLE, R.style.DialogThemeNoOverlay);
		}
		IntentFilter filter = new IntentFilter(INTENT_CLOSE_POPUP);
		Objects.requireNonNull(getContext()).registerReceiver(receiver, filter);

		// Context updates arrive through the local broadcast manager, unlike the global receivers
		// above, and are unregistered the same way in onDestroy.
		LocalBroadcastManager.getInstance(getContext())
				.registerReceiver(contextUpdatedReceiver, new IntentFilter(ContextUtils.getStateContextUpdatedNotification()));
	}

	private final BroadcastReceiver contextUpdatedReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			// The "params" extra is handed to the controller as a JSON string, unparsed.
			final String ContextJSON = intent.getStringExtra("params");
			mController.receiveContextUpdatedNotification(ContextJSON);
		}
	};

	BroadcastReceiver mLoaderReceiver;
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A detached fragment ignores the close broadcast.
			if (!isDetached()) {
				animateExitCallback(new AnimateExitCallback() {
					@Override
					public void callback() {
						dismiss();
					}
				});

			}
		}
	};

	@Override
	public void onDestroy() {
		// Each receiver registered in onCreate is removed here. The context must still be
		// available, or requireNonNull throws.
		Objects.requireNonNull(getContext()).unregisterReceiver(mLoaderReceiver);
		Objects.requireNonNull(getContext()).unregisterReceiver(receiver);
		LocalBroadcastManager.getInstance(getContext())
				.unregisterReceiver(contextUpdatedReceiver);
		super.onDestroy();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The layout's root must be a FrameLayout for this cast and for the gravity parameters
		// below.
		FrameLayout view = (FrameLayout) inflater.inflate(R.layout.fragment_dialog, container, false);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The first matching tag wins, in the order BOTTOM, TOP, TOP_LEFT, TOP_RIGHT, FULLSCREEN.
		// For example, a module tagged TOP and FULLSCREEN gets a top-centered, wrap-content body.
		if (mController.getModule().getTags().contains(TAG_POPUP_ALIGN_BOTTOM)) {
			params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		} else if (mController.getModule().getTags().contains(TAG_POPUP_ALIGN_TOP)) {
			params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		} else if (mController.getModule().getTags().contains(TAG_POPUP_ALIGN_TOP_LEFT)) {
			params.gravity = Gravity.TOP | Gravity.LEFT;
		} else if (mController.getModule().getTags().contains(TAG_POPUP_ALIGN_TOP_RIGHT)) {
			params.gravity = Gravity.TOP | Gravity.RIGHT;
		} else if (mController.getModule().getTags().contains(TAG_POPUP_FULLSCREEN)) {
			// Fullscreen replaces the parameters with match-parent in both directions and sets no
			// gravity.
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		} else {
			params.gravity = Gravity.CENTER;
		}
		mController.getBaseView().setGravity(13);
		view.addView(mController.getBaseView(), params);
		// Taps on the container around the body close the popup with the exit animation.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				animateExitCallback(new AnimateExitCallback() {
					@Override
					public void callback() {
						dismiss();
					}
				});
			}
		});
		mController.getBaseView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// swallow clicks so they don't reach the container and close the popup
			}
		});

		// Kept so the loader view can be added on top of the body later.
		mContainer = view;
		return view;
	}

	/**
	 * Public close path with the same animated exit as the back button and the close broadcast.
	 */
	public void closePopup(){
		animateExitCallback(new AnimateExitCallback() {
			@Override
			public void callback() {
				dismiss();
			}
		});
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onDismiss(@NonNull DialogInterface dialog) {
		// Runs for every dismissal, including the cancel caused by the back button, so each close
		// path dispatches this event with the module's uid.
		new PopUpDissmissedEvent(mController.getMobyContext())
				.setViewUid(getBody().getModule().getUid())
				.dispatch();
		super.onDismiss(dialog);
	}

	protected boolean isLoading;
	protected MobyController<?> mController;
	protected LoaderView load;
	protected FrameLayout mContainer;

	public void setBody(MobyController<?> controller) {
		mController = controller;
	}

	public MobyController<?> getBody(){
		return mController;
	}

	public FrameLayout getContainer(){
		return mContainer;
	}

	/**
	 * Names of loader actions still pending. A name is stored at most once.
	 */
	private final List<String> waitingLoaderAction = new ArrayList<>();

	/**
	 * Unlike onStart, this displayed event is dispatched without a view uid.
	 */
	public void refreshDisplay() {
		mController.refreshDisplay();
		new PopUpDisplayedEvent(mController.getMobyContext()).dispatch();
	}

	/**
	 * Showing the same action twice stores it once, so a single named stop clears it.
	 */
	public void showLoader(String action) {
		if(!waitingLoaderAction.contains(action)){
			waitingLoaderAction.add(action);
		}
		showLoader();
	}

	/**
	 * Read by each showLoader call and passed to startLoader.
	 */
	private boolean mAnimateLoader = true;

	public void enabledAnimateLoader() {
		mAnimateLoader = true;
	}

	public void disableAnimateLoader() {
		mAnimateLoader = false;
	}

	/**
	 * The loader view is created once and added to the container, so onCreateView must already
	 * have run or mContainer is null. bringChildToFront keeps it above the body on every call.
	 */
	public void showLoader() {
		isLoading = true;
		if(load == null) {
			load = new LoaderView(getContext());
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mContainer.addView(load, params);
		}
		mContainer.bringChildToFront(load);
		load.startLoader(mAnimateLoader);
	}

	public void stopLoader(String action) {
		// Removing a name that is not pending changes nothing, and the unnamed stop below still
		// runs.
		waitingLoaderAction.remove(action);
		stopLoader();
	}

	public void stopLoader() {

		// The loader stops only when no named action is pending. For example, after
		// showLoader("a") and showLoader("b"), stopLoader("a") leaves ["b"] and the loader keeps
		// running. stopLoader("b") empties the list and stops it.
		if(waitingLoaderAction.size() == 0){
			isLoading = false;
			if(load != null) {
				load.stopLoader();
			}
		}
	}

}
