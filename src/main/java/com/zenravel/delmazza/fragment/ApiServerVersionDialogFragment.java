package com.zenravel.delmazza.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zenravel.chillshack.R;
import com.zenravel.client.android.mobyk.utils.FontUtils;
import com.zenravel.client.android.mobyk.utils.SizeUtils;

public class ApiServerVersionDialogFragment extends DialogFragment {

  // region Attributes
  private String title;
  private String description;
  private String urlString;
  private boolean isUpdateRequired;

  TextView apiVersionPopupTitle;
  TextView apiVersionPopupDescription;
  Button okButton;
  Button openStoreButton;
  // endregion

  // region Constructor & Init
  public ApiServerVersionDialogFragment() {
  }

  public ApiServerVersionDialogFragment(String title, String description, String urlString, boolean isUpdateRequired) {
    this.title = title;
    this.description = description;
    this.urlString = urlString;
    this.isUpdateRequired = isUpdateRequired;
  }
  // endregion

  // region Framework Life Cycle
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      title = savedInstanceState.getString("title");
      description = savedInstanceState.getString("description");
      urlString = savedInstanceState.getString("urlString");
      isUpdateRequired = savedInstanceState.getBoolean("isUpdateRequired");
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("title", title);
    outState.putString("description", description);
    outState.putString("urlString", urlString);
    outState.putBoolean("isUpdateRequired", isUpdateRequired);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View v = inflater.inflate(R.layout.api_version_view, container, false);

    // region Copies' setting
    // Texts
    apiVersionPopupTitle = v.findViewById(R.id.api_version_popup_title);
    apiVersionPopupDescription = v.findViewById(R.id.api_version_popup_description);

    // Buttons
    okButton = v.findViewById(R.id.ok_button);
    okButton.setText("Ok");
    okButton.setTransformationMethod(null);              // Cancel the All Caps

    openStoreButton = v.findViewById(R.id.open_store_button);
    openStoreButton.setText("Voir sur le store");
    openStoreButton.setTransformationMethod(null);              // Cancel the All Caps
    if (isUpdateRequired) {
      // region Hide the Ok button if the update is Required
      okButton.setVisibility(View.INVISIBLE);
      // endregion Hide the Ok button if the update is Required

      // region Fit the store button to the Dialog Width
      ViewGroup.LayoutParams params = openStoreButton.getLayoutParams();
      params.width = SizeUtils.getOptimalHeight(getContext(), 350);
      openStoreButton.setLayoutParams(params);
      // endregion Fit the store button to the Dialog Width
    } else {       // Show the Ok button when the update is not required
      okButton.setVisibility(View.VISIBLE);
    }
    // endregion Copies' setting

    // region Font setting
    Typeface font = FontUtils.getFont(getContext(), "SourceSansPro");

    okButton.setTypeface(font);
    openStoreButton.setTypeface(font);
    apiVersionPopupTitle.setText(title.toUpperCase());
    apiVersionPopupTitle.setTextSize(20);
    apiVersionPopupTitle.setGravity(Gravity.CENTER_HORIZONTAL);
    apiVersionPopupDescription.setText(description);
    apiVersionPopupDescription.setTextSize(16);
    apiVersionPopupDescription.setGravity(Gravity.CENTER_HORIZONTAL);
    // endregion Font setting

    // region Buttons' Action
    okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        getDialog().dismiss();
      }
    });

    openStoreButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String url = urlString;
        if (url != null && !url.isEmpty()) {
          Intent i = new Intent(Intent.ACTION_VIEW);
          if(URLUtil.isValidUrl(url)){
            i.setData(Uri.parse(url));
            startActivity(i);
          }
        }
      }
    });
    // endregion Buttons' Action


    return v;
  }

  @Override
  public void onResume() {
    super.onResume();

    Window window = getDialog().getWindow();

    int width = SizeUtils.getOptimalWidth(getContext(), 350);
    int height = ViewGroup.LayoutParams.WRAP_CONTENT;         // Define the Height them Adjust its size to the content
    window.setLayout(width, height);           // Size to the rendered view
    // Center
    window.setGravity(Gravity.CENTER);
  }

  @Override
  public void onPause(){
    super.onPause();

    if (isUpdateRequired) {       // Close the application if the update is required
      getActivity().finish();
      System.exit(0);

    }
  }
  // endregion Framework Life Cycle
}
