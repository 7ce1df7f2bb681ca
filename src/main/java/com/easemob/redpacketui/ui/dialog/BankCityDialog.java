/*
 * Dialog that lists the bank entries passed in its arguments and reports the tapped entry, with
 * its event tag, to the target fragment before dismissing. The tag sets the title: 276 for
 * province, 286 for city and 296 for bank branch. Branch mode also shows a search box wired to a
 * text watcher. The target fragment must be set and must implement OnBankSelectListener, because
 * onCreate casts it.
 */
package com.easemob.redpacketui.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.adapter.BankCityAdapter;
import com.easemob.redpacketui.callback.BankItemTouchListener;
import com.easemob.redpacketui.recyclerview.widget.LinearLayoutManager;
import com.easemob.redpacketui.recyclerview.widget.RecyclerView;
import com.easemob.redpacketui.ui.base.BaseDialogFragment;
import com.easemob.redpacketui.widget.RPTitleBar;

import java.util.ArrayList;

public class BankCityDialog extends BaseDialogFragment implements BankItemTouchListener.OnItemClickListener {
    /**
     * Read from the arguments and passed back unchanged in onBankSelected, so the caller can tell
     * which kind of choice was made.
     */
    private int eventTag;
    private OnBankSelectListener listener;

    ArrayList<BankInfo> bankList;
    ArrayList<BankInfo> branchList;
    ArrayList<BankInfo> allBanks;
    BankCityAdapter adapter;
    private EditText searchEdit;

    public BankCityDialog() {
    }

    /**
     * Puts the list and the tag into the arguments, where onCreate reads them back under the same
     * keys.
     */
    public static BankCityDialog
    newInstance(ArrayList<BankInfo> bankInfo, int eventTag) {
        BankCityDialog dialog = new BankCityDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("bank_info_list", bankInfo);
        args.putInt("event_tag", eventTag);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A target fragment of any other type makes this cast fail, and the exception is
            // rethrown with a clearer message.
            listener = (OnBankSelectListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement OnItemClickListener");
        }

        eventTag = getArguments().getInt("event_tag");
        bankList = getArguments().getParcelableArrayList("bank_info_list");
        // Same list reference as bankList, not a copy.
        allBanks = bankList;
    }

    @Override
    protected void initViewsAndEvents(View rootView, Bundle savedInstanceState) {
        RPTitleBar titleBar = rootView.findViewById(R.id.title_bar);
        titleBar.setSubTitleVisibility(View.GONE);
        // For any tag other than 276, 286 or 296, the title set in the layout is left unchanged.
        if (eventTag == 276)
            titleBar.setTitle(context.getString(R.string.choose_province_title));
        if (eventTag == 286)
            titleBar.setTitle(context.getString(R.string.choose_city_title));
        if (eventTag == 296) {
            titleBar.setTitle(context.getString(R.string.choose_bank_branch_title));
            // Branch mode alone creates branchList and finds searchEdit, so both stay null for the
            // other tags.
            branchList = new ArrayList<>();
            searchEdit = rootView.findViewById(R.id.ed_search);
            searchEdit.setVisibility(View.VISIBLE);
            addSearchListener();
        }

        RecyclerView bankRecyclerView = rootView.findViewById(R.id.bank_city_list);
        bankRecyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        bankRecyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setAutoMeasureEnabled(true);

        adapter = new BankCityAdapter(eventTag);
        bankRecyclerView.setAdapter(adapter);
        // onItemClick indexes into adapter.getBanks(), so a tapped position always matches the
        // adapter's current list.
        adapter.addBanks(bankList);
        bankRecyclerView.addOnItemTouchListener(new BankItemTouchListener(context, this));
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    public void addSearchListener() {
        searchEdit.addTextChangedListener(new BankBranchSearchWatcher(this));
    }
    /**
     * Returns true and shows a toast when the input is exactly a generic branch word or a bank
     * name fragment. The match is exact, so "工商" returns true but "工商银行" returns false.
     */
    public boolean checkBankNameKeyword(String s) {
        boolean hasKeyword = false;
        if (s.equals("支行") || s.equals("分行")) {
            hasKeyword = true;
        }
        if (s.equals("交通") || s.equals("工商") || s.equals("农业") || s.equals("建设")
                || s.equals("华夏")) {
            hasKeyword = true;
        }

        if (hasKeyword) {
            showToast("请输入具体的信息");
        }

        return hasKeyword;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_bank_city_list_dialog;
    }

    @Override
    public void onItemClick(View v, int position) {
        // searchEdit exists only in branch mode, so the keyboard is hidden only there.
        if (eventTag == 296) hideSoftInput(searchEdit);
        listener.onBankSelected(adapter.getBanks().get(position), eventTag);
        dismiss();
    }

    public interface OnBankSelectListener {
        void onBankSelected(BankInfo bankInfo, int eventTag);
    }
}
