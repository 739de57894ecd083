/*
 * Full-screen player for the video whose URL arrives in the "video_url" intent extra. A VideoView
 * fills a RelativeLayout, with a centred loader on top. The loader is shown when playback is
 * requested and hidden again by the prepared listener once the media is ready. Playback controls
 * come from an attached MediaController.
 */
package com.zenravel.client.android.mobyk.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.AnimatedLoaderView;

public class VideoPlayerActivity extends Activity {
    RelativeLayout layout;
    AnimatedLoaderView animatedLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new RelativeLayout(this);
        setContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        VideoView videoview = new VideoView(this);
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                animatedLoader.setVisibility(View.GONE);
                animatedLoader.stopLoader();
            }
        });
        RelativeLayout.LayoutParams layoutParamVideo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParamVideo.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(videoview, layoutParamVideo);


        animatedLoader = new AnimatedLoaderView(this);
        // Loader size comes from SizeUtils for a nominal 60 in each dimension.
        int heightPx = SizeUtils.getOptimalHeight(this, 60);
        int widthPx = SizeUtils.getOptimalWidth(this, 60);
        RelativeLayout.LayoutParams layoutParamsLoader = new RelativeLayout.LayoutParams(widthPx, heightPx);
        layoutParamsLoader.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        layoutParamsLoader.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Stays hidden until a URL is actually loaded.
        animatedLoader.setVisibility(View.GONE);
        layout.addView(animatedLoader, layoutParamsLoader);

        String urlVideo = getIntent().getStringExtra("video_url");
        //use a mediacontroller to let the user navigate
        videoview.setMediaController(new MediaController(this));
        // With no URL extra nothing is loaded, so the screen stays empty and the loader stays
        // hidden.
        if (urlVideo != null) {
            videoview.setVideoURI(Uri.parse(urlVideo));
            animatedLoader.setVisibility(View.VISIBLE);
            animatedLoader.startLoader();
            // start may be called before preparation; VideoView begins playback once the media is
            // prepared.
            videoview.start();
        }
    }
}
