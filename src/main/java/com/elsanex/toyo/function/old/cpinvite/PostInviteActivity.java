/*
 * Lets a logged-in user write an invitation with text and either up to nine images or one video,
 * then posts it for a park id taken from the intent. Tapping publish collects the local file paths
 * of the selected media. uploadMedia uploads those files through HttpOssManager, then
 * submitInvitation posts the resulting URLs with type "1" for images or "2" for video, or type "0"
 * when there is no media. Both the add tile and uploadMedia rely on two pieces of state:
 * selectedMedia and the adapter's max count, where 1 means video and 9 means images. The loading
 * dialog is shown before each attempt and dismissed on upload failure, post success or post error.
 * A "200" code from the server broadcasts a list refresh and closes the screen.
 */
package com.elsanex.toyo.function.old.cpinvite;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.elsanex.toyo.R;
import com.elsanex.toyo.common.HttpOssManager;
import com.elsanex.toyo.common.UserManager;
import me.valmetor.base.net.bean.BaseMessageBean;
import com.elsanex.toyo.function.old.configs.FullyGridLayoutManager;
import com.elsanex.toyo.function.old.trends.adapter.PhotoGridAdapter;
import com.elsanex.toyo.utils.PictureUtils;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.Observable;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.request.PostRequest;
import com.zhouyou.http.exception.ApiException;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.jakewharton.rxbinding2.view.RxView;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.valmetor.base.base.BaseMessage;
import me.valmetor.base.base.BaseSwipeBackActivity;
import me.valmetor.base.base.SimBaseCallBack;
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils;
import me.valmetor.base.tools.app.KeyboardUtil;
import me.valmetor.base.tools.app.TokenManager;
import me.valmetor.base.tools.json.GsonKit;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import com.zhouyou.http.EasyHttp;

