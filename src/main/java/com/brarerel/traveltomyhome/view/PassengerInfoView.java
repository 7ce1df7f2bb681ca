/*
 * Inflates passenger_info_layout into this frame to show a passenger's name and type. Taps on a
 * delete icon and a skip icon are reported to a listener together with the TypeCertificateBean set
 * on the view. The name and type setters take a TextView that replaces the held field before its
 * text is set. The listener is called without a null check, so setListener has to run before
 * either icon can be tapped.
 */
package com.brarerel.traveltomyhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.TypeCertificateBean;

public class PassengerInfoView extends FrameLayout {
    private ImageView delete;
    private TextView passengerName;
    private TextView passengerType;
    private ImageView skip;
    private TypeCertificateBean passengerBean;
    private OnPassengerClickListener listener;

    public TextView getPassengerName() {
        return passengerName;
    }

    /**
     * After this call, getPassengerName returns the passed view rather than the inflated one;
     * setPassengerType works the same way.
     */
    public void setPassengerName(TextView passengerName,String name) {
        this.passengerName = passengerName;
        this.passengerName.setText(name);
    }

    public TextView getPassengerType() {
        return passengerType;
    }

    public void setPassengerType(TextView passengerType,String type) {
        this.passengerType = passengerType;
        this.passengerType.setText(type);
    }

    public TypeCertificateBean getPassengerBean() {
        return passengerBean;
    }

    public void setPassengerBean(TypeCertificateBean passengerBean) {
        this.passengerBean = passengerBean;
    }


    public OnPassengerClickListener getListener() {
        return listener;
    }

    public void setListener(OnPassengerClickListener listener) {
        this.listener = listener;
    }

    public PassengerInfoView(Context context) {
        this(context,null);
    }

    public PassengerInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this with true adds the inflated views as children of this frame.
        View passengerMsg= LayoutInflater.from(context).inflate(R.layout.passenger_info_layout,this,true);
        //初始化控件
        delete=passengerMsg.findViewById(R.id.passenger_info_delete);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the bean current at tap time, which is null if setPassengerBean was never
                // called.
                listener.onDelete(passengerBean);
            }
        });
        passengerName=passengerMsg.findViewById(R.id.passenger_info_name);
        passengerType=passengerMsg.findViewById(R.id.passenger_info_typemsg);
        skip=passengerMsg.findViewById(R.id.passenger_info_skip);
        skip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the delete tap, this reports the same bean, so the owner decides what
                // skipping does.
                listener.onSkip(passengerBean);
            }
        });
    }

    /**
     * Both callbacks receive the view's current bean so one listener can serve many passenger
     * rows.
     */
    public interface OnPassengerClickListener{
        public void onDelete(TypeCertificateBean passengerBean);
        public void onSkip(TypeCertificateBean passengerBean);
    }
}
