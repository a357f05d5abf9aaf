/*
 * Draws a record-player widget: a disc layout that spins continuously and a needle image that
 * swings between 0 and -20 degrees, with cover art loaded into the disc icon. pausePlayback drops
 * the needle, freezes the disc and pauses StarrySky. resumePlayback lifts the needle when
 * StarrySky is paused, and the lift's end listener resumes the disc and sends the command picked
 * by the status string. The status field is the state shared between setStatusInPausing and that
 * dispatch. The disc's started and paused flags are saved on detach and replayed on attach,
 * because detaching cancels the animator.
 */
package com.elsanex.toyo.function.sport.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.lzx.starrysky.StarrySky;
import com.elsanex.toyo.R;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class PlayMusicView extends FrameLayout {

    private ImageView musicIcon;
    private ImageView needleView;

    private ObjectAnimator discAnimator;
    private boolean discStartedOnDetach;
    private boolean discPausedOnDetach;

    private ObjectAnimator needleDownAnimator;
    private ObjectAnimator needleUpAnimator;

    private Context context;

    /**
     * Only "START", "NEXT" and "LAST" trigger a player call, so this default and any other value
     * make the dispatch do nothing. It must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    private String status = "DEFAULT";

    public PlayMusicView(@NonNull Context context) {
        super(context);
        inflateLayout(context);
    }

    public PlayMusicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public PlayMusicView(@NonNull Context context, @Nullable AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    public PlayMusicView(@NonNull Context context, @Nullable AttributeSet attrs,
                         int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        inflateLayout(context);
    }


    /**
     * This value is read later, when the needle finishes lifting or when resumePlayback takes the
     * StarrySky.with().isPlaying() branch.
     */
    public void setStatusInPausing(String status) {
        this.status = status;
    }


    private void inflateLayout(Context context) {
        this.context = context;
        // The layout is inflated without attaching it, so its children can be looked up before the
        // single addView call at the end of this method.
        View root = LayoutInflater.from(context).inflate(R.layout.view_play_music, this, false);
        musicIcon = root.findViewById(R.id.iv_play_music_icon);
        needleView = root.findViewById(R.id.iv_needle);

        FrameLayout playMusicRoot = root.findViewById(R.id.play_music);

        // With a single target value, each start reads the current rotation as its starting point.
        // A 6000 ms duration with repeat count -1 (infinite) and a linear interpolator makes the
        // disc turn at a steady pace with no easing.
        discAnimator = ObjectAnimator.ofFloat(playMusicRoot, "rotation", 360);
        discAnimator.setDuration(6000);
        discAnimator.setRepeatCount(-1);
        discAnimator.setInterpolator(new LinearInterpolator());

        needleDownAnimator = ObjectAnimator.ofFloat(needleView, "rotation", 0, -20);
        needleUpAnimator = ObjectAnimator.ofFloat(needleView, "rotation", -20, 0);

        // Moves the rotation pivot to 16dp by 16dp from the needle's top-left corner, so the
        // needle swings about that point rather than its center.
        needleView.setPivotX(AutoSizeUtils.dp2px(context, 16));
        needleView.setPivotY(AutoSizeUtils.dp2px(context, 16));

        needleUpAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Undoes the pause made in pausePlayback, so the disc spins again only once the
                // needle is fully lifted.
                discAnimator.resume();

                dispatchPlayerCommand();
            }
        });

        addView(root);
    }

    private void dispatchPlayerCommand() {
        switch (status) {
            case "START":
                StarrySky.with().restoreMusic();
                break;
            case "NEXT":
                StarrySky.with().skipToNext();
                break;

            case "LAST":
                StarrySky.with().skipToPrevious();
                break;
        }
    }

    public void startDiscRotation() {

        discAnimator.start();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (discStartedOnDetach) {
            discStartedOnDetach = false;
            discAnimator.start();
            if (discPausedOnDetach) {
                discAnimator.pause();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both flags are read before cancel(), which clears the started state. onAttachedToWindow
        // uses them to restart the disc and, if it was paused, to pause it again.
        discStartedOnDetach = discAnimator.isStarted();
        discPausedOnDetach = discAnimator.isPaused();
        discAnimator.cancel();
        super.onDetachedFromWindow();
    }

    public void resumePlayback() {

        if (StarrySky.with().isPaused()) {
            // In this branch the player command waits for the needle-up end listener, while the
            // playing branch below sends it at once with no animation.
            needleUpAnimator.start();
        } else if (StarrySky.with().isPlaying()) {
            dispatchPlayerCommand();
        }

    }

    /**
     * This does nothing unless StarrySky.with().isPlaying() is true. The needle drops and the disc pauses before
     * StarrySky.with().pauseMusic() is called.
     */
    public void pausePlayback() {
        if (StarrySky.with().isPlaying()) {
            needleDownAnimator.start();
            discAnimator.pause();

            StarrySky.with().pauseMusic();
        }
    }


    public void setMusicIcon(String imgUrl) {
        // Uses the context saved during inflation and draws the image into the disc icon.
        Glide.with(context)
                .load(imgUrl)
                .into(musicIcon);

    }
}
