// View binding of res/layout/comment_header.xml, written by hand (the build generates no bindings).
package com.elsanex.toyo.function.audio.comment;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.elsanex.toyo.R;

/**
 * Binds the header above the reply list, keeping only the included comment row's picture.
 */
public final class CommentHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopComment topComment;

  /** The comment's row (item_audio_comment.xml, included as top_comment): its author's picture. */
  public static final class TopComment {
    @NonNull
    public final ImageView newImg;

    TopComment(@NonNull ImageView newImg) {
      this.newImg = newImg;
    }
  }

  private CommentHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // Two steps: first the include's root by R.id.top_comment, then new_img within it. An image
    // with the same id elsewhere in the header is therefore never picked up.
    this.topComment = new TopComment(rootView.findViewById(R.id.top_comment).findViewById(R.id.new_img));
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated detached with no parent, so the header has no container layout params until it is
    // added.
    return new CommentHeaderBinding((LinearLayout) inflater.inflate(R.layout.comment_header, null, false));
  }
}
