/*
 * Collects the guide details and service option for a scenic-spot listing being edited, then
 * forwards them with the data from the previous step to the next editing screen. onCreate reads
 * the previous step's extras and the serialized PlaceIntroductionBean and prefills the form.
 * onClick handles the back, preview, popup-menu and next actions, and onCheckedChanged tracks the
 * radio group. The zhiye and fuwu codes are shared between these handlers, and the next step is
 * only opened once fuwu is non-zero. The guide fields travel to the next screen as one
 * comma-joined string.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.PlaceIntroductionBean;
import com.brarerel.traveltomyhome.tools.ToastTools;

/**
 * 景禁编辑的二级页面
 */
public class JianJing_Edit_Second_Aty extends BaseAty implements
        View.OnClickListener,RadioGroup.OnCheckedChangeListener{

    /**
     * Holds the most recently created instance of this screen, assigned in onCreate.
     */
    public static JianJing_Edit_Second_Aty instance;

    /**
     * Set either by parsing the saved guide string in onCreate or by a pick in the popup menu;
     * while it is 0, the full guide validation stops with a toast.
     */
    private int zhiye = 0;// 0:默认 1.专业 2.兼职
    /**
     * Set in onCreate from the bean and afterwards by onCheckedChanged; while it is 0, every path
     * through the next button stops with a toast instead of opening the next screen.
     */
    private int fuwu = 0;// 0:默认 1.导 2.导保 3.导包饭

    private TextView title;
    private Button back;
    private TextView nextto;// 预览
    private TextView second;// 下一步

    private EditText difang;// 导游所在地方
    private EditText name;// 导游名
    private EditText othername;// 英文名
    private EditText year;// 带导年份
    private TextView zhuandao_tv;// 专职/兼职
    private EditText miaoShu;
    private PopupWindow popupWindow;

    /**
     * This screen only calls getters on the bean and forwards it to the next screen under the same
     * "pibinfo" key.
     */
    private PlaceIntroductionBean pib;// 获取编辑的景禁存储类


    private String title_str;
    private String play_str;
    private String city_str;
    private String qu_str;
    private String chi_str, guo_str, zhi_str;
    private String basePrice;// 基础价格

    private Resources res;

    private RadioButton dao_rb;
    private RadioButton daobao_rb;
    private RadioButton daobaofan_rb;
    private RadioGroup fuwu_rg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jian_jing__second__aty);
        instance =this;
        this.res = getResources();
        Intent intent = getIntent();
        // These extras are sent on to the next screen under the same keys, so this screen relays
        // the earlier step's data.
        pib = (PlaceIntroductionBean) intent
                .getSerializableExtra("pibinfo");
        this.title_str = intent.getStringExtra("one_title");
        this.play_str = intent.getStringExtra("one_playwhat");
        this.qu_str = intent.getStringExtra("qu");
        this.city_str = intent.getStringExtra("city");
        this.guo_str = intent.getStringExtra("guo");
        this.chi_str = intent.getStringExtra("chi");
        this.zhi_str = intent.getStringExtra("zhu");
        basePrice=intent.getStringExtra("basePrice");
        title = (TextView) findViewById(R.id.title);
        title.setText(res.getString(R.string.jianjing));

        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);

        nextto = (TextView) findViewById(R.id.yulan);
        nextto.setVisibility(View.VISIBLE);
        nextto.setText(res.getString(R.string.yulan));
        nextto.setOnClickListener(this);

        second = (TextView) findViewById(R.id.jianjing_second_aty_next_tv);
        difang = (EditText) findViewById(R.id.jing_who_play_difang_edt);
        name = (EditText) findViewById(R.id.jing_who_play_name_edt);
        othername = (EditText) findViewById(R.id.jing_who_play_ohtername_edt);
        year = (EditText) findViewById(R.id.jing_who_play_year_edt);
        zhuandao_tv = (TextView) findViewById(R.id.jing_who_play_dao_tv);
        miaoShu = (EditText) findViewById(R.id.jing_who_play_miaoshu_edt);
        dao_rb = (RadioButton) findViewById(R.id.jianjing_second_aty_dao_rb);
        daobao_rb = (RadioButton) findViewById(R.id.jianjing_second_aty_daobao_rb);
        daobaofan_rb = (RadioButton) findViewById(R.id.jianjing_second_aty_daofan_rb);
        fuwu_rg = (RadioGroup) findViewById(R.id.jianjing_second_aty_fuwurg);

        // The listener is registered before the preselection below, so those setChecked calls also
        // run onCheckedChanged and set fuwu to the same values.
        fuwu_rg.setOnCheckedChangeListener(this);

        zhuandao_tv.setOnClickListener(this);
        second.setOnClickListener(this);
        // Preselects the service option from the bean. An empty chartered-car value gives option
        // 1. Otherwise an empty translate value gives option 2, and with both filled it gives
        // option 3.
        if (TextUtils.isEmpty(pib.getCharteredCar())) {
            dao_rb.setChecked(true);
            fuwu = 1;
        } else if (TextUtils.isEmpty(pib.getTranslate())) {
            daobao_rb.setChecked(true);
            fuwu = 2;
        } else if (!TextUtils.isEmpty(pib.getCharteredCar())
                && !TextUtils.isEmpty(pib.getTranslate())) {
            daobaofan_rb.setChecked(true);
            fuwu = 3;
        }

        miaoShu.setText(pib.getIntroduction());
        String whoName = pib.getWhoName();
        // The saved guide string has the layout name,other name,type,years,place, as built in
        // onClick. For example, "Li,Lee,<professional text>,5,Hangzhou" splits into 5 parts and
        // fills every field. A value with fewer than 5 parts leaves the form empty.
        if (!TextUtils.isEmpty(whoName) && whoName.split(",").length >= 5) {// 如果名字信息不为空，将内容显示在编辑框中。
            String[] split = whoName.split(",");
            name.setText(split[0]);// 名
            othername.setText(split[1]);// 外文名
            // The type is matched against the same string resources the popup writes, so a stored
            // type of professional gives zhiye 1 and part-time gives 2. Any other text leaves
            // zhiye at 0 even though it is still shown.
            if (split[2].equals(res.getString(R.string.专业))) {
                zhiye = 1;
            } else if (split[2].equals(res.getString(R.string.兼职))) {
                zhiye = 2;
            }
            zhuandao_tv.setText(split[2]);// 专职 /兼职
            year.setText(split[3]);// 带导年份
            difang.setText(split[4]);// 地方
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jing_who_play_dao_tv:
                // A new popup is built on each tap, so the menu clicks below always dismiss the
                // popup that was just shown.
                choiceMenu();
                popupWindow.showAsDropDown(zhuandao_tv);
                break;
            // These two ids exist only in the popup layout, and their clicks are routed here by
            // choiceMenu. That means popupWindow has already been assigned when they arrive.
            case R.id.default_sort_tv:// 专职
                popupWindow.dismiss();
                zhuandao_tv.setText(res.getString(R.string.专业));
                zhiye = 1;
                break;
            case R.id.yuding_menu_riqi:// 兼职
                popupWindow.dismiss();
                zhuandao_tv.setText(res.getString(R.string.兼职));
                zhiye = 2;
                break;
            case R.id.jianjing_second_aty_next_tv:
                String miaosu = miaoShu.getText().toString().trim();
                // Commas are removed from these inputs because a comma separates the fields of the
                // joined guide string built below.
                String nameStr = name.getText().toString().trim().replace(",", "");
                String othNameStr = othername.getText().toString().trim().replace(",", "");
                String yearStr = year.getText().toString().trim();
                String diFangStr = difang.getText().toString().trim().replace(",", "");
                if (!TextUtils.isEmpty(miaosu)) {
                    // When a description is present and every guide field is empty with no type
                    // chosen, the guide section is treated as optional. Only the service option is
                    // then checked.
                    if (TextUtils.isEmpty(nameStr)&&TextUtils.isEmpty(othNameStr)&&TextUtils.isEmpty(yearStr)&&TextUtils.isEmpty(diFangStr)&&zhiye==0){
                        if (fuwu==0){
                            ToastTools.showToast(this,"请选择服务项目");
                        }else{
                            Intent intent = new Intent(JianJing_Edit_Second_Aty.this, JianJing_Edit_Three_Aty.class);
                            Bundle bundle2 = new Bundle();
                            bundle2.putSerializable("pibinfo", pib);
                            intent.putExtras(bundle2);
                            intent.putExtra("one_title", title_str);
                            intent.putExtra("one_playwhat", play_str);
                            intent.putExtra("qu", qu_str);
                            intent.putExtra("city", city_str);
                            intent.putExtra("guo", guo_str);
                            intent.putExtra("chi", chi_str);
                            intent.putExtra("zhu", zhi_str);
                            intent.putExtra("ermiao", miaosu);
                            // An empty guide string is passed on this path, since no guide details
                            // were entered.
                            intent.putExtra("onemiao","");
                            intent.putExtra("fuwu",fuwu);
                            intent.putExtra("basePrice",basePrice);
                            startActivity(intent);
                        }
                    }else{
                        // With any guide field filled, all are required and only the first missing
                        // one is reported, in the order name, other name, years, place, type. The
                        // other-name check reuses the name message.
                        if (TextUtils.isEmpty(nameStr)) {
                            ToastTools.showToast(this, res
                                    .getString(R.string.plwritename));
                        } else if (TextUtils.isEmpty(othNameStr)) {
                            ToastTools.showToast(this, res
                                    .getString(R.string.plwritename));
                        } else if (TextUtils.isEmpty(yearStr)) {
                            ToastTools.showToast(this, res
                                    .getString(R.string.plwritedaoyear));
                        } else if (TextUtils.isEmpty(diFangStr)) {
                            ToastTools.showToast(this, res
                                    .getString(R.string.plwritedifang));
                        } else if (zhiye == 0) {
                            ToastTools.showToast(this, res
                                    .getString(R.string.plchoicedaotype));
                        } else {
                            // The joined string uses the order that onCreate parses. For example,
                            // name "Li", other name "Lee", years "5" and place "Hangzhou" with a
                            // professional type give "Li,Lee,<type text>,5,Hangzhou".
                            String whoNameString = nameStr + ","
                                    + othNameStr + ","
                                    + zhuandao_tv.getText().toString() + ","
                                    + yearStr + "," + diFangStr;
                            // The service option is checked only after the guide fields pass.
                            if (fuwu==0){
                                ToastTools.showToast(this,"请选择服务项目");
                            }else{
                                Intent intent = new Intent(JianJing_Edit_Second_Aty.this, JianJing_Edit_Three_Aty.class);
                                Bundle bundle2 = new Bundle();
                                bundle2.putSerializable("pibinfo", pib);
                                intent.putExtras(bundle2);
                                intent.putExtra("one_title", title_str);
                                intent.putExtra("one_playwhat", play_str);
                                intent.putExtra("qu", qu_str);
                                intent.putExtra("city", city_str);
                                intent.putExtra("guo", guo_str);
                                intent.putExtra("chi", chi_str);
                                intent.putExtra("zhu", zhi_str);
                                intent.putExtra("ermiao", miaosu);
                                intent.putExtra("onemiao", whoNameString);
                                intent.putExtra("fuwu", fuwu);
                                intent.putExtra("basePrice", basePrice);
                                startActivity(intent);
                            }
                        }
                    }
                } else {
                    // Without a description, the full guide validation is always applied, with the
                    // same order and messages as above.
                    if (TextUtils.isEmpty(nameStr)) {
                        ToastTools.showToast(this, res
                                .getString(R.string.plwritename));
                    } else if (TextUtils.isEmpty(othNameStr)) {
                        ToastTools.showToast(this, res
                                .getString(R.string.plwritename));
                    } else if (TextUtils.isEmpty(yearStr)) {
                        ToastTools.showToast(this, res
                                .getString(R.string.plwritedaoyear));
                    } else if (TextUtils.isEmpty(diFangStr)) {
                        ToastTools.showToast(this, res
                                .getString(R.string.plwritedifang));
                    } else if (zhiye == 0) {
                        ToastTools.showToast(this, res
                                .getString(R.string.plchoicedaotype));
                    } else {
                        String whoNameString = nameStr + ","
                                + othNameStr + ","
                                + zhuandao_tv.getText().toString() + ","
                                + yearStr + "," + diFangStr;
                        if (fuwu==0){
                            ToastTools.showToast(this,"请选择服务项目");
                        }else{
                            Intent intent = new Intent(JianJing_Edit_Second_Aty.this, JianJing_Edit_Three_Aty.class);
                            Bundle bundle2 = new Bundle();
                            bundle2.putSerializable("pibinfo", pib);
                            intent.putExtras(bundle2);
                            intent.putExtra("one_title", title_str);
                            intent.putExtra("one_playwhat", play_str);
                            intent.putExtra("qu", qu_str);
                            intent.putExtra("city", city_str);
                            intent.putExtra("guo", guo_str);
                            intent.putExtra("chi", chi_str);
                            intent.putExtra("zhu", zhi_str);
                            intent.putExtra("ermiao", miaosu);
                            intent.putExtra("onemiao", whoNameString);
                            intent.putExtra("fuwu", fuwu);
                            intent.putExtra("basePrice", basePrice);
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.yulan://预览
                // The preview receives only the title, play content and two of the relayed
                // strings, under keys that differ in part from those used for the next step.
                Intent yulan = new Intent(JianJing_Edit_Second_Aty.this,JianJing_YuLanNew.class);
                yulan.putExtra("title",title_str);
                yulan.putExtra("playC",play_str);
                yulan.putExtra("chi",chi_str);
                yulan.putExtra("zhu",zhi_str);
                startActivity(yulan);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each radio button to its service code. Any other id leaves fuwu unchanged.
        switch (checkedId) {
            case R.id.jianjing_second_aty_dao_rb:
                fuwu = 1;
                break;
            case R.id.jianjing_second_aty_daobao_rb:
                fuwu = 2;
                break;
            case R.id.jianjing_second_aty_daofan_rb:
                fuwu = 3;
                break;
        }
    }

    // 选择菜单
    private void choiceMenu() {
        // Reuses a generic menu layout. Its first two items are relabelled as professional and
        // part-time, and its third item is hidden below.
        View menuView = LayoutInflater.from(JianJing_Edit_Second_Aty.this)
                .inflate(R.layout.yuding_choise_riqi, null);
        // The true flag makes the popup focusable, which together with the background set below
        // lets an outside tap or the back key dismiss it.
        popupWindow = new PopupWindow(menuView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimTop);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopipWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });

        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.shap_green_point));
        // 设置好参数之后再show
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                RotateAnimation rAnimation = new RotateAnimation(0, 180,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rAnimation.setDuration(300);
                rAnimation.setFillAfter(true);
            }
        });

        TextView menu_sort = (TextView) menuView
                .findViewById(R.id.default_sort_tv); // 专职
        menu_sort.setText(getResources().getString(R.string.专业));
        TextView menu_riqi = (TextView) menuView
                .findViewById(R.id.yuding_menu_riqi);// 兼职
        menu_riqi.setText(getResources().getString(R.string.兼职));
        TextView menu_time = (TextView) menuView
                .findViewById(R.id.yuding_menu_time);
        menu_time.setVisibility(View.GONE);
        // Both menu items use this activity as their click listener, so their picks are handled by
        // the default_sort_tv and yuding_menu_riqi cases in onClick.
        menu_sort.setOnClickListener(this);
        menu_riqi.setOnClickListener(this);
    }


}
