/*
 * Shows a form for adding or editing a flight passenger and posts it to the server. A serializable
 * "passenger" extra switches the screen into edit mode: the fields are prefilled, a delete action
 * appears, and submission goes to the update endpoint with the passenger's id instead of the add
 * endpoint. Certificates (passport, ID card) live in the types list, which TypeAdapter renders as
 * CertificateTypeItem rows. The certificate-type dialog appends to that list and each row's delete
 * button removes from it. Birthday and expiry dates come from one shared date-picker dialog, and
 * onNewIntent fills in the nationality. On a status of 200 from the add, update or delete request,
 * the activity finishes.
 */
package com.brarerel.traveltomyhome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.CertificateBean;
import com.brarerel.traveltomyhome.beans.PassengerBean;
import com.brarerel.traveltomyhome.http.Https;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;
import com.brarerel.traveltomyhome.tools.SystemTools;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.brarerel.traveltomyhome.utils.CustomDialog;
import com.brarerel.traveltomyhome.view.CertificateTypeItem;
import com.brarerel.traveltomyhome.view.DatePicker;
import com.brarerel.traveltomyhome.view.MyListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightAddPassengerActivity extends BaseAty implements View.OnClickListener{
    private Button back;
    private TextView title;
    private TextView delete;
    private TextView chooseBirthday;
    private TextView chooseCounty;
    private EditText etChinaName;
    private EditText etPhone;
    private EditText etEnglishSubname;
    private EditText etEnglishName;
    private RadioButton manRb;
    private RadioButton womanRb;
    private RelativeLayout addPassenger;
    private TextView addCertificateType;
    private MyListView certificateTypeListview;
    private TypeAdapter typeAdapter;
    /**
     * Certificates shown as rows. This same list object is handed to TypeAdapter, so rows removed
     * in the adapter's delete listener also disappear from the list the type dialog checks for
     * duplicates.
     */
    private List<CertificateBean> types = new ArrayList<CertificateBean>();
    private PassengerBean passenger;
    /**
     * Names offered in the certificate-type dialog, rebuilt each time that dialog opens.
     */
    private String[] adapterData;
    /**
     * Set only when a passenger extra arrived; decides whether submission updates the existing
     * passenger (sending its id) or adds a new one.
     */
    private boolean isEditPassenger;
    /**
     * Read from shared preferences under reg_userid and sent as userId with every add or update
     * request.
     */
    private int userId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_add_passenger_layout);
        initView();
    }

    /**
     * Binds every widget and registers this activity as the click listener for the clickable ones,
     * then lets intentEvent choose between add and edit mode.
     */
    private void initView() {
        userId = SharedPreferenceTools.getIntSP(this, "reg_userid");
        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        delete = (TextView) findViewById(R.id.sure);
        delete.setOnClickListener(this);
        etChinaName = (EditText) findViewById(R.id.flight_add_passenger_china_name_et);
        etPhone = (EditText) findViewById(R.id.flight_add_passenger_phone_et);
        etEnglishSubname = (EditText) findViewById(R.id.flight_add_passenger_english_surname_et);
        etEnglishName = (EditText) findViewById(R.id.flight_add_passenger_english_name_et);
        chooseCounty = (TextView) findViewById(R.id.flight_add_passenger_choosecounty_tv);
        chooseBirthday = (TextView) findViewById(R.id.flight_add_passenger_choosebirthday);
        addCertificateType = (TextView) findViewById(R.id.flight_add_passenger_addcertificatetype);
        chooseCounty.setOnClickListener(this);
        chooseBirthday.setOnClickListener(this);
        addCertificateType.setOnClickListener(this);
        manRb = (RadioButton) findViewById(R.id.flight_add_passenger_sex_man_rb);
        womanRb = (RadioButton) findViewById(R.id.flight_add_passenger_sex_woman_rb);
        certificateTypeListview = (MyListView) findViewById(R.id.flight_add_passenger_certificatetype_listview);
        addPassenger = (RelativeLayout) findViewById(R.id.flight_add_passenger_add);
        addPassenger.setOnClickListener(this);

        Intent intent = getIntent();
        intentEvent(intent);
    }

    /**
     * Without a passenger extra, the form starts with one empty passport row. With one, the fields
     * are prefilled from the bean and a row is added for each certificate whose number is
     * non-empty, so a passenger with only an ID card gets an ID card row and no passport row.
     */
    private void intentEvent(Intent i) {
        passenger = (PassengerBean) i.getSerializableExtra("passenger");
        if(passenger == null){
            title.setText("添加乘机人");
            types.add(new CertificateBean("护照"));
            typeAdapter = new TypeAdapter(this, types);
            certificateTypeListview.setAdapter(typeAdapter);
        }else{
            isEditPassenger = true;
            title.setText("编辑乘机人");
            // The title bar's sure view doubles as the delete action and is made visible only
            // here, in edit mode.
            delete.setVisibility(View.VISIBLE);
            delete.setText("删除");
            etChinaName.setText(passenger.getName());
            etPhone.setText(passenger.getPhone());
            // The English surname field is filled from englishMing and the English name field from
            // englishXing; submission writes them back under the same keys, so each value returns
            // to the key it came from.
            etEnglishSubname.setText(passenger.getEnglishMing());
            etEnglishName.setText(passenger.getEnglishXing());
            chooseCounty.setText(passenger.getCountry());
            chooseBirthday.setText(passenger.getBirthday());
            // A sex of 1 checks the man button; any other value, including 0, checks the woman
            // button.
            if(passenger.getSex() == 1){
                manRb.setChecked(true);
            }else{
                womanRb.setChecked(true);
            }
            if(!TextUtils.isEmpty(passenger.getPassport())){
                types.add(new CertificateBean("护照", passenger.getPassport(), passenger.getPassportday()));
            }
            if(!TextUtils.isEmpty(passenger.getCardId())){
                types.add(new CertificateBean("身份证", passenger.getCardId(), passenger.getCardIdday()));
            }
            typeAdapter = new TypeAdapter(this, types);
            certificateTypeListview.setAdapter(typeAdapter);
        }
    }

    /**
     * Handles every click: back closes the screen, the nationality field opens the country list,
     * the birthday and add-type fields open dialogs, the add row validates and submits, and sure
     * deletes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.flight_add_passenger_choosecounty_tv:
                Intent intent = new Intent();
                // startFlag 5 goes to CountryListAty; onNewIntent reads a country_name extra into
                // the nationality field.
                intent.putExtra("startFlag", 5);
                intent.setClass(this, CountryListAty.class);
                startActivity(intent);
                break;
            case R.id.flight_add_passenger_choosebirthday:
                CustomDialog dialog = new CustomDialog(this, R.style.customDialog, R.layout.custom_birthday_dialog);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                // Type 1 makes the dialog's confirm button write the chosen date into the birthday
                // field.
                initDialogView(dialog, 1, null);
                break;
            case R.id.flight_add_passenger_addcertificatetype:
                CustomDialog certificatetypeDialog = new CustomDialog(this, R.style.customDialog, R.layout.custom_certificatetype_layout);
                certificatetypeDialog.setCanceledOnTouchOutside(true);
                certificatetypeDialog.show();
                initTypeDialog(certificatetypeDialog);
                break;
            // Checks run in form order and stop at the first gap with a toast, so one tap shows
            // one message and nothing is sent until every check passes.
            case R.id.flight_add_passenger_add:
                if(TextUtils.isEmpty(etChinaName.getText().toString())){
                    ToastTools.showToast(this, "请填写中文名");
                    break;
                }
                if(TextUtils.isEmpty(etPhone.getText().toString())){
                    ToastTools.showToast(this, "请填写手机号码");
                    break;
                }
                if(TextUtils.isEmpty(etEnglishSubname.getText().toString())){
                    ToastTools.showToast(this, "请填写英文姓");
                    break;
                }
                if(TextUtils.isEmpty(etEnglishName.getText().toString())){
                    ToastTools.showToast(this, "请填写英文名");
                    break;
                }
                // Nationality counts as missing while the field still holds the placeholder text
                // 请选择国籍; any other text passes.
                if(chooseCounty.getText().toString().equals("请选择国籍")){
                    ToastTools.showToast(this, "请填写国籍");
                    break;
                }
                if(!manRb.isChecked() && !womanRb.isChecked()){
                    ToastTools.showToast(this, "请填写性别");
                    break;
                }
                // A birthday is accepted once it contains a dash, which the picker's confirm
                // handler always inserts. For example, year 1990, month 5, day 3 becomes 1990-5-3,
                // while placeholder text without a dash is rejected.
                if(!chooseBirthday.getText().toString().contains("-")){
                    ToastTools.showToast(this, "请填写出生日期");
                    break;
                }
                HttpUtils http = new HttpUtils();
                RequestParams params = new RequestParams();
                // The typed number and chosen expiry date live in each CertificateTypeItem, so
                // they are read from the list's current child views. A passport row fills
                // passport/passportday, an ID card row fills cardId/cardIdday, and other views are
                // skipped.
                int count = certificateTypeListview.getChildCount();
                for(int i = 0; i < count; i++){
                    View view = certificateTypeListview.getChildAt(i);
                    if(view instanceof CertificateTypeItem){
                        String number = ((CertificateTypeItem)view).getCertificateNumber();
                        String type = ((CertificateTypeItem)view).getCertificateBean().getCertificateName();
                        Log.i("wp", "证件号码;" + number);
                        if("护照".equals(type)){
                            params.addBodyParameter("passport", number);
                            params.addBodyParameter("passportday", ((CertificateTypeItem)view).getCertificateDeadDate());
                        }else if("身份证".equals(type)){
                            params.addBodyParameter("cardId", number);
                            params.addBodyParameter("cardIdday", ((CertificateTypeItem)view).getCertificateDeadDate());
                        }
                    }
                }
                params.addBodyParameter("userId", userId + "");
                params.addBodyParameter("name", etChinaName.getText().toString());
                params.addBodyParameter("phone", etPhone.getText().toString());
                params.addBodyParameter("englishXing", etEnglishName.getText().toString());
                params.addBodyParameter("englishMing", etEnglishSubname.getText().toString());
                params.addBodyParameter("country", chooseCounty.getText().toString());
                // Mirrors intentEvent: man gives sex 1, otherwise 0. Validation has already
                // ensured that one of the two buttons is checked.
                if(manRb.isChecked()){
                    params.addBodyParameter("sex", "1");
                }else{
                    params.addBodyParameter("sex", "0");
                }
                params.addBodyParameter("birthday", chooseBirthday.getText().toString());
                // Edit mode adds the passenger's tid as id and posts to the update endpoint, then
                // breaks out before the add request, so only one request is sent per tap.
                if(isEditPassenger){
                    params.addBodyParameter("id", passenger.getTid() + "");
                    http.send(HttpRequest.HttpMethod.POST, Https.URL_HOMEFLIGHT_UPDATE_PASSENGER, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                Log.i("wp", "edit passenger onSuccess: " + responseInfo.result);
                                JSONObject json = new JSONObject(responseInfo.result);
                                // Only status 200 counts as success and closes the screen. Any
                                // other status, an unparsable body or a transport failure shows
                                // the same generic error toast and keeps the form open for another
                                // try.
                                if(json.getInt("status") == 200){
                                    ToastTools.showToast(FlightAddPassengerActivity.this, "修改乘机人成功");
                                    finish();
                                }else{
                                    ToastTools.showToast(FlightAddPassengerActivity.this, "请求异常");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastTools.showToast(FlightAddPassengerActivity.this, "请求异常");
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            ToastTools.showToast(FlightAddPassengerActivity.this, "请求异常");
                        }
                    });
                    break;
                }
                http.send(HttpRequest.HttpMethod.POST, Https.URL_ADD_FLIGHT_USER, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            Log.i("wp", "add passenger onSuccess: " + responseInfo.result);
                            JSONObject json = new JSONObject(responseInfo.result);
                            // Same rule as the update request: status 200 shows a success toast
                            // and finishes, and everything else shows the error toast.
                            if(json.getInt("status") == 200){
                                ToastTools.showToast(FlightAddPassengerActivity.this, "添加乘机人成功");
                                finish();
                            }else{
                                ToastTools.showToast(FlightAddPassengerActivity.this, "请求异常");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastTools.showToast(FlightAddPassengerActivity.this, "请求异常");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastTools.showToast(FlightAddPassengerActivity.this, "请求异常");
                    }
                });
                break;
            // Reachable only through the sure view, which intentEvent shows only in edit mode. It
            // posts the passenger's own userId and tid, not the userId read from preferences.
            case R.id.sure:
                RequestParams param = new RequestParams();
                param.addBodyParameter("userId",passenger.getUserId()+"");
                param.addBodyParameter("id",passenger.getTid()+"");
                HttpUtils https = new HttpUtils();
                https.send(HttpRequest.HttpMethod.POST, Https.URL_HOMEFLIGHT_DELETE_PASSENGER, param, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            Log.i("wp", "onSuccess: "+responseInfo.result);
                            JSONObject object = new JSONObject(responseInfo.result);
                            int status = object.getInt("status");
                            // Success closes the screen without a toast, unlike add and update.
                            if (status == 200){
                                finish();
                            }else {
                                ToastTools.showToast(FlightAddPassengerActivity.this,"请求异常");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastTools.showToast(FlightAddPassengerActivity.this,"请求异常");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastTools.showToast(FlightAddPassengerActivity.this,"请求异常");
                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * Fills the type dialog with the names in adapterData through a SimpleAdapter keyed by
     * typename. The dialog is sized to 80% of screen width, e.g. 864 px on a 1080 px screen. A
     * pick either rejects a type already present in types or appends an empty bean for it.
     */
    private void initTypeDialog(final CustomDialog certificatetypeDialog) {
        List<Map<String, Object>> data = new ArrayList<>();
        adapterData = new String[]{"护照", "身份证"};
        for(int i = 0; i < adapterData.length; i++){
            Map<String, Object> map = new HashMap<>();
            map.put("typename",adapterData[i]);
            data.add(map);
        }
        View customView = certificatetypeDialog.getCustomView();
        LinearLayout dialogParentView = (LinearLayout) customView.findViewById(R.id.custom_certificatetype_dialog_parent);
        int width = (int) (SystemTools.screenWidth(this) * 0.8);
        FrameLayout.LayoutParams parems = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogParentView.setLayoutParams(parems);
        ListView certificateTypeLv = (ListView) customView.findViewById(R.id.dialog_certificatetype_lv);
        MyAdapter adapter = new MyAdapter(this, data, R.layout.custom_certificatetype_item_layout, new String[]{"typename"}, new int[]{R.id.custom_certificatetype_item_type});
        certificateTypeLv.setAdapter(adapter);
        certificateTypeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                certificatetypeDialog.dismiss();
                // SimpleAdapter returns the map built above, so typename is the chosen name. The
                // dialog is dismissed before the duplicate check, so a rejected pick still closes
                // it.
                HashMap<String, String> map = (HashMap<String, String>) adapterView.getItemAtPosition(i);
                for(int p = 0; p < types.size(); p++){
                    String certificateName = types.get(p).getCertificateName();
                    if(certificateName.equals(map.get("typename"))){
                        ToastTools.showToast(FlightAddPassengerActivity.this, map.get("typename")+ "不能重复添加");
                        return;
                    }
                }
                types.add(new CertificateBean(map.get("typename")));
                // setData receives the list the adapter already holds; its effect is
                // notifyDataSetChanged, which draws the new row.
                typeAdapter.setData(types);
            }
        });
    }

    // type 1 picks the birthday, type 2 picks the expiry date of the given certificate item
    private void initDialogView(final CustomDialog dialog, final int type, final CertificateTypeItem deadDate) {
        // The dialog is 90% of screen width, e.g. 972 px on a 1080 px screen. A type other than 1
        // or 2 leaves the title unchanged, and confirm then only dismisses the dialog.
        View customView = dialog.getCustomView();
        LinearLayout dialogParentView = (LinearLayout) customView.findViewById(R.id.custom_birthday_dialog_parent);
        int width = (int) (SystemTools.screenWidth(this) * 0.9);
        FrameLayout.LayoutParams parems = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogParentView.setLayoutParams(parems);
        TextView dialogTitle = (TextView) customView.findViewById(R.id.custom_dialog_title);
        if(type == 1){
            dialogTitle.setText("选择出生日期");
        }else if(type == 2){
            dialogTitle.setText("选择失效日期");
        }
        // The holder is stored as the custom view's tag and read straight back to register the
        // cancel and confirm listeners.
        SubHolder holder = new SubHolder();
        holder.subTvCacel = (TextView) customView.findViewById(R.id.date_picker_cacel);
        holder.subTvSubmit = (TextView) customView.findViewById(R.id.date_picker_sure);
        final DatePicker datePicker = (DatePicker) customView.findViewById(R.id.birthday_picker);
        customView.setTag(holder);
        ((SubHolder) dialog.getCustomView().getTag()).subTvCacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog != null){
                    dialog.dismiss();
                }
            }
        });
        ((SubHolder) dialog.getCustomView().getTag()).subTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm dismisses first, then sets the picker's type and joins its year, month
                // and day getters with dashes, adding no padding, so the text is exactly what
                // those getters return.
                if(dialog != null){
                    dialog.dismiss();
                }
                if(type == 1){
                    datePicker.setType(type);
                    chooseBirthday.setText(datePicker.getYear() + "-" + datePicker.getMonth() + "-" + datePicker.getDay());
                    chooseBirthday.setTextColor(getResources().getColor(R.color.flight_add_passenger_text_color));
                }else if(type == 2){
                    datePicker.setType(type);
                    // For type 2 the date goes into the row view that was passed in, not into
                    // types, which is why submission reads expiry dates from the rows.
                    deadDate.setCertificateDeadDate(datePicker.getYear() + "-" + datePicker.getMonth() + "-" + datePicker.getDay());
                }
            }
        });
    }

    /**
     * A SimpleAdapter with no overrides, mapping each typename value onto the item's text view.
     */
    private class MyAdapter extends SimpleAdapter {
        public MyAdapter(Context context, List<? extends Map<String, ?>> data,
                         int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }
    }

    class ViewHolder{
        TextView tvSubType;
        EditText etSubNumber;
        TextView tvDeadDate;
        ImageView ivSubDelete;
    }
    /**
     * Renders each CertificateBean as a CertificateTypeItem. Positions double as item ids, and the
     * list is held by reference, so the activity and the adapter work on one list.
     */
    class TypeAdapter extends BaseAdapter{
        private List<CertificateBean> types;
        private Context context;
        public TypeAdapter(Context context, List<CertificateBean> types){
            this.context = context;
            this.types = types;
        }
        public void setData(List<CertificateBean> types){
            this.types = types;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return types.size();
        }

        @Override
        public Object getItem(int i) {
            return types.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A recycled view is reused only if it is already a CertificateTypeItem. Listeners are
            // attached once, when a row view is created, and they capture that view rather than a
            // position.
            if(view == null || !(view instanceof CertificateTypeItem)){
                view = new CertificateTypeItem(context);
                final View v = view;
                ((CertificateTypeItem)view).setOnDeleteClickListener(new CertificateTypeItem.OnCertificateClickListener() {
                    @Override
                    public void onDeleteClick(CertificateBean certificateBean) {
                        if(certificateBean != null){
                            // Removes by bean from the shared list, then redraws the rows, which
                            // also re-evaluates whether delete buttons show.
                            types.remove(certificateBean);
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onDeadDateClick() {
                        CustomDialog dialog = new CustomDialog(FlightAddPassengerActivity.this, R.style.customDialog, R.layout.custom_birthday_dialog);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                        // Type 2 makes the confirmed date land in this row's expiry field.
                        initDialogView(dialog, 2, (CertificateTypeItem) v);
                    }
                });
            }
            CertificateTypeItem item = (CertificateTypeItem) view;
            // Delete is shown only while more than one certificate remains, so the last row cannot
            // be removed from the screen. With both a passport and an ID card row, both rows show
            // the button.
            if(getCount() > 1){
                item.showDelete(true);
            }else{
                item.showDelete(false);
            }
            item.setTvSubType(item.getTvSubType(), types.get(i).getCertificateName());
            item.setCertificateBean(types.get(i));
            // Number and expiry are written only for beans with a non-empty id, such as
            // certificates loaded in edit mode. A freshly added bean sets only its type name and
            // bean on the row.
            if(!TextUtils.isEmpty(types.get(i).getCertificateId())){
                item.setEtSubNumber(item.getEtSubNumber(), types.get(i).getCertificateId());
                item.setTvDeadDate(item.getTvDeadDate(), types.get(i).getCertificateDate());
            }
            return view;
        }

    }
    /**
     * Holds the dialog's cancel and confirm views so that initDialogView can attach listeners to
     * them.
     */
    class SubHolder{
        TextView subTvCacel;
        TextView subTvSubmit;
    }

    /**
     * Whenever this activity receives a new intent, its country_name extra replaces the
     * nationality text and the text switches to the form text color.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        chooseCounty.setText(intent.getStringExtra("country_name"));
        chooseCounty.setTextColor(getResources().getColor(R.color.flight_add_passenger_text_color));
    }
}
