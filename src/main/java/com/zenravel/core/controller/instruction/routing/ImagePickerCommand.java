/*
 * Lets the user take a photo or pick one from the gallery, then hands the bitmap to a media
 * manager and reports the outcome. execute keeps a weak reference to the activity, builds the
 * manager if needed, records the destination element and shows a two-choice dialog, or goes
 * straight to the camera when onlyCamera is set. Each choice first requests camera permission,
 * then starts an activity for result. onActivityResult receives that result, decodes and orients
 * the bitmap, and submits it. The manager's listener toggles the loader, loads the media into the
 * destination element and calls actionSucceeded. Refused permission reports 604, cancellation or
 * decoding failures report 603, and manager failures pass on the request's error code.
 */
package com.zenravel.core.controller.instruction.routing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IActivityDelegate;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.object.MediaDescriptorVo;
import com.zenravel.client.android.mobyk.object.action.ImagePickerActionVo;
import com.zenravel.client.android.mobyk.object.auth.MurConfigVo;
import com.zenravel.client.android.mobyk.object.proxy.ResponseVo;
import com.zenravel.client.android.mobyk.services.abstr.AbstractCollectMediaManager;
import com.zenravel.client.android.mobyk.services.auth.DrupalAuthenticateActionService;
import com.zenravel.client.android.mobyk.services.collect.CollectMediaManager;
import com.zenravel.client.android.mobyk.services.collect.DrupalCollectMediaManager;
import com.zenravel.client.android.mobyk.services.collect.LocalMediaManager;
import com.zenravel.client.android.mobyk.utils.IntentUtils;
import com.zenravel.client.android.mobyk.utils.MediaUtils;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The Class ImagePickerCommand.
 */
public class ImagePickerCommand extends SimpleCommand implements IActivityDelegate {
	private final static String TAG = ImagePickerCommand.class.getSimpleName();

	/** TEMP PHOTO STUFF **/
	private static final int PHOTO_REQUEST_CODE = 33;
	/**
	 * onActivityResult branches on this value and PHOTO_REQUEST_CODE. Results carrying any other
	 * request code are ignored.
	 */
	private static final int PHOTO_PICKER_REQUEST_CODE = 34;
	private static String CACHE_IMAGE_PICKER_FILE = "imagePicker.jpeg";

	/**
	 * Fixed file at the external storage root. The camera writes to it through EXTRA_OUTPUT and
	 * the camera branch reads it back, so each capture overwrites the previous one.
	 */
	public static final String TEMP_PHOTO_FILE = Environment.getExternalStorageDirectory() + "/" + CACHE_IMAGE_PICKER_FILE;
	/** END TEMP PHOTO STUFF **/

	private WeakReference<MobyKActivity> refActivity;

	/**
	 * Replaced on every execute. createMediaManager reads its source, and submitMedia receives it.
	 */
	protected ImagePickerActionVo mediaPickerAction;

	/**
	 * Built lazily and reused. createMediaManager only constructs one when this is null, so an
	 * existing manager is kept even if the source changes.
	 */
	protected AbstractCollectMediaManager mediaManager;

	/** id de l'élément dans lequel on va charger les images **/
	protected String imagePickerDestinationElementUid = null;

	/** présence de la caméra uniquement ou non **/
	protected boolean onlyCamera = false;




	public ImagePickerCommand() {

	}

	/**
	 * Function that returns a MobyKActivity object from WeakReference.
	 */
	public MobyKActivity getActivity() {
		// Null before execute has stored a reference, or once the activity has been garbage
		// collected.
		if (this.refActivity != null) {
			return this.refActivity.get();
		}
		return null;
	}


	protected void createMediaManager(final MobyKActivity activity) {

		// Falls back to ZENRAVEL when the activity has no authenticate service.
		MurConfigVo.ConfigType authType = MurConfigVo.ConfigType.ZENRAVEL;
		if (activity.getAuthenticateService() != null) {
			authType = activity.getAuthenticateService().getConfigType();
		}

		// A "LOCAL" source selects the local manager whatever the authentication type is.
		if (mediaPickerAction.getSource().equals("LOCAL")) {
			if (mediaManager == null) {
				mediaManager = new LocalMediaManager(activity);
			}
		} else {
			// Config types other than the two cases below leave mediaManager as it was.
			switch (authType) {
			case ZENRAVEL:
				if (mediaManager == null) {
					mediaManager = new CollectMediaManager(activity);
				}
				break;
			// For DRUPAL, the config is refreshed from the current authenticate service on every
			// call, even when the manager already exists.
			case DRUPAL:
				if (mediaManager == null) {
					mediaManager = new DrupalCollectMediaManager(activity);
				}
				((DrupalCollectMediaManager) mediaManager).updateConfig((DrupalAuthenticateActionService) activity.getAuthenticateService());
				break;
			}
		}
	}


