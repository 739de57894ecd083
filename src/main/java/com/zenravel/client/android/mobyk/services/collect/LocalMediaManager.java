/*
 * Saves a picked image as a JPEG in the app's private file storage and stores the file's URL in
 * the context variable named by the picker action, all on a background task. On the main thread,
 * the listener receives a media descriptor whose id and url are both that URL. If the file cannot
 * be written, an internal-error request exception goes to receiveError instead. The context must
 * be a MobyKActivity, because getActivity casts it.
 */
package com.zenravel.client.android.mobyk.services.collect;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.object.MediaDescriptorVo;
import com.zenravel.client.android.mobyk.object.action.ImagePickerActionVo;
import com.zenravel.client.android.mobyk.services.abstr.AbstractCollectMediaManager;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTask;
import com.zenravel.plugin.context.model.VariableDefinitionVo;

import java.io.FileOutputStream;
import java.util.UUID;

/**
 * L'orchestrateur d'enregistrement d'un média local.
 */
public class LocalMediaManager extends AbstractCollectMediaManager {

	public LocalMediaManager(MobyKActivity activity) {
		super(activity);
	}
	
	public MobyKActivity getActivity() {
		if (getContext() != null) {
			// The cast holds because the constructor only accepts a MobyKActivity.
			return (MobyKActivity) getContext();
		}
		return null;
	}

	/**
	 * Enregistrement d'un média sur la mémoire du téléphone
	 *
	 * @param bitmap
	 * @param filename
	 */
	private String saveToInternalSorage(Bitmap bitmap, String filename) {
		try {
			// MODE_PRIVATE makes the file private to this app and replaces any existing file of
			// the same name.
			FileOutputStream outputStream = getContext().openFileOutput(filename, Context.MODE_PRIVATE);
			// 100 is the highest JPEG quality setting.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			outputStream.close();
			return "file://" + getContext().getFileStreamPath(filename).getAbsolutePath();
		} catch (Exception e) {
			// Any failure, such as a failed open or compress, is logged and null is returned,
			// which the task turns into an error.
			Log.e("saveToInternalStorage()", e.getMessage());
		}
		return null;
	}

	@Override
	public void executeRequest(Bitmap bitmap, ImagePickerActionVo imagePickerActionVo) {
		SaveFileTask collectMediaEntity = new SaveFileTask(bitmap, imagePickerActionVo);
		collectMediaEntity.execute();
	}

	/**
	 * Tâche asynchrone de l'enregistrement d'un média sur le téléphone
	 */
	private class SaveFileTask extends AsyncTask<Void, Void, MediaDescriptorVo> {

		Bitmap mBitmap;
		ImagePickerActionVo mImagePickerAction;

		SaveFileTask(Bitmap bitmap, ImagePickerActionVo imagePickerActionVo) {
			mBitmap = bitmap;
			mImagePickerAction = imagePickerActionVo;
		}

		@Override
		protected MediaDescriptorVo doInBackground(Void... voids) {
			// The target variable definition is looked up on the background thread before the file
			// is written.
			VariableDefinitionVo variableDefinitionVo = LocalMediaManager.this.getActivity().getContentAccessor().getContextContentAccessor().getVariableDefinitionByPath(mImagePickerAction.getStorageVariable());
			// A random UUID names each file, so every save creates a new file instead of
			// overwriting an earlier picture.
			String fileUrl = saveToInternalSorage(mBitmap, UUID.randomUUID().toString());
			if (fileUrl == null) {
				return null;
			}
			MediaDescriptorVo mediaDescriptorVo = new MediaDescriptorVo();
			mediaDescriptorVo.setId(fileUrl);
			mediaDescriptorVo.setUrl(fileUrl);
			// Runs only after the file is written, so the variable is set only to the URL of a
			// saved file.
			LocalMediaManager.this.getActivity().getContentAccessor().getContextContentAccessor().putValueInVariable(fileUrl, variableDefinitionVo);
			return mediaDescriptorVo;
		}

		@Override
		protected void onPostExecute(MediaDescriptorVo mediaDescriptorVo) {
			super.onPostExecute(mediaDescriptorVo);
			// A null descriptor means the save failed; it is reported with error code 0 and the
			// listener's onFinished is not called.
			if (mediaDescriptorVo == null) {
				receiveError(new RequestException("saveToInternalStorage", RequestTask.RequestTaskErrorType.INTERNAL_ERROR, 0, "media could not be saved"));
			} else if (listener != null) {
				listener.onFinished(mediaDescriptorVo);
			}
		}
	}

}
