/*
 * Wraps an inflated EditText with two icons: a delete icon that appears while the field holds text
 * and empties it on tap, and an eye icon that switches between plain and masked characters. The
 * isDisplay and isShowDisplayIcon flags are fed by setDisplay and onClick into setPasswordDisplay,
 * which applies both the icon and the masking. One internal TextWatcher updates the delete icon
 * and then forwards afterTextChanged to the optional OnEditTextChangeListener. Setters return this
 * so calls can be chained, and they rely on initView having looked up the child views in the
 * constructor.
 */
package com.jalnefen.tool_base.page.widget.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalnefen.tool_base.R;

/**
 * 功能复合型输入框
 */
public class MultiFunctionEditText extends ConstraintLayout implements View.OnClickListener {
    /**
     * Set in initView from the inflated layout; getText, setText and every setter delegate to it.
     */
    private EditText inputBoxEd; // 输入控件
    private ImageView displayIv, deleteIv;
    /**
     * True shows characters through HideReturnsTransformationMethod, false masks them with
     * PasswordTransformationMethod; each tap on the eye icon flips it.
     */
    private boolean isDisplay = true; // 输入的是否可见
    /**
     * When false the eye icon stays GONE, but isDisplay still decides whether the text is masked.
     */
    private boolean isShowDisplayIcon = false; // 是否显示可见/不可见图标

    public MultiFunctionEditText(Context context) {
        super(context);
        initView(context);
    }

    public MultiFunctionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public MultiFunctionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating with this view as the root attaches the layout's children here, so findViewById on
     * this view resolves their ids.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.edit_text_multi_function, this);

        displayIv = findViewById(R.id.iv_display_status);
        deleteIv = findViewById(R.id.iv_delete);
        inputBoxEd = findViewById(R.id.edit_text_content);

        // The delete icon starts out GONE; afterTextChanged controls its visibility from the first
        // edit on.
        if (TextUtils.isEmpty(inputBoxEd.getText().toString())) {
            deleteIv.setVisibility(View.GONE);
        } else {
            deleteIv.setVisibility(View.GONE);
        }

        // Both icons share this class's onClick, which tells them apart by view id.
        displayIv.setOnClickListener(this);
        deleteIv.setOnClickListener(this);

        inputBoxEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every change, including setText and deleteContent, so clearing
                // through the delete icon also hides that icon and passes an empty Editable to the
                // listener.
                if (TextUtils.isEmpty(editable.toString())) {
                    deleteIv.setVisibility(View.GONE);
                } else {
                    deleteIv.setVisibility(View.VISIBLE);
                }

                // The listener is read at each change, so it can be attached or replaced at any
                // time.
                if (onEditTextChangeListener != null) {
                    onEditTextChangeListener.afterTextChanged(editable);
                }
            }
        });
    }


    /**
     * 设置输入框内的提示信息
     *
     * @param hint
     * @return
     */
    public MultiFunctionEditText setEditTextHint(String hint) {
        inputBoxEd.setHint(hint);
        return this;
    }

    /**
     * 设置输入框内的指定图标
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @param drawablePadding 图标与文字的间距
     * @return
     */
    public MultiFunctionEditText setEditTextDrawable(int left, int top, int right, int bottom, int drawablePadding) {
        inputBoxEd.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        inputBoxEd.setCompoundDrawablePadding(drawablePadding);
        return this;
    }

    private int inputType;

    /**
     * 设置输入类型
     *
     * @param inputType
     * @return
     */
    public MultiFunctionEditText setInputType(int inputType) {
        this.inputType = inputType;
        inputBoxEd.setInputType(inputType);
        return this;
    }

    /**
     * 配置可见控件的显示/隐藏以及当前使用的图标
     *
     * @param isShowDisplayIcon 是否显示可见控件
     * @param isDisplay         当前状态显示哪一个图标
     * @return
     */
    public MultiFunctionEditText setDisplay(boolean isShowDisplayIcon, boolean isDisplay) {
        this.isShowDisplayIcon = isShowDisplayIcon;
        this.isDisplay = isDisplay;
        // Applies the new flags at once instead of waiting for a tap on the eye icon.
        setPasswordDisplay();

        return this;
    }

    public String getText() {
        return inputBoxEd.getText().toString();
    }

    public interface OnEditTextChangeListener {
        void afterTextChanged(Editable editable);
    }

    private OnEditTextChangeListener onEditTextChangeListener;

    public MultiFunctionEditText setOnEditTextChangeListener(OnEditTextChangeListener onEditTextChangeListener) {
        this.onEditTextChangeListener = onEditTextChangeListener;
        return this;
    }

    /**
     * 显示/隐藏密码
     */
    private void setPasswordDisplay() {
        // 密码可见/不可见图标的显示/隐藏
        if (isShowDisplayIcon) {
            // Icon choice follows isDisplay: true shows icon_show, false shows icon_hide.
            displayIv.setVisibility(View.VISIBLE);
            // 设置可见/不可见的图标显示
            displayIv.setImageResource(isDisplay ? R.mipmap.icon_show : R.mipmap.icon_hide);
        } else {
            displayIv.setVisibility(View.GONE);
        }

        // 密码可见/不可见设置
        if (isDisplay) {
            // Masking is applied whether or not the icon is shown, so setDisplay(false, false)
            // leaves a masked field with no icon to reveal it.
            inputBoxEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            inputBoxEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * 清空输入框内容
     */
    private void deleteContent() {
        // Goes through the TextWatcher, which hides the delete icon and notifies the listener.
        inputBoxEd.setText("");
    }

    public void setText(String text) {
        inputBoxEd.setText(text);
    }

    /**
     * 限制输入个数
     *
     * @param length
     * @return
     */
    public MultiFunctionEditText setMaxLength(int length) {
        // Replaces any filters already on the EditText with this one; for example,
        // setMaxLength(11) caps the input at 11 characters.
        inputBoxEd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});

        return this;
    }

    /**
     * 限制输入内容
     *
     * @param content
     * @return
     */
    public MultiFunctionEditText setKeyListener(String content) {
        // Only characters listed in content are accepted; for example, "0123456789." allows digits
        // and a dot.
        inputBoxEd.setKeyListener(DigitsKeyListener.getInstance(content));
        return this;
    }

    /**
     * 初始化EditText默认配置
     *
     * @param inputType
     * @param isShowDisplayIcon
     * @param isDisplay
     * @param hintId
     */
    public void setEditTextDefault(int inputType, boolean isShowDisplayIcon, boolean isDisplay, int hintId) {
        // setInputType runs before setDisplay, so the transformation chosen by setDisplay is
        // applied last; clearing the text then fires the TextWatcher, which hides the delete icon.
        // hintId is a string resource id.
        setInputType(inputType);
        setDisplay(isShowDisplayIcon, isDisplay);
        setText("");
        setEditTextHint(getContext().getString(hintId));
    }

    public EditText getInputBoxEd() {
        return inputBoxEd;
    }

    @Override
    public void onClick(View view) {
        // Both icons register this same listener, so the click is routed by id.
        int id = view.getId();
        if (id == R.id.iv_display_status) {
            // Flips the state and then reapplies it, changing the icon and the masking in one
            // step.
            isDisplay = !isDisplay;
            setPasswordDisplay();

        } else if (id == R.id.iv_delete) {
            deleteContent();
        }
    }
}