public class PostInviteActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    private FrameLayout backButton;
    private int pictureStyle;

    /**
     * Picker results replace this list instead of appending to it. The adapter is given the same
     * list reference each time.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList();
    /**
     * Sets the adapter's first cap only. The add menu later switches the cap between 9 for images
     * and 1 for video.
     */
    private int maxSelectNum = 9;

    private String defaultParkId = "7899";
    /**
     * Filled from the "park_id" extra in initData and sent as park_id. getStringExtra returns null
     * when the extra is absent.
     */
    private String parkId = "";
    private RecyclerView recyclerView;
    private PhotoGridAdapter mediaAdapter;
    private EditText contentEdit;
    private Dialog loadingDialog;

    @Override
    protected void initData() {
        //从选择园区中传递进来的园区id
        parkId = getIntent().getStringExtra("park_id");
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.fl_back);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理图片选择结果
        PictureUtils.handleImageResult(requestCode, resultCode, data, new SimBaseCallBack<BaseMessage<List<LocalMedia>>>() {
            @Override
            public void onSuccess(BaseMessage<List<LocalMedia>> listBaseMessage) {
                super.onSuccess(listBaseMessage);
                //多选的信息返回
                selectedMedia = (ArrayList<LocalMedia>) PictureSelector.obtainMultipleResult(data);
                //填充适配器
                mediaAdapter.setMediaList(selectedMedia);
                mediaAdapter.notifyDataSetChanged();
            }
        });

        PictureUtils.handleVideoResult(requestCode, resultCode, data, new SimBaseCallBack<BaseMessage<List<LocalMedia>>>() {
            @Override
            public void onSuccess(BaseMessage<List<LocalMedia>> listBaseMessage) {
                super.onSuccess(listBaseMessage);
                //多选的信息返回
                selectedMedia = (ArrayList<LocalMedia>) PictureSelector.obtainMultipleResult(data);
                //填充适配器
                mediaAdapter.setMediaList(selectedMedia);
                mediaAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_moment);
        // Here initData runs before initView, but neither depends on the other.
        initData();
        initView();
        contentEdit = findViewById(R.id.content);

        // The dialog cannot be cancelled by the user. It is closed only by code in the
        // upload-failure, post-success and post-error callbacks.
        loadingDialog = new com.zhl.cbdialog.CBDialogBuilder(this, com.zhl.cbdialog.CBDialogBuilder.DIALOG_STYLE_PROGRESS, 0.5f)
                .showCancelButton(true)
                .setMessage("动态发布中...")
                .setDialogAnimation(com.zhl.cbdialog.CBDialogBuilder.DIALOG_ANIM_NORMAL)
                .setOnProgressOutTimeListener(1, (dialog, v) -> {

                }).setCancelable(false).create();

        TextView tvRescind = findViewById(R.id.tv_rescind);
        tvRescind.setText("发布");
        // throttleFirst keeps the first tap and drops further taps for 1.5 s, so a double tap
        // starts one upload. bindToLifecycle ends the subscription with the activity.
        RxView.clicks(tvRescind).throttleFirst(1500L, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            // A post needs either media or text. An empty text with one image is enough, but no
            // media and empty text does nothing.
            if (selectedMedia.size() == 0 && TextUtils.isEmpty(contentEdit.getText().toString())) {
                return;
            }
            loadingDialog.show();
            //网络加载
            uploadMedia(collectMediaPaths(selectedMedia));
        });

        pictureStyle = R.style.picture_default_style;

        //绑定图片选择器
        recyclerView = findViewById(R.id.recycler);
        //显示3列
        FullyGridLayoutManager manager = new FullyGridLayoutManager(PostInviteActivity.this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        mediaAdapter = new PhotoGridAdapter(this, mediaClickListener);
        //填充选择的数据
        mediaAdapter.setMediaList(selectedMedia);
        //最大数
        mediaAdapter.setMaxCount(maxSelectNum);

        //绑定适配器
        recyclerView.setAdapter(mediaAdapter);
        mediaAdapter.setOnItemClickListener(new PhotoGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The position indexes selectedMedia, and the size guard avoids get on an empty
                // list. Images open a preview of the whole list starting at that position, a video
                // plays its single path, and other mime types do nothing.
                if (selectedMedia.size() > 0) {
                    LocalMedia media = selectedMedia.get(position);
                    int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                    switch (mimeType) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(PostInviteActivity.this)
                                    .externalPicturePreview(position, selectedMedia, 0);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(PostInviteActivity.this).externalPictureVideo(media.getPath());
                            break;
                    }
                }
            }
        });

        //删除生成的文件
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    PictureFileUtils.deleteCacheDirFile(getApplicationContext(), PictureMimeType.ofAll());
                } else {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        KeyboardUtil.INSTANCE.showSoftKeyboard(this, contentEdit); //弹出键盘
    }


    /**
     * Maps each LocalMedia to PictureUtils.getBestPath, keeping order and size. An empty selection
     * yields an empty list, which uploadMedia treats as a text-only post.
     */
    private ArrayList<String> collectMediaPaths(ArrayList<LocalMedia> selectedMedia) {
        ArrayList<String> paths = new ArrayList<>();
        for (LocalMedia media : selectedMedia) {
            paths.add(PictureUtils.getBestPath(media));
        }
        return paths;
    }

    //上传多媒体
    private void uploadMedia(ArrayList<String> paths) {
        // The same map is filled by the upload callback and then completed by submitInvitation
        // with the shared fields.
        final HashMap params = new HashMap();

        if (paths.size() > 0) {
            //上传文件
            HttpOssManager.INSTANCE.uploadFiles(getRxContext(), paths, new SimBaseCallBack<ArrayList<String>>() {
                @Override
                public void onSuccess(ArrayList<String> uploadUrls) {
                    super.onSuccess(uploadUrls);

                    // The media kind follows the adapter cap, not the file types. With cap 1, only
                    // the first URL is sent as "video" with type "2". Otherwise all URLs go to
                    // "img" as one JSON array string with type "1". Example: two uploaded images
                    // give img set to a two-element JSON array and multimedia_type "1".
                    if (mediaAdapter.getMaxCount() == 1) {
                        params.put("video", uploadUrls.get(0));
                        submitInvitation("2", params);
                    } else {
                        String jsonImages = GsonKit.objectToJson(uploadUrls);
                        params.put("img", jsonImages);
                        submitInvitation("1", params);
                    }
                }

                @Override
                public void onFail() {
                    super.onFail();
                    //失败的回调
                    loadingDialog.dismiss();
                    showRetryDialog();
                }
            });

        } else {
            // A text-only post sends type "0" and has neither an "img" nor a "video" key.
            submitInvitation("0", params);
        }

    }

    private void parseSubmitResult(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            String code = obj.optString("code", "0");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void showRetryDialog() {
        // Observable.just(1) with observeOn moves dialog creation onto the main thread, whatever
        // thread the failure callback ran on. bindToLifecycle skips it once the activity is gone.
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe((Consumer<Integer>) o -> {
            new com.zhl.cbdialog.CBDialogBuilder(PostInviteActivity.this)
                    .showConfirmButton(true)
                    .showCancelButton(true)
                    .setTitle("提示")
                    .setMessage("网络不稳定，请重新发布")
                    .setConfirmButtonText("确定")
                    .setCancelButtonText("取消")
                    .showIcon(false)
                    .setDialogAnimation(com.zhl.cbdialog.CBDialogBuilder.DIALOG_ANIM_NORMAL)
                    .setButtonClickListener(true, (context, dialog, which) -> {
                        // Only which == 0 retries. The retry repeats the empty check and uploads
                        // the current selection again. Unlike the publish button, the upload
                        // starts before the loading dialog is shown.
                        if (which == 0) {
                            if (selectedMedia.size() == 0 && TextUtils.isEmpty(contentEdit.getText().toString())) {
                                return;
                            }
                            uploadMedia(collectMediaPaths(selectedMedia));
                            loadingDialog.show();
                        }
                    })
                    .create()
                    .show();
        });


    }

    private PhotoGridAdapter.OnAddClickListener mediaClickListener = new PhotoGridAdapter.OnAddClickListener() {
        @Override
        public void onAddClick() {
            // With nothing selected, a menu asks for images or video. Index 1, "视频", sets the cap
            // to 1 and opens the video picker, and any other index sets the cap to 9 and opens the
            // image picker. With a selection already present, the picker of the same kind reopens,
            // chosen by the current cap.
            if (selectedMedia.size() == 0) {
                //如果没有选择那么选择图片或者视频
                String items[] = {"图片", "视频"};
                new com.qmuiteam.qmui.widget.dialog.QMUIDialog.MenuDialogBuilder(PostInviteActivity.this.getRxContext())
                        .addItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                if (which == 1) {
                                    mediaAdapter.setMaxCount(1);
                                    PictureUtils.selectVideos(getRxContext(), selectedMedia);
                                } else {
                                    mediaAdapter.setMaxCount(9);
                                    PictureUtils.selectMultipleImages(getRxContext(), selectedMedia);
                                }
                                dialog.dismiss();
                            }
                        }).create().show();

                return;
            }

            if (mediaAdapter.getMaxCount() == 9 && selectedMedia.size() > 0) {
                //多图
                PictureUtils.selectMultipleImages(getRxContext(), selectedMedia);
                return;
            }

            if (mediaAdapter.getMaxCount() == 1 && selectedMedia.size() > 0) {
                //视频
                PictureUtils.selectVideos(getRxContext(), selectedMedia);
                return;
            }
        }
    };

    public void submitInvitation(String type, HashMap<String, String> params) {
        // The value sent as "username" is the account's username, even though the local variable
        // is named userUid.
        String userUid = UserManager.Companion.getInstance().getUserInfo().getUsername();
        String content = contentEdit.getText().toString();
        TokenManager tokenManager = TokenManager.getInstance();
        // The token, username, text, park id and media type are added to whatever the upload step
        // already placed in params.
        params.put("token", tokenManager.getToken());
        params.put("username", userUid);
        params.put("subject", content);
        params.put("park_id", parkId);
        params.put("multimedia_type", type);
        // The map is converted by EasyHttpUtils and posted to the relative path cp/InvitationAdd.
        PostRequest postRequest = EasyHttp.post("cp/InvitationAdd")
                .params(EasyHttpUtils.getParamsFromMap(params));
        postRequest.execute(new SimpleCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                loadingDialog.dismiss();
                // The server message is toasted whatever its code. Only the string "200" triggers
                // the refresh event and closes the screen.
                BaseMessageBean message = GsonKit.jsonToBean(response, BaseMessageBean.class);
                ToastUtils.show(message.getMsg());
                if ("200".equals(message.getCode())) {
                    // Broadcasts an empty-string payload under the tag "update_cp_invite_list" so
                    // that subscribers to that tag can reload.
                    EventBus.getDefault().post("", "update_cp_invite_list");
                    onBackPressed();
                }
            }

            @Override
            public void onError(ApiException e) {
                // On error, only the loading dialog is closed. The screen stays open, so publish
                // can be tapped again.
                loadingDialog.dismiss();
            }
        });
    }
}
