/*
 * Lets a user report someone by choosing one of six reasons and sending a GET request. In
 * onCreate, the "uid", "tid" and "rid" intent extras are added to reportUrl as path segments
 * ending in "rson/". On submit, the chosen reason text is appended to that URL. Tapping a row
 * shows only that row's check icon and stores its reason text, and submitting with no reason shows
 * a toast instead. The submit button stays disabled while the request runs: success closes the
 * screen, and failure re-enables the button and shows a toast.
 */
package com.elsanex.toyo.function.old.trends.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.elsanex.toyo.R;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.HashMap;

import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils;

/**
 * 用户举报
 */

public class ReportActivity extends RxAppCompatActivity implements View.OnClickListener {

    private TextView backView,submitView;
    private RelativeLayout reasonOneLayout,reasonTwoLayout,reasonThreeLayout,reasonFourLayout,reasonFiveLayout,reasonSixLayout;
    private ImageView reasonOneIcon,reasonTwoIcon,reasonThreeIcon,reasonFourIcon,reasonFiveIcon,reasonSixIcon;
    /**
     * An empty string means no reason has been picked yet, and the submit branch checks for
     * exactly that.
     */
    private String reason = "";
    /**
     * Filled from the intent extras in onCreate and used only to build reportUrl.
     */
    private String reportedUid = "";
    private String reportId = "";
    private String targetId = "";
    /**
     * Base address that onCreate extends once with the three ids. The reason is appended only at
     * submit time and is never stored back into this field.
     */
    private String reportUrl = "https://app.example/appapi/index.php/v71/report/report/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
         setContentView(R.layout.activity_report);

        backView = (TextView) findViewById(R.id.tv_back);
        backView.setOnClickListener(this);
        submitView = (TextView) findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);



        reasonOneIcon = (ImageView) findViewById(R.id.iv_one);
        reasonTwoIcon = (ImageView) findViewById(R.id.iv_two);
        reasonThreeIcon = (ImageView) findViewById(R.id.iv_three);
        reasonFourIcon = (ImageView) findViewById(R.id.iv_four);
        reasonFiveIcon = (ImageView) findViewById(R.id.iv_five);
        reasonSixIcon = (ImageView) findViewById(R.id.iv_six);

        reasonOneLayout = (RelativeLayout) findViewById(R.id.rl_one);
        reasonTwoLayout = (RelativeLayout) findViewById(R.id.rl_two);
        reasonThreeLayout = (RelativeLayout) findViewById(R.id.rl_three);
        reasonFourLayout = (RelativeLayout) findViewById(R.id.rl_four);
        reasonFiveLayout = (RelativeLayout) findViewById(R.id.rl_five);
        reasonSixLayout = (RelativeLayout) findViewById(R.id.rl_six);

        reasonOneLayout.setOnClickListener(this);
        reasonTwoLayout.setOnClickListener(this);
        reasonThreeLayout.setOnClickListener(this);
        reasonFourLayout.setOnClickListener(this);
        reasonFiveLayout.setOnClickListener(this);
        reasonSixLayout.setOnClickListener(this);

        reportedUid = getIntent().getStringExtra("uid");
        targetId = getIntent().getStringExtra("tid");
        reportId = getIntent().getStringExtra("rid");
        // For example, uid "5", tid "7" and rid "9" give the base followed by
        // "uid/5/tid/7/rid/9/rson/".
        reportUrl = reportUrl + "uid/"+reportedUid+"/tid/"+targetId+"/rid/"+reportId+"/rson/";
    }

    /**
     * Hides all six icons and then shows the one passed in, so only the latest choice stays
     * marked.
     */
    public void selectReasonIcon(ImageView imageView){
        reasonOneIcon.setVisibility(View.INVISIBLE);
        reasonTwoIcon.setVisibility(View.INVISIBLE);
        reasonThreeIcon.setVisibility(View.INVISIBLE);
        reasonFourIcon.setVisibility(View.INVISIBLE);
        reasonFiveIcon.setVisibility(View.INVISIBLE);
        reasonSixIcon.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_submit:
                System.out.println("url====================="+reportUrl+reason);
                // Stops submission until a row has been tapped and has set a reason.
                if(reason.equals("")){
                    ToastUtils.show("请选择理由");
                    return;
                }
                // Disabled before sending so repeated taps cannot fire duplicate reports. Only the
                // error callback in submitReport enables it again.
                submitView.setEnabled(false);
                submitReport(reportUrl+reason);
                break;
            case R.id.rl_one:
                selectReasonIcon(reasonOneIcon);
                reason = "违法行为（涉赌、毒、黄等）";
                break;
            case R.id.rl_two:
                selectReasonIcon(reasonTwoIcon);
                reason = "政治倾向";
                break;
            case R.id.rl_three:
                selectReasonIcon(reasonThreeIcon);
                reason = "垃圾广告";
                break;
            case R.id.rl_four:
                selectReasonIcon(reasonFourIcon);
                reason = "欺诈诓骗";
                break;
            case R.id.rl_five:
                selectReasonIcon(reasonFiveIcon);
                reason = "色情暴力";
                break;
            case R.id.rl_six:
                selectReasonIcon(reasonSixIcon);
                reason = "诽谤攻击";
                break;
        }
    }

    /**
     * Sends a GET with no extra parameters, since everything travels in the URL path.
     * bindToLifecycle ties the request to the activity's lifecycle so its callbacks are dropped
     * once the activity is torn down. Any successful response closes the screen without its
     * content being read.
     */
    public void submitReport(String url){
        EasyHttpUtils.doGet(url,new HashMap<>(0))
                .compose(bindToLifecycle())
                .subscribe(s -> finish(), e -> {
                    submitView.setEnabled(true);
                    ToastUtils.show("举报失败，请重试");
                });
    }
}