	protected void initializeMediaManager(final MobyKActivity activity) {
		createMediaManager(activity);
		// Replaces any previous listener. The callbacks look up the activity through getActivity
		// when they fire, not through the parameter passed here.
		mediaManager.setListener(new AbstractCollectMediaManager.OnLoadListener() {

			@Override
			public void onStarted() {
				// The "COLLECT_MEDIA_ACTION" key must match the key used by the stop-loader calls
				// in onFinished and onFailed.
				IntentUtils.sendShowLoaderIntent(getActivity(), "COLLECT_MEDIA_ACTION");
			}

			@Override
			public void onFinished(MediaDescriptorVo media) {
				IntentUtils.sendStopLoaderIntent(getActivity(), "COLLECT_MEDIA_ACTION");
				//on charge l'image dans l'élément
				if (imagePickerDestinationElementUid != null) {

					if(getActivity().getBodyModule() != null) {
						getActivity().getBodyModule().loadSelectedMediaPicker(imagePickerDestinationElementUid, media);
					}
					// Cleared after loading so the uid is not reused by a later completion without
					// a new execute.
					imagePickerDestinationElementUid = null;
				}
				actionSucceeded();
			}

			@Override
			public void onFailed(RequestException exception) {
				IntentUtils.sendStopLoaderIntent(getActivity(), "COLLECT_MEDIA_ACTION");
				// Manager failures are labelled http_error and carry the exception's own code.
				actionFailed("http_error", exception.getCodeError());
			}

		});
	}

	/*
	 * Function that launch Image Picker Plugin.
	 */
	@Override
	public void execute(IMobyContext mobyContext, Object params) {
		super.execute(mobyContext, params);
		Map<String, Object> margs = (Map<String, Object>) params;
		mediaPickerAction = (ImagePickerActionVo) margs.get("PARAM_ACTION");
		if (mobyContext.getContext() instanceof MobyKActivity) {
			refActivity = new WeakReference<>((MobyKActivity) mobyContext.getContext());

			// Only the first execute builds the manager here. onActivityResult re-initializes it
			// before each submit anyway.
			if (mediaManager == null) {
				initializeMediaManager((MobyKActivity) mobyContext.getContext());
			}
			imagePickerDestinationElementUid = mediaPickerAction.getImageElementUid();
			// The dialog or camera is launched with the activity just stored in the weak
			// reference.
			launchImagePicker(getActivity());
		} else {
			Log.e(TAG, "Error : Context must be instance of MobyKActivity");
			// This path throws instead of calling actionFailed, so finished is not called.
			throw new UnsupportedOperationException("Error : Context must be instance of MobyKActivity");
		}
	}


