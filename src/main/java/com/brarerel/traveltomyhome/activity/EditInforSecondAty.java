/*
 * Lets the user pick up to five interest tags and a next destination, posts them, then either
 * hands off to a further profile screen or posts the whole profile and closes. Profile values
 * arrive as intent extras and a PeopleInfo bean. onCreate pre-checks the toggles named in the
 * bean's usertags. Each toggle change flows through onCheckedChanged into clickButton, which keeps
 * strList in step with the checked toggles. Tapping next validates, then subBiaoQian posts the
 * tags and, on a 200 status, nextData picks the path by isGuid. While a request is pending the
 * next button's listener is removed, and the callbacks restore it unless the screen is closing.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.PeopleInfo;
import com.brarerel.traveltomyhome.fragment.PersonNewFrg;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.JsonTools;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click and check listener, so every registered view is dispatched by id in
 * onClick and onCheckedChanged.
 */
public class EditInforSecondAty extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Button back;
    private TextView title, next;
    private EditText wantEt;
    private ToggleButton food, map, tong, xian, photom, sport, fashion, face, yong, shopp, music;
    /**
     * Read from the "isguid" extra with a default of 1. Only the value 2 sends the user on to
     * EditPersonalInfoSecondAty; any other value saves the profile from this screen and relabels
     * the next button.
     */
    private int isGuid;
    private String nameStr, wantGoStr, HEAD_SAVE_URL, sex, birthStr, addressStr, fuwuStr;
    private ProgressDialog progressDialog;
    private PeopleInfo info;
    /**
     * Selected tag codes, "1" to "11", in the order they were checked. clickButton keeps it at
     * five entries at most, and subBiaoQian joins it for the request.
     */
    private List<String> strList = new ArrayList<String>();

    /**
     * Extras are read before the views are built because the bean and isGuid decide the initial
     * destination text and the next label.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_infor_second_aty);

        Intent intent = getIntent();
        isGuid = intent.getIntExtra("isguid", 1);
        nameStr = intent.getStringExtra("name");
        wantGoStr = intent.getStringExtra("towhere");
        HEAD_SAVE_URL = intent.getStringExtra("head");
        sex = intent.getStringExtra("sex");
        birthStr = intent.getStringExtra("birthday");
        addressStr = intent.getStringExtra("address");
        fuwuStr = intent.getStringExtra("gowhere");

        // Without a "bundle" extra an empty PeopleInfo is used, so the getters called below and in
        // nextData still have an object to read from.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            info = new PeopleInfo();
        } else {
            info = (PeopleInfo) bundle.getSerializable("bean");
        }

        title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.xiugaigerenzi));
        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        wantEt = (EditText) findViewById(R.id.editinfo_second_aty_nextwant_et);
        food = (ToggleButton) findViewById(R.id.editinfo_second_aty_food);
        map = (ToggleButton) findViewById(R.id.editinfo_second_aty_map);
        tong = (ToggleButton) findViewById(R.id.editinfo_second_aty_tong);
        xian = (ToggleButton) findViewById(R.id.editinfo_second_aty_xian);
        photom = (ToggleButton) findViewById(R.id.editinfo_second_aty_photo);
        sport = (ToggleButton) findViewById(R.id.editinfo_second_aty_sport);
        fashion = (ToggleButton) findViewById(R.id.editinfo_second_aty_fashion);
        face = (ToggleButton) findViewById(R.id.editinfo_second_aty_face);
        yong = (ToggleButton) findViewById(R.id.editinfo_second_aty_yong);
        shopp = (ToggleButton) findViewById(R.id.editinfo_second_aty_shopp);
        music = (ToggleButton) findViewById(R.id.editinfo_second_aty_music);
        next = (TextView) findViewById(R.id.editinfo_second_aty_nextto);

        progressDialog = new ProgressDialog(EditInforSecondAty.this);

        // Any value but 2 means this screen is the last step, so the button reads as a
        // confirmation instead of a move onward.
        if (isGuid != 2) {
            next.setText(getResources().getString(R.string.ok));
        }

        // Listeners must be attached before the saved tags are applied below. setBiao calls
        // setChecked(true), which fires onCheckedChanged and so adds each saved code to strList.
        // In the other order strList would stay empty, and next would demand a tag even though
        // toggles appear checked.
        face.setOnCheckedChangeListener(this);
        food.setOnCheckedChangeListener(this);
        map.setOnCheckedChangeListener(this);
        xian.setOnCheckedChangeListener(this);
        photom.setOnCheckedChangeListener(this);
        sport.setOnCheckedChangeListener(this);
        fashion.setOnCheckedChangeListener(this);
        yong.setOnCheckedChangeListener(this);
        shopp.setOnCheckedChangeListener(this);
        tong.setOnCheckedChangeListener(this);
        music.setOnCheckedChangeListener(this);

        wantEt.setText(info.getDestination());
        Log.i("II", "userTags--" + info.getUsertags());
        // For usertags "1,5,10", the food, photo and shopping toggles are checked and strList
        // becomes ["1","5","10"]. A repeated code adds nothing, since setChecked on an already
        // checked toggle fires no change event. An empty or null value leaves all toggles
        // unchecked.
        if (!TextUtils.isEmpty(info.getUsertags())) {
            String[] spli = info.getUsertags().split(",");
            for (int i = 0; i < spli.length; i++) {
                setBiao(spli[i]);
            }
        }
        next.setOnClickListener(this);
    }

    /**
     * Maps one saved code to its toggle, "1" food through "11" music, in the same numbering
     * onCheckedChanged uses; unknown codes are ignored. It also sets the green background
     * directly, alongside the one clickButton applies.
     */
    private void setBiao(String biao) {
        if (biao.equals("1")) {
            food.setChecked(true);
            food.setBackgroundResource(R.drawable.shap_green_point);
        } else if (biao.equals("2")) {
            map.setChecked(true);
            map.setBackgroundResource(R.drawable.shap_green_point);
        } else if (biao.equals("3")) {
            tong.setChecked(true);
            tong.setBackgroundResource(R.drawable.shap_green_point);
        } else if (biao.equals("4")) {
            xian.setChecked(true);
            xian.setBackgroundResource(R.drawable.shap_green_point);
        } else if (biao.equals("5")) {
            photom.setChecked(true);
            photom.setBackgroundResource(R.drawable.shap_green_point);
        } else if (biao.equals("6")) {
            sport.setChecked(true);
            sport.setBackgroundResource(R.drawable.shap_green_point);
        } else if (biao.equals("7")) {
            fashion.setChecked(true);
            fashion.setBackgroundResource(R.drawable.shap_green_point);
        } else if (biao.equals("8")) {
            face.setChecked(true);
            face.setBackgroundResource(R.drawable.shap_green_point);
        } else if (biao.equals("9")) {
            yong.setChecked(true);
            yong.setBackgroundResource(R.drawable.shap_green_point);
        } else if (biao.equals("10")) {
            shopp.setChecked(true);
            shopp.setBackgroundResource(R.drawable.shap_green_point);
        } else if (biao.equals("11")) {
            music.setChecked(true);
            music.setBackgroundResource(R.drawable.shap_green_point);
        }
    }

    /**
     * Request code 1000 is the EditPersonalInfoSecondAty launch in nextData. When that screen
     * returns any data, this screen passes result code 1000 to its own caller and closes, so the
     * chain unwinds together; null data keeps this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            switch (requestCode) {
                case 1000:
                    Intent intent2 = new Intent(EditInforSecondAty.this, EditInforSecondAty.class);
                    setResult(1000, intent2);
                    finish();
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editinfo_second_aty_nextto:
                // The destination is checked after trimming, so whitespace alone counts as empty.
                // The tag check comes second, so only one toast shows per tap.
                if (TextUtils.isEmpty(wantEt.getText().toString().trim())) {
                    ToastTools.showToast(EditInforSecondAty.this, "请填写下一站目的地");
                } else if (strList.size() == 0) {
                    ToastTools.showToast(EditInforSecondAty.this, "选择魅力标签");
                } else {
                    subBiaoQian();
                }
                break;
            case R.id.back:
                finish();

                break;

        }
    }

    /**
     * Posts userId, the joined tags as "intersting" and the trimmed destination to the tag
     * endpoint.
     */
    private void subBiaoQian() {
        progressDialog.setMessage(getResources().getString(R.string.正在保存标签));
        progressDialog.show();
        // Removing the listener blocks a second submission while the request is in flight; both
        // callbacks put it back.
        next.setOnClickListener(null);

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // Comma-separated list of the selected tag codes
        String s = "";
        // For strList ["3","8"] the loop yields "3,8", because the last element gets no trailing
        // comma. An empty list would give an empty string, but onClick never calls this with no
        // tags.
        for (int i = 0; i < strList.size(); i++) {
            if (i == strList.size() - 1) {
                s = s + strList.get(i);
            } else {
                s = s + strList.get(i) + ",";
            }
        }
        // The user id comes from shared preferences under "reg_userid", not from the PeopleInfo
        // bean.
        int userId = SharedPreferenceTools.getIntSP(EditInforSecondAty.this, "reg_userid");
        params.addBodyParameter("userId", "" + userId);
        params.addBodyParameter("intersting", s);
        params.addBodyParameter("destination", wantEt.getText().toString().trim());

        httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_EDITPERSONBIAOQIAN, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                next.setOnClickListener(EditInforSecondAty.this);
                progressDialog.dismiss();
                ToastTools.showToast(EditInforSecondAty.this, getResources().getString(R.string.savefail));
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                // Inside this callback the parameter info is the response and shadows the
                // PeopleInfo field; nextData still reads the field.
                progressDialog.dismiss();
                String json = info.result;
                int status = JsonTools.getStatus(json);
                next.setOnClickListener(EditInforSecondAty.this);
                // Only status 200 from JsonTools.getStatus counts as success; any other status
                // shows the message the server returned.
                if (status == 200) {
                    nextData();
                } else {
                    ToastTools.showToast(EditInforSecondAty.this, JsonTools.getRelustMsg(json));
                }
            }
        });
    }

    /**
     * Runs only after the tags were saved. With isGuid 2 it forwards the collected profile extras
     * and the bean to EditPersonalInfoSecondAty; otherwise it posts the full profile to
     * URL_EDITPERSONAL itself.
     */
    private void nextData() {
        if (isGuid == 2) {
            Intent intent1 = new Intent(EditInforSecondAty.this, EditPersonalInfoSecondAty.class);
            intent1.putExtra("name", nameStr);
            intent1.putExtra("towhere", wantGoStr);
            intent1.putExtra("head", HEAD_SAVE_URL);
            intent1.putExtra("sex", sex);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", info);
            intent1.putExtra("bundle", bundle);
            // Sent under the key "isguide" as the string "2", unlike the int extra "isguid" this
            // screen reads.
            intent1.putExtra("isguide", "2");
            intent1.putExtra("birthday", birthStr);
            intent1.putExtra("address", addressStr);
            intent1.putExtra("gowhere", fuwuStr);
            // Code 1000 ties the result back to onActivityResult, which then closes this screen.
            startActivityForResult(intent1, 1000);
        } else {
            // Same double-submit guard as subBiaoQian. The listener is restored on failure or a
            // non-200 status, but not on success, since that path finishes the screen.
            next.setOnClickListener(null);
            progressDialog.setMessage(getResources().getString(R.string.xiuinformationing));
            progressDialog.show();
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            // Contact and identity fields come from the bean. Name, towhere, head, sex, birthday
            // and address come from this screen's extras, so towhere is the extra rather than the
            // destination typed in wantEt, which went with the tag request.
            params.addBodyParameter("phone", "" + info.getPhone());
            params.addBodyParameter("email", info.getEmail());
            params.addBodyParameter("QqNumber", info.getQqNumber());
            params.addBodyParameter("weChatNumber", info.getWeChatNumber());
            params.addBodyParameter("sinaNumber", info.getSinaNumber());
            params.addBodyParameter("cardId", info.getCardId());
            params.addBodyParameter("passport", info.getPassport());
            params.addBodyParameter("realname", info.getRealname());
            params.addBodyParameter("tourCardId", info.getTourCardId());
            int userId = SharedPreferenceTools.getIntSP(EditInforSecondAty.this, "reg_userid");
            params.addBodyParameter("userId", "" + userId);
            params.addBodyParameter("name", "" + nameStr);
            params.addBodyParameter("towhere", "" + wantGoStr);
            params.addBodyParameter("head", HEAD_SAVE_URL);
            params.addBodyParameter("sex", sex);
            params.addBodyParameter("birthday", "" + birthStr);
            params.addBodyParameter("address", "" + addressStr);
            params.addBodyParameter("isguide", ""+isGuid);

            httpUtils.send(HttpRequest.HttpMethod.POST, Https.URL_EDITPERSONAL, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    progressDialog.dismiss();
                    next.setOnClickListener(EditInforSecondAty.this);
                    ToastTools.showToast(EditInforSecondAty.this, getResources().getString(R.string.savefail));
                }

                @Override
                public void onSuccess(ResponseInfo<String> info) {
                    String json = info.result;
                    int status = JsonTools.getStatus(json);
                    Log.i("II", "保存成功--" + json);
                    progressDialog.dismiss();
                    // On 200 this returns result code 100 to the caller and closes. The intent
                    // only carries the code; its target class is not started.
                    if (status == 200) {
                        ToastTools.showToast(EditInforSecondAty.this, "保存成功");
                        Intent intent = new Intent(EditInforSecondAty.this, PersonNewFrg.class);
                        setResult(100, intent);
                        finish();
                    } else {
                        next.setOnClickListener(EditInforSecondAty.this);
                        ToastTools.showToast(EditInforSecondAty.this, JsonTools.getRelustMsg(json));
                    }
                }
            });
        }
    }

    /**
     * Maps each toggle id to its code, the reverse of setBiao, and lets clickButton decide whether
     * the change stands.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.editinfo_second_aty_food:
                clickButton(buttonView, isChecked, "1");
                break;
            case R.id.editinfo_second_aty_map:
                clickButton(buttonView, isChecked, "2");
                break;
            case R.id.editinfo_second_aty_tong:
                clickButton(buttonView, isChecked, "3");
                break;
            case R.id.editinfo_second_aty_xian:
                clickButton(buttonView, isChecked, "4");
                break;
            case R.id.editinfo_second_aty_photo:
                clickButton(buttonView, isChecked, "5");
                break;
            case R.id.editinfo_second_aty_sport:
                clickButton(buttonView, isChecked, "6");
                break;
            case R.id.editinfo_second_aty_fashion:
                clickButton(buttonView, isChecked, "7");
                break;
            case R.id.editinfo_second_aty_face:
                clickButton(buttonView, isChecked, "8");
                break;
            case R.id.editinfo_second_aty_yong:
                clickButton(buttonView, isChecked, "9");
                break;
            case R.id.editinfo_second_aty_shopp:
                clickButton(buttonView, isChecked, "10");
                break;
            case R.id.editinfo_second_aty_music:
                clickButton(buttonView, isChecked, "11");
                break;
        }

    }

    // At most 5 tags can be selected; further checks are reverted
    private void clickButton(CompoundButton buttonView, boolean isChecked, String zhi) {
        // Below five entries, any check adds the code and any uncheck removes it, with the
        // background following the state.
        if (strList.size() < 5) {
            if (isChecked) {
                strList.add(zhi);
                buttonView.setBackgroundResource(R.drawable.shap_green_point);
            } else {
                strList.remove(zhi);
                buttonView.setBackgroundResource(R.drawable.shap_gray_point);
            }
        } else {
            if (isChecked) {
                // Unchecking re-enters onCheckedChanged with isChecked false, which lands in the
                // branch below. There remove finds no such code, so strList stays at five and the
                // toggle turns gray again. For example, with five tags chosen, tapping music
                // reverts it and shows the limit toast.
                buttonView.setChecked(false);
                ToastTools.showToast(this, "最多选5个标签");
            } else {
                // Unchecking at the limit drops the code, bringing the list to four so a new tag
                // can be chosen.
                strList.remove(zhi);
                buttonView.setBackgroundResource(R.drawable.shap_gray_point);
            }
        }
    }
}
