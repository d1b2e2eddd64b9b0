/*
 * Supplies the walkthrough pages, one per raw video resource id, each playing its video in a loop
 * on its own ExoPlayer. instantiateItem inflates a page, adds it to the container and builds a
 * player for it. destroyItem releases that player and removes the page. The page view itself is
 * the key object, which isViewFromObject compares by identity.
 */
package com.drasalor.booksalonandspa.ui.activity.walkthrough;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.drasalor.booksalonandspa.R;

import java.util.ArrayList;

public class WalkthroughAdapter extends PagerAdapter {

    Context mContext;
    private ArrayList<Integer> servicePictures;

    public WalkthroughAdapter(Context mContext, ArrayList<Integer> servicePictures) {
        this.mContext = mContext;
        this.servicePictures = servicePictures;
    }

    @Override
    public int getCount() {
        // One page per resource id, so the four ids from the activity give four pages.
        return servicePictures.size();
    }

    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup container, final int position) {

        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_video_view, container, false);
        // The page is added to the container before its player is set up, and the same view is
        // returned as the key.
        container.addView(view);
        bind(null, view, position);

        return view;
    }

    /**
     * Builds a new player for the raw resource at position, attaches it to this page's PlayerView
     * and starts it as soon as preparation allows. Each page owns its player until destroyItem
     * releases it.
     */
    private void bind(String url, View view, int position) {

        PlayerView videoView = view.findViewById(R.id.video_view);

        // Plays the raw video resource for this page in a loop
        SimpleExoPlayer trackPlayer = new SimpleExoPlayer.Builder(mContext).build();
        MediaItem mediaItem = MediaItem.fromUri(
                RawResourceDataSource.buildRawResourceUri(servicePictures.get(position)));
        trackPlayer.setMediaItem(mediaItem);
        trackPlayer.prepare();
        videoView.setPlayer(trackPlayer);
        // Zoom mode keeps the video's aspect ratio and crops it to fill the whole view.
        videoView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        trackPlayer.setRepeatMode(SimpleExoPlayer.REPEAT_MODE_ALL);
        trackPlayer.setPlayWhenReady(true);
    }

    /**
     * Releases the page's player and detaches it from the view before the view is removed. A page
     * whose view has no PlayerView or no player is just removed.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        PlayerView videoView = ((View) object).findViewById(R.id.video_view);
        if (videoView != null && videoView.getPlayer() != null) {
            videoView.getPlayer().release();
            videoView.setPlayer(null);
        }
        container.removeView((View) object);
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == o;

    }
}