	/**
	 * Launch the picker through an intent. Result is dispatched in onActivityResult()
	 */
	protected void launchImagePicker(final MobyKActivity context) {
		// Find the resources based on the package name of the context
		if (!onlyCamera) {
			// Labels are looked up by resource name in the app's package. Item 0 takes a picture
			// and item 1 chooses one, and onClick below relies on that order.
			final CharSequence[] items = { context.getString(context.getResources().getIdentifier("take_a_picture", "string", context.getPackageName())), context.getString(context.getResources().getIdentifier("choose_a_picture", "string", context.getPackageName())) };

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("");
			builder.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					if (item == 0) {
						executeTakeAPicture(context);
					} else {
						executeChooseAPicture(context);
					}
				}

			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(final DialogInterface dialog) {
					// Dismissing the dialog without a choice reports internal_error 603.
					actionFailed("internal_error", 603);
				}
			});
			final AlertDialog alert = builder.create();
			alert.show();

		} else {
			executeTakeAPicture(context);
		}
	}

	private void executeTakeAPicture(final MobyKActivity activity) {
		activity.requestCameraPermission(new MobyKActivity.RequestPermissionListener() {
			@Override
			public void receiveResult(final boolean isPermissionOk) {
				// If permission is accepted, we launch the camera
				if (isPermissionOk) {

					final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
					intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 500);
					intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, 5);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					// Makes the camera save the full image to TEMP_PHOTO_FILE, which
					// onActivityResult reads back.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(TEMP_PHOTO_FILE)));
					activity.startActivityForResult(intent, PHOTO_REQUEST_CODE);
				} else {
					// Permission refusal is reported as internal_error 604 in both launch paths.
					actionFailed("internal_error", 604);
				}
			}
		});

	}

	private void executeChooseAPicture(final MobyKActivity activity) {
		// The gallery path goes through the same camera permission request before the picker is
		// opened.
		activity.requestCameraPermission(new MobyKActivity.RequestPermissionListener() {
			@Override
			public void receiveResult(final boolean isPermissionOk) {
				// If permission is accepted, we open the image picker
				if (isPermissionOk) {


					final Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					// The picked image's Uri comes back in the result intent under
					// PHOTO_PICKER_REQUEST_CODE.
					activity.startActivityForResult(intent, PHOTO_PICKER_REQUEST_CODE);
				} else {
					actionFailed("internal_error", 604);
				}
			}
		});

	}

	@Override
	public boolean onBackPressed(int code) {
		// Returns false, so back presses are never consumed by this command.
		return false;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onStop() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void dispatch(String name, Map<String, Object> data) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		Bitmap bt = null;
		if (requestCode == PHOTO_REQUEST_CODE) {

			if (resultCode == Activity.RESULT_OK) {

				if (getActivity().getBodyModule() != null) {
					// Called with null media before the upload starts. The manager's onFinished
					// later calls it again with the collected media.
					getActivity().getBodyModule().loadSelectedMediaPicker(imagePickerDestinationElementUid, null);
				}

				try {
					// Reads the file the camera wrote and rotates it to the default orientation.
					// Any exception from here to the submit is reported as 603.
					bt = MediaUtils.rotateImageToDefaultOrientation(TEMP_PHOTO_FILE);
					// Re-run before each submit so the listener and the Drupal config reflect the
					// current activity.
					initializeMediaManager(getActivity());
					mediaManager.submitMedia(bt, mediaPickerAction);
				} catch (Exception e) {
					Log.e(TAG, "[onActivityResult] PHOTO_REQUEST_CODE, failed to collect image", e);
					imagePickerDestinationElementUid = null;
					actionFailed("internal_error", 603);
				}

			} else {
				// A cancelled camera or any result other than RESULT_OK clears the destination and
				// reports 603.
				imagePickerDestinationElementUid = null;
				actionFailed("internal_error", 603);
			}
		} else if (requestCode == PHOTO_PICKER_REQUEST_CODE) {

			if (resultCode == Activity.RESULT_OK) {

				try {
					if (getActivity().getBodyModule() != null) {
						getActivity().getBodyModule().loadSelectedMediaPicker(imagePickerDestinationElementUid, null);
					}

					Uri imageUri = intent.getData();
					// The bitmap is decoded from the content resolver stream and then rotated
					// according to the image's Uri.
					InputStream imageStream = getActivity().getContentResolver().openInputStream(imageUri);
					bt = BitmapFactory.decodeStream(imageStream);
					bt = MediaUtils.rotateImageIfRequired(bt, getActivity(), imageUri);

					initializeMediaManager(getActivity());
					mediaManager.submitMedia(bt, mediaPickerAction);

				} catch (FileNotFoundException e) {
					Log.e(TAG, "[onActivityResult] Failed to get photo picker", e);
					imagePickerDestinationElementUid = null;
					actionFailed("internal_error", 603);
				} catch (IOException e) {
					Log.e(TAG, "[onActivityResult] Failed to get photo picker", e);
					imagePickerDestinationElementUid = null;
					actionFailed("internal_error", 603);
				}
			} else {
				// A cancelled picker clears the destination and reports 603, as the camera branch
				// does.
				imagePickerDestinationElementUid = null;
				actionFailed("internal_error", 603);
			}
		}
	}


	@Override
	public void onPause() {


	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {


	}

	@Override
	public void onDestroy() {


	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Do nothing

	}


	/**
	 * Action succeeded.
	 * 
	 */
	protected void actionSucceeded() {
		// Success writes an empty tracking map plus an OK state. Success and failure both replace
		// PARAM_EVENTS rather than merging into it.
		final Map<String, Object> transactionTraking = new HashMap<String, Object>();
		((Map<String, Object>) getData()).put("PARAM_TRACKING", transactionTraking);
		final Map<String, Object> events = new HashMap<String, Object>();
		events.put("error_state", ResponseVo.STATE_OK);
		((Map<String, Object>) getData()).put("PARAM_EVENTS", events);
		finished();
	}

	/**
	 * action is failed.
	 * 
	 * @param typeError
	 *            the error type
	 * @param codeError
	 *            the error code
	 */
	protected void actionFailed(final String typeError, final int codeError) {
		// Events carry error_state KO, the error type and the error code, and then finished ends
		// the command.
		final Map<String, Object> events = new HashMap<String, Object>();
		events.put("error_state", ResponseVo.STATE_KO);
		events.put("error_type", typeError);
		events.put("error_code", codeError);
		((Map<String, Object>) getData()).put("PARAM_EVENTS", events);
		finished();
	}


}
