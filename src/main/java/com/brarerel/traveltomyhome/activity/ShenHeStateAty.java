/*
 * Shows the review status of the current user's tour-guide certificate and of their ID card or
 * passport, and lets them resubmit either one. onCreate shows a blocking progress dialog, binds
 * the views in initView, then calls askData. askData sends a GET request with the stored user id,
 * and its callback dismisses the dialog and rewrites the two status texts, icons and submit
 * buttons from the parsed result. Both submit buttons open RenZhengAty with request code 1, and
 * onActivityResult calls askData again for that code, so the page refreshes after returning.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.UserShenHe;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 功能：查询导游认证、身份认证、护照认证的界面
 */
public class ShenHeStateAty extends BaseAty implements View.OnClickListener {
    private TextView title;// 界面标题
    private Button back;// 界面退出
    private TextView daoYou;// 导游认证状态
    private ImageView upDao;// 导游提交按钮
    private TextView shen;// 身份认证状态
    private ImageView upShen;// 身份提交按钮
    private ImageView dao_result;//导游图标
    private ImageView shen_result;//身份证图标
    /**
     * Kept as text because it is appended straight into the query URL.
     */
    private String userId;
    private ProgressDialog dialog;//等待对话框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
        setContentView(R.layout.shenhe_aty_layout);

        dialog = new ProgressDialog(this);
        dialog.setMessage("结果查询中。。。。");
        // Not cancelable, so the user waits until the request succeeds or fails, and each of those
        // paths dismisses it.
        dialog.setCancelable(false);
        dialog.show();


        // Views must be bound before askData, because its callback writes into them.
        initView();
        askData();
    }


    /**
     *请求审核状态数据
     */
    private void askData() {
        // The stored int becomes a string, and 0 means no registered user, so no request is made
        // and the dialog is simply closed.
        userId = SharedPreferenceTools.getIntSP(this, "reg_userid") + "";
        if (userId.equals("0") || userId == null) {
            dialog.dismiss();
            return;
        }
        String url = Https.URL_USERCHECKREN + "userId=" + userId;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastTools.showToast(ShenHeStateAty.this, "网络原因，查询失败！");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                String json = responseInfo.result;
                // Any status other than 200 leaves the layout's default texts in place, with only
                // the dialog dismissed.
                if (JsonTools.getStatus(json) == 200) {
                    //解析当前登录的用户审核状态
                    UserShenHe heState = JsonTools.getShenHeState(json);
                    // A null result is treated as "never applied" for both certifications.
                    if (heState == null) {
                        daoYou.setText("尚未申请！\n您还没有提交过导游证认证的申请，如有疑问请到留言板给我们留言...");
                        shen.setText("尚未申请！\n您还没有提交过身份证或护照认证的申请，如有疑问请到留言板给我们留言...");
                    } else {
                        // 导游认证状态
                        int daoyou = heState.getAuditIDTourStatus();
                        // The texts map the codes as 0 not applied, 1 passed, 2 rejected and 3
                        // under review; any other value leaves the views untouched.
                        if (daoyou == 0) {
                            daoYou.setText("尚未申请!\n您还没有提交过导游证认证的申请，如有疑问请到留言板给我们留言...");
                        } else if (daoyou == 1) {
                            daoYou.setText("已通过！\n您的导游证认证申请已通过，如有疑问请到留言板给我们留言...");
                            // On a pass, the text and the submit button are hidden and only the
                            // success icon remains.
                            daoYou.setVisibility(View.GONE);
                            upDao.setVisibility(View.GONE);
                            dao_result.setImageResource(R.drawable.ren_dao_success);
                            dao_result.setVisibility(View.VISIBLE);
                        } else if (daoyou == 2) {
                            daoYou.setText("未通过！\n您的导游证认证申请未通过，如有疑问请到留言板给我们留言...");
                            // On a rejection, the submit button stays visible so the user can
                            // apply again, and the text gives way to the failure icon.
                            daoYou.setVisibility(View.GONE);
                            dao_result.setImageResource(R.drawable.ren_faile);
                            dao_result.setVisibility(View.VISIBLE);
                        } else if (daoyou == 3) {
                            daoYou.setText("审核中...\n您的导游证认证申请后台正在积极审核中，审核结果将在24小时之内完成，如有疑问请到留言板给我们留言...");
                            // While under review, the text stays but resubmission is hidden.
                            upDao.setVisibility(View.GONE);
                        }

                        // 身份认证状态
                        int huZhao = heState.getAuditPassportStatus();
                        int shenFen = heState.getAuditIDCardStatus();
                        // The ID card and passport share one display, so the branch order decides
                        // which code wins: passport 2 with ID card 1 shows passed, and passport 2
                        // with ID card 3 shows rejected.
                        if (huZhao == 0 && shenFen == 0) {
                            shen.setText("尚未申请！\n您还没有提交过身份证或护照认证的申请，如有疑问请到留言板给我们留言...");
                        } else if (huZhao == 1 || shenFen == 1) {
                            shen.setText("已通过！\n您的身份证或护照认证申请已通过，如有疑问请到留言板给我们留言...");
                            shen.setVisibility(View.GONE);
                            upShen.setVisibility(View.GONE);
                            shen_result.setImageResource(R.drawable.ren_id_success);
                            shen_result.setVisibility(View.VISIBLE);
                        } else if (huZhao == 2 || shenFen == 2) {
                            shen.setText("未通过！\n您的身份证或护照认证申请未通过，如有疑问请到留言板给我们留言...");
                            shen.setVisibility(View.GONE);
                            shen_result.setImageResource(R.drawable.ren_faile);
                            shen_result.setVisibility(View.VISIBLE);
                        } else if (huZhao == 3 || shenFen == 3) {
                            shen.setText("审核中...\n您的身份证或护照认证申请后台正在积极审核中，审核结果将在24小时之内完成，如有疑问请到留言板给我们留言...");
                            upShen.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("认证详情");
        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        daoYou = (TextView) findViewById(R.id.shenhe_daoyou);
        shen = (TextView) findViewById(R.id.shenhe_shenfen);
        upDao = (ImageView) findViewById(R.id.shenhe_tijiao_dao);
        upShen = (ImageView) findViewById(R.id.shenhe_tijiao_shen);
        dao_result = (ImageView) findViewById(R.id.shenhe_ren_faile_dao);
        shen_result = (ImageView) findViewById(R.id.shenhe_ren_faile_id);
        upDao.setOnClickListener(this);
        upShen.setOnClickListener(this);
    }

    /**
     * Handles the back button and both submit buttons, which are the only views given this
     * listener in initView.
     */
    public void onClick(View v) {
        userId = SharedPreferenceTools.getIntSP(this, "reg_userid") + "";
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.shenhe_tijiao_shen:
                // The ID submit and the guide submit open the same screen with the same request
                // code, so both trigger the same refresh on return.
                Intent sFinishIntent = new Intent(this,
                        RenZhengAty.class);
                startActivityForResult(sFinishIntent, 1);
                break;
            case R.id.shenhe_tijiao_dao:
                Intent intent = new Intent(this, RenZhengAty.class);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The refresh runs whatever the result code is, so the status is re-queried even if the
        // user backs out without submitting.
        if (requestCode == 1) {
            askData();
        }
    }
}
