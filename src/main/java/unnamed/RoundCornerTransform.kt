package unnamed

import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** Glide transformation that rounds a cover's corners by radius pixels. */
class RoundCornerTransform(radius: Int) : com.bumptech.glide.load.Transformation<android.graphics.Bitmap> by RoundedCorners(radius)
