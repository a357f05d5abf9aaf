// View binding of res/layout/activity_audio_comment_reply.xml, written by hand (the build generates no bindings).
package com.elsanex.toyo.function.audio.comment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.elsanex.toyo.R;

/**
 * Unlike the report bindings, this one looks up its views once in the constructor with
 * findViewById, and inflate is the only way to create one.
 */
public final class ActivityAudioCommentReplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView commentBar;

  /** The title bar at the top of the page: its back button and title. */
  public static final class TitleBar {
    @NonNull
    public final View btnBack;

    @NonNull
    public final TextView tvTitle;

    /**
     * Package-private, so only bindings in this package build a TitleBar.
     */
    TitleBar(@NonNull View btnBack, @NonNull TextView tvTitle) {
      this.btnBack = btnBack;
      this.tvTitle = tvTitle;
    }
  }

  private ActivityAudioCommentReplyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // The back button is kept as a plain View, so any view type under R.id.btnBack fits.
    // findViewById searches the whole tree, root included.
    this.titleBar = new TitleBar(rootView.findViewById(R.id.btnBack), rootView.findViewById(R.id.tvTitle));
    this.recyclerView = rootView.findViewById(R.id.recyclerView);
    // The field is typed TextView, so the view under R.id.commentBar must be a TextView or a
    // subclass, or this assignment throws ClassCastException.
    this.commentBar = rootView.findViewById(R.id.commentBar);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioCommentReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and never attached; the caller places getRoot() itself.
    return new ActivityAudioCommentReplyBinding((LinearLayout) inflater.inflate(R.layout.activity_audio_comment_reply, null, false));
  }
}
