/*
 * Search bar inflated from a layout with an input, a clear icon and a search button. Typing shows
 * or hides the clear icon. The search button and the keyboard's search action both go through
 * notifyStartSearching, which trims the text, ignores blank input, hides the keyboard and passes
 * the text to the listener set by setSearchViewListener.
 */
package com.brarerel.traveltomyhome.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;

/**
 * 搜索框：输入框、清空按钮和搜索按钮，点搜索（或软键盘的搜索键）时回调onSearch
 */
public class SearchView extends LinearLayout implements View.OnClickListener {

    private EditText etInput;
    private ImageView ivDelete;
    private Button btnSearch;
    private SearchViewListener mListener;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root adds the layout's views as children of this LinearLayout, so
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.search_view_layout, this);
        etInput = (EditText) findViewById(R.id.search_view_et_input);
        ivDelete = (ImageView) findViewById(R.id.search_view_iv_delete);
        btnSearch = (Button) findViewById(R.id.search_view_btn_search);
        ivDelete.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        // 有文字时才显示清空按钮
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including the clear icon's setText(""), which hides the icon
                // again.
                ivDelete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other actions return false so their default
                // handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    notifyStartSearching();
                    return true;
                }
                return false;
            }
        });
    }

    /** 设置搜索回调 */
    public void setSearchViewListener(SearchViewListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_view_iv_delete:
                // Clearing fires the text watcher, which hides this icon.
                etInput.setText("");
                break;
            case R.id.search_view_btn_search:
                notifyStartSearching();
                break;
            default:
                break;
        }
    }

    /** 收起软键盘并开始搜索 */
    private void notifyStartSearching() {
        String text = etInput.getText().toString().trim();
        // Blank or all-space input does nothing: the keyboard stays up and the listener is not
        // called.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        // With no listener set, searching only hides the keyboard.
        if (mListener != null) {
            mListener.onSearch(text);
        }
    }

    /** 搜索回调 */
    public interface SearchViewListener {
        /** 开始搜索，text为输入的文字 */
        void onSearch(String text);
    }
}
