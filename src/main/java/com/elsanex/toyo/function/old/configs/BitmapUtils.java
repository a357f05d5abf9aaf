/*
 * Decodes images from a content Uri at reduced size, shrinks and re-encodes bitmaps as JPEG until
 * they fit a kilobyte limit, and writes bitmaps to files. loadBitmap samples the image down to the
 * requested box and passes it to compressBitmap. compressBitmap may first call scaleBitmap to fit
 * the image within 1080x1920, then runs its quality loop. On their normal path both scaleBitmap
 * and compressBitmap recycle the bitmap passed in, so callers must use only the returned bitmap.
 */
package com.elsanex.toyo.function.old.configs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
	
	/**
	 * 加载图片并压缩，压缩后的 JPEG 体积尽量不超过 maxSizeKb（KB）
	 */
	public static Bitmap loadBitmap(Context context, Uri uri, int maxSizeKb, int picHight, int picWidth, int cornerWidth) {

		InputStream is = null;
		Bitmap bitmap = null;
      	try {
			BitmapFactory.Options newOpts = new BitmapFactory.Options();
			// The first pass only fills outWidth and outHeight. The stream is then closed and
			// reopened because decoding consumes it.
			newOpts.inJustDecodeBounds = true;
			InputStream boundsIs = context.getContentResolver().openInputStream(uri);
			if (boundsIs != null) {
				BitmapFactory.decodeStream(boundsIs, null, newOpts); //只读取原图宽高
				try {
					boundsIs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Sample size is the larger of the two shrink ratios, rounded. A 4000x3000 image into
			// a 1000x1000 box gives max(4.0, 3.0) = 4, so the decode comes out near 1000x750. The
			// decoder treats values below 1 as 1 and may round other values down to a power of
			// two.
			newOpts.inSampleSize = (int) Math.round(Math.max(newOpts.outWidth*1.0/picWidth, newOpts.outHeight*1.0/picHight));
			newOpts.inJustDecodeBounds = false;
			is = context.getContentResolver().openInputStream(uri);
			if (is == null) {
				return bitmap;
			}
			int round = cornerWidth;
			bitmap = BitmapFactory.decodeStream(is, new Rect(round, round, round, round), newOpts);
			// A stream the decoder cannot read yields null, which is returned without compressing.
			if (bitmap == null) {
				return bitmap;
			}
			// Quality starts at 100 and drops only while the JPEG exceeds maxSizeKb; the decoded
			// bitmap is recycled by compressBitmap.
			bitmap = compressBitmap(context, bitmap, 100, maxSizeKb);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}finally {
			try {
				if(is != null ) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * 根据输入宽高 缩放源位图，源位图会被回收
	 *
	 * @param src     原位图
	 * @param width   目标图片宽度
	 * @param height  目标图片高度
	 */
	public static Bitmap scaleBitmap(Context context, Bitmap src, int width, int height) {
		// Non-positive target sizes return the source unchanged and not recycled.
		if (width <= 0 || height <= 0) {
			return src;
		}
		Matrix matrix = new Matrix();
		// The x and y factors are independent, so the aspect ratio is not kept: 2000x1000 to
		// 1000x1000 gives 0.5 and 1.0.
		float scaleX = width*1.0f / src.getWidth();
		BitmapDrawable bd = new BitmapDrawable(context.getResources(), src);
		matrix.postScale(scaleX, height*1.0f / src.getHeight());
		try {
			return Bitmap.createBitmap(src, 0, 0, bd.getIntrinsicWidth(), bd.getIntrinsicHeight(), matrix, true);
		} catch (Exception localException) {

		} finally {
			// Recycling runs after the new bitmap is built and also on failure, so the source
			// cannot be used after this call either way.
			bd.getBitmap().recycle();
			src.recycle();
		}
		// Reached only when createBitmap threw.
		return null;
	}
	/**
	 * 压缩大小和体积
	 * @param context 上下文
	 * @param srcBitmap  源图片     不限制
	 * @param quality    百分比质量 0～100
	 * @param maxSizeKb  最大阈值   >0
	 */
	public static Bitmap compressBitmap(Context context, Bitmap srcBitmap, int quality, int maxSizeKb) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();

		//1.检查原图尺寸 如果大于1080*1920（横图为1920*1080） 则先缩放
		int destWidth = 1080;
		// This is a long-edge bound: portrait images fit 1080x1920, and landscape or square ones
		// fit 1920x1080.
		int destHeight = 1920;
		if (srcBitmap.getWidth() >= srcBitmap.getHeight()) {
			destWidth = 1920;
			destHeight = 1080;
		}
		float scaleWidth = (float) (srcBitmap.getWidth() * 1.0 / destWidth);
		float scaleHeight = (float) (srcBitmap.getHeight() * 1.0 / destHeight);
		newOpts.inSampleSize = Math.round(Math.max(scaleWidth, scaleHeight));
		// Only downscales. Example: 4000x3000 gives ratios 4000/1920≈2.08 and 3000/1080≈2.78, and
		// dividing both sides by 2.78 yields 1440x1080.
		if (Math.max(scaleWidth, scaleHeight) > 1) {
			srcBitmap = scaleBitmap(context, srcBitmap, Math.round(srcBitmap.getWidth() / Math.max(scaleWidth, scaleHeight)),
					Math.round(srcBitmap.getHeight() / Math.max(scaleWidth, scaleHeight)));
		}

		//2.压缩源图体积，采用品质压缩法
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Non-positive quality is treated as 100.
		if (quality <= 0) {
			quality = 100;
		}
		srcBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		if (maxSizeKb > 0) {
			// Size is compared in whole kilobytes, truncated, so 1500 bytes counts as 1. Each pass
			// re-encodes at the current quality and then lowers it by 5. The loop stops once the
			// output fits or after a pass at quality 5 or below, so the result may still exceed
			// the limit. A maxSizeKb of zero or less skips the loop.
			while (baos.size() / 1024 > maxSizeKb) {
				baos.reset();
				srcBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
				if (quality <= 5) {
					break;
				}
				quality -= 5;
			}
		}
		try {
//			从内存读取
			ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
			// Decoding the JPEG bytes gives a new bitmap that carries the quality loss; null is
			// returned if this throws.
			return BitmapFactory.decodeStream(isBm, null, null);
		} catch (Exception e) {

		} finally {
			try {
				baos.reset();
				baos.close();
				// 解码得到的是新位图，回收源位图
				srcBitmap.recycle();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 保存图片
	 * @param bitmap    图片
	 * @param path      存储路径及名字 完整
	 */
	public static File saveBitmap(Bitmap bitmap, String path) {
		File image = null;
		BufferedOutputStream bos = null;
		try {
			image = new File(path);
			// Any existing file at the path is deleted first so the JPEG replaces it.
			if (image.exists()) {
				image.delete();
			}
			bos = new BufferedOutputStream(new FileOutputStream(image));
			// A false return from compress means nothing usable was written, so the method reports
			// null.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)) {
				image = null;
			}
		} catch (Exception e) {
			image = null;
		} finally {
			// A flush failure also nulls the result, but a failure on close does not.
			try {
				if (bos != null) {
					bos.flush();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
				image = null;
			}
			try {
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Null means the save failed; otherwise this is the File for path.
		return image;
	}
}
