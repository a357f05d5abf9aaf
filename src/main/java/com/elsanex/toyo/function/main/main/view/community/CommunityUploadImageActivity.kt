/*
 * Lets the user pick a photo and accepts it as a community avatar only when Android's FaceDetector
 * finds exactly one face in it. On save, the accepted file goes to HttpOssManager.uploadFile, and
 * the string it returns is passed to the presenter's uploadHeadImage. Replies arrive in
 * updateView, and a message of type UPLOAD_DONE_TYPE ends the screen with
 * JoinCommunityActivity.RESULT_AVATAR_UPDATED so the caller can react. imagePath comes from the
 * launching intent in onCreate and must be set before initView and initData, because both read it.
 */
package com.elsanex.toyo.function.main.main.view.community

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.FaceDetector
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.hjq.toast.ToastUtils
import com.luck.picture.lib.entity.LocalMedia
import com.elsanex.toyo.R
import com.elsanex.toyo.common.HttpOssManager
import com.elsanex.toyo.utils.PictureUtils
import com.umeng.pro.TubuCommunityPresenter
import kotlinx.android.synthetic.main.activity_community_upload_image.*
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.SimBaseCallBack

class CommunityUploadImageActivity : BaseActivity<TubuCommunityPresenter>() {

    init {
        mPresenter = TubuCommunityPresenter(this)
    }

    /**
     * Set only after a picked file passes detectFace; while it is null, tapping save does nothing.
     */
    private var avatarPath: String? = null
    /**
     * Non-null only when the caller passes EXTRA_COMMUNITY_AVATAR, which JoinCommunityActivity
     * does in its change-avatar flow but not in its join flow.
     */
    private var imagePath: String? = null

    /**
     * Decodes the file and searches it for up to three faces. The path is accepted only when
     * exactly one face is found, so a photo with 0, 2 or 3 faces shows a toast and leaves
     * avatarPath as it was.
     */
    private fun detectFace(path: String) {
        val image = BitmapFactory.Options()
        //强制使用565的位图格式
        image.inPreferredConfig = Bitmap.Config.RGB_565
        val bitmap = BitmapFactory.decodeFile(path, image)
        //图片宽高
        val imageWidth = bitmap.width
        val imageHeight = bitmap.height
        //人脸识别实例，传入参数包括图片宽度、图片高度、最大识别人脸个数
        val detector = FaceDetector(imageWidth, imageHeight, 3)
        val bitmapface = arrayOfNulls<FaceDetector.Face>(3)
        // findFaces fills the array and returns how many faces it found, capped at the three
        // passed to the constructor.
        val realFace = detector.findFaces(bitmap, bitmapface)
        if (realFace == 1) {
            avatarPath = path
            Glide.with(this).load(path)
                .placeholder(R.drawable.ic_avatar_placeholder)
                .into(civAvatar)
        } else {
            ToastUtils.show("照片不符合要求，请重新上传")
            bitmap.recycle()
        }
    }


    override fun initData() {
        // Shows the existing avatar when one was passed in.
        imagePath?.let {
            Glide.with(this).load(it).into(civAvatar)
        }
    }

    override fun initView() {
        toolbar_title.text = "上传头像"
        toolbar_back.setOnClickListener { finish() }
        tv_right.visibility = View.VISIBLE
        tv_right.text = "保存"
        // Save uploads the accepted file first and only then tells the presenter, passing the
        // uploaded result and whether an existing avatar was supplied.
        tv_right.setOnClickListener {
            avatarPath?.let {
                HttpOssManager.uploadFile(this, it, object : SimBaseCallBack<String>() {
                    override fun onSuccess(result: String) {
                        super.onSuccess(result)
                        mPresenter?.uploadHeadImage(result, imagePath != null)
                    }
                })
            }
        }
        civAvatar.setOnClickListener {
            PictureUtils.selectAvatarImage(this)
        }
        clickChange.setOnClickListener {
            PictureUtils.selectAvatarImage(this)
        }
        if (imagePath == null) {
            clickChange.text = "点击上传"
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick is ignored, so the current preview and avatarPath stay as
        // they are.
        if (resultCode == Activity.RESULT_OK) {
            PictureUtils.handleImageResult(requestCode, resultCode, data, object : SimBaseCallBack<BaseMessage<List<LocalMedia>>?>() {
                override fun onSuccess(message: BaseMessage<List<LocalMedia>>?) {
                    super.onSuccess(message)
                    message?.let {
                        // Only the first picked item is used, and an empty list returns without
                        // changing anything.
                        val list = it.obj as ArrayList<LocalMedia>
                        if (list.isEmpty()) return
                        val path = PictureUtils.getBestPath(list[0])
                        detectFace(path)
                    }
                }
            })
        }
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        val type = message.type
        // Types 1 to 3 belong to JoinCommunityActivity, and only 4 closes this screen.
        if (type == UPLOAD_DONE_TYPE) {
            setResult(JoinCommunityActivity.RESULT_AVATAR_UPDATED)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_community_upload_image)
        imagePath = intent.getStringExtra(JoinCommunityActivity.EXTRA_COMMUNITY_AVATAR)
        initView()
        initData()
    }


    companion object {
        /**
         * Distinct from JoinCommunityActivity's message types 1 to 3, which are handled through
         * the same presenter class.
         */
        const val UPLOAD_DONE_TYPE = 4
    }
}
