/*
 * Inflates a certificate entry layout into this frame and shows a type label, a delete icon, a
 * number input and an expiry-date label. Taps on the delete icon and on the date label both go to
 * one registered callback. The delete tap carries the certificate bean set from outside, so the
 * owner can tell which entry to remove. With no callback registered, taps do nothing.
 */
package com.brarerel.traveltomyhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.CertificateBean;

public class CertificateTypeItem extends FrameLayout{
    private TextView tvSubType;
    private ImageView ivSubDelete;
    private EditText etSubNumber;
    private TextView tvDeadDate;
    private CertificateBean certificateBean;
    private OnCertificateClickListener onDeleteClickListener;

    public CertificateTypeItem(Context context) {
        this(context,null);
    }

    public CertificateTypeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this with attachToRoot true adds the layout's views as children of this frame,
        // and the lookups below search those children.
        View subItem= LayoutInflater.from(context).inflate(R.layout.custom_certificatetype_sub_item,this,true);
        tvSubType=subItem.findViewById(R.id.custom_certificatetype_sub_item_type);
        ivSubDelete=subItem.findViewById(R.id.custom_certificatetype_sub_item_delete);
        etSubNumber=subItem.findViewById(R.id.custom_certificatetype_sub_item_num);
        tvDeadDate=subItem.findViewById(R.id.flight_add_passenger_chooseinvaliddate);
        //删除的点击事件
        ivSubDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that happen before setOnDeleteClickListener is called are ignored.
                if (onDeleteClickListener!=null){
                    // Hands over whatever bean is set at tap time, which is null if
                    // setCertificateBean was never called.
                    onDeleteClickListener.onDeleteClick(certificateBean);
                }
            }
        });
        tvDeadDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDeleteClickListener!=null){
                    // The date tap carries no data, so the owner picks a date and writes it back
                    // through setCertificateDeadDate.
                    onDeleteClickListener.onDeadDateClick();
                }
            }
        });
    }

    public EditText getEtSubNumber() {
        return etSubNumber;
    }

    /**
     * The given view replaces the held field before its text is set, so getEtSubNumber and
     * getCertificateNumber then read from that view; setTvDeadDate and setTvSubType work the same
     * way.
     */
    public void setEtSubNumber(EditText etSubNumber,String number) {
        this.etSubNumber = etSubNumber;
        this.etSubNumber.setText(number);
    }

    public TextView getTvDeadDate() {
        return tvDeadDate;
    }

    public void setTvDeadDate(TextView tvDeadDate, String dateStr) {
        this.tvDeadDate = tvDeadDate;
        this.tvDeadDate.setText(dateStr);
    }

    public CertificateBean getCertificateBean() {
        return certificateBean;
    }

    public void setCertificateBean(CertificateBean certificateBean) {
        this.certificateBean = certificateBean;

    }

    public TextView getTvSubType() {
        return tvSubType;
    }

    public void setTvSubType(TextView tvSubType,String type) {
        this.tvSubType = tvSubType;
        this.tvSubType.setText(type);
    }
    //设置证件日期
    public void setCertificateDeadDate(String deadDate){
        tvDeadDate.setText(deadDate);
        // Setting a date also switches the text colour to the flight_add_passenger_text_color
        // resource.
        tvDeadDate.setTextColor(getResources().getColor(R.color.flight_add_passenger_text_color));

    }
    public String getCertificateDeadDate(){
        // Returns the label text as it is shown, not a parsed date.
        return tvDeadDate.getText().toString();
    }
    public void showDelete(boolean isShow){
        if (isShow){
            ivSubDelete.setVisibility(VISIBLE);
        }else {
            // GONE also frees the icon's space in the layout, which INVISIBLE would not.
            ivSubDelete.setVisibility(GONE);
        }
    }
    public String getCertificateNumber(){
        // Returns null when the input has no text object, otherwise the current typed text.
        return this.etSubNumber.getText()==null?null:this.etSubNumber.getText().toString();
    }

    public void setOnDeleteClickListener(OnCertificateClickListener listener){
        this.onDeleteClickListener=listener;
    }

    /**
     * The delete callback receives the bean so the owner knows which entry to remove; the date
     * callback receives nothing.
     */
    public interface OnCertificateClickListener{
        public void onDeleteClick(CertificateBean certificateBean);
        public void onDeadDateClick();
    }
}
