/*
 * Form row with a label on the left and, to its right, either an editable field or a read-only
 * text with a trailing arrow icon. The attribute constructor reads all styling and builds the four
 * children in order: label, arrow, right text, edit field. This order lets later children anchor
 * to earlier ids. It then picks which right-hand widgets are visible. The setters that follow
 * switch between edit mode and text mode and read the entered or displayed text back.
 */
package com.zalvilix.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.attrs.StyleableAttrs;

import java.lang.reflect.Field;

//左侧是TextView，右侧是一个EditText或者带箭头的TextView
public class MyTxtEditHorView extends RelativeLayout {

    private AppCompatTextView leftView;
    private int leftTextColor;
    private RelativeLayout.LayoutParams leftParams;
    private ImageView arrowView;
    private RelativeLayout.LayoutParams arrowParams;
    private AppCompatTextView rightView;
    private RelativeLayout.LayoutParams rightParams;

    private int arrowRes = R.drawable.icon_arrow_right_gray;
    private String leftText;
    private String rightText;
    private float leftTextSize = 2.1312965E9F;
    private float editTextSize = 2.1312965E9F;
    private float rightTextSize = 2.1312965E9F;
    private int rightPadding;
    private RelativeLayout.LayoutParams editParams;
    private MyEditTextNoEmoji editView;
    private String editHint;
    private int editHintColor;
    private int editTextColor;
    private String editText;
    private Boolean editVisible = false;
    private int rightTextColor;
    private int minEms;
    private int leftPadding;
    private String rightHint;
    private int rightHintColor;
    private Boolean rightVisible = false;
    /**
     * This default is kept both here and as the attribute fallback below.
     */
    private int maxLength = 20;     //默认长度是20;
    private int inputType;
    private String digits;

    public MyTxtEditHorView(Context context) {
        this(context, null);
    }

    public MyTxtEditHorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index from StyleableAttrs.MyTxtEditHorView. A missing arrow
        // attribute yields 0, which replaces arrowRes's initial drawable, so the arrow has no
        // image until setRtxt supplies one.
        TypedArray mArray = context.obtainStyledAttributes(attrs, StyleableAttrs.MyTxtEditHorView);
        leftText = mArray.getString(0);
        leftTextColor = mArray.getColor(1, getResources().getColor(R.color.color_333333));
        leftTextSize = mArray.getDimension(2, 0);
        // minEms defaults to 4, so the label is at least four ems wide even when its text is
        // shorter.
        minEms = mArray.getInteger(3, 4);
        leftPadding = (int) mArray.getDimension(4, 0);
        editHintColor = mArray.getColor(7, getResources().getColor(R.color.color_bfbfbf));
        editTextSize = mArray.getDimension(8, 0);
        editTextColor = mArray.getColor(9, getResources().getColor(R.color.color_666666));
        editHint = mArray.getString(5);
        editText = mArray.getString(6);
        rightHint = mArray.getString(12);
        rightHintColor = mArray.getColor(13, getResources().getColor(R.color.color_bfbfbf));
        rightText = mArray.getString(14);
        rightTextColor = mArray.getColor(10, getResources().getColor(R.color.color_666666));
        rightTextSize = mArray.getDimension(11, 0);
        arrowRes = mArray.getResourceId(17, 0);
        editVisible = mArray.getBoolean(15, false);
        rightVisible = mArray.getBoolean(16, false);
        rightPadding = (int) mArray.getDimension(18, 0);
        maxLength = mArray.getInteger(19, 20);
        inputType = mArray.getInteger(20, 0);
        digits = mArray.getString(21);



        //创建左侧的
        leftView = new AppCompatTextView(context);
        // Fixed ids let the right text and the edit field anchor to the label and the arrow with
        // RIGHT_OF and LEFT_OF.
        leftView.setId(android.R.id.text1);
        leftView.setText(leftText);
        leftView.setTextColor(leftTextColor);
        leftView.setTextSize((int) TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        leftView.setPadding(leftPadding, 0, 0, 0);
        leftView.setMinEms(minEms);
        leftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(leftView, leftParams);


        arrowView = new ImageView(context);
        arrowView.setId(android.R.id.icon1);
        arrowView.setImageResource(arrowRes);
        arrowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The label's left padding is reused as the arrow's right margin, so both outer edges get
        // the same inset.
        arrowParams.setMargins(0, 0, leftPadding, 0);
        addView(arrowView, arrowParams);

        rightView = new AppCompatTextView(context);
        rightView.setId(android.R.id.text2);
        rightView.setText(rightText);
        rightView.setTextColor(rightTextColor);
        rightView.setTextSize((int) TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        rightView.setHint(rightHint);
        rightView.setHintTextColor(rightHintColor);
        rightView.setSingleLine(true);
        rightView.setEllipsize(TextUtils.TruncateAt.END);
        rightView.setGravity(Gravity.CENTER_VERTICAL);
        rightView.setPadding(rightPadding, 0, 0, 0);

        rightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightParams.addRule(RelativeLayout.RIGHT_OF, leftView.getId());
        // Bounded on both sides, between the label and the arrow, so long text ellipsizes before
        // it reaches the icon.
        rightParams.addRule(RelativeLayout.LEFT_OF, arrowView.getId());
        addView(rightView, rightParams);


        editView = new MyEditTextNoEmoji(context);
        editView.setText(editText);
        editView.setTextColor(editTextColor);
        editView.setHint(editHint);
        editView.setHintTextColor(editHintColor);
        // Sets the cursor drawable through TextView's private mCursorDrawableRes field. If the
        // field is absent or access is refused, the exception is dropped and the default cursor
        // stays.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(editView, R.drawable.edit_cursor_color);
        } catch (Exception ignored) {
        }
        editView.setTextSize((int) TypedValue.COMPLEX_UNIT_PX, editTextSize);
        // Resource 0 removes the background.
        editView.setBackgroundResource(0);
        // A digits attribute takes priority: its key listener fixes the accepted characters, and
        // the inputType attribute is ignored.
        if (!TextUtils.isEmpty(digits)) {
            editView.setKeyListener(DigitsKeyListener.getInstance(digits));
        }else {
            // Maps the attribute codes 0 to 6 onto InputType flags; for example, 2 becomes
            // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD. Any other value is passed to
            // setInputType unchanged.
            if (inputType==0) {
                //设置默认输入类型是文本输入，也就是纯文本
                inputType = InputType.TYPE_CLASS_TEXT;
            }else if (inputType == 1) {
                inputType = InputType.TYPE_CLASS_NUMBER;
            } else if(inputType == 2){
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            } else if(inputType == 3){
                inputType = InputType.TYPE_CLASS_PHONE;  //手机号码输入
            } else if(inputType == 4){
                //人名
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME;
            } else if(inputType == 5){
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS;
            } else if(inputType == 6){
                // 邮件地址输入
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            }
            editView.setInputType(inputType);
        }
        // The length filter also applies to setText, so the field never holds more than maxLength
        // characters (20 unless set).
        editView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editView.setSingleLine(true);
        editView.setPadding(rightPadding, 0, 0, 0);
        // With MATCH_PARENT and only RIGHT_OF, the field spans from the label to the right edge
        // and is not bounded by the arrow.
        editParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        editParams.addRule(RelativeLayout.CENTER_VERTICAL);
        editParams.addRule(RelativeLayout.RIGHT_OF, leftView.getId());
        addView(editView, editParams);

        // The edit field stays GONE unless its attribute enables it. The right text and the arrow
        // are shown or hidden together by their own flag, so both modes can be visible at once if
        // the XML sets both flags.
        if (editVisible) {
            editView.setVisibility(VISIBLE);
        }else {
            editView.setVisibility(GONE);
        }

        if (rightVisible) {
            rightView.setVisibility(VISIBLE);
            arrowView.setVisibility(VISIBLE);
        }else {

            rightView.setVisibility(GONE);
            arrowView.setVisibility(GONE);
        }

        mArray.recycle();
    }

    /**
     * Ignores defStyleAttr and builds the view exactly like the two-argument constructor.
     */
    public MyTxtEditHorView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public void setMyOnClickListener(OnClickListener onClickListener){
        setOnClickListener(onClickListener);
    }

    /**
     * Adds rather than replaces, so each call registers another watcher on the edit field.
     */
    public void setTextChangedListener(TextWatcher textWatcher) {
        editView.addTextChangedListener(textWatcher);
    }

    /**
     * Empty or null hides the label with INVISIBLE, which keeps its width, so the views to its
     * right do not shift.
     */
    public void setLtxt(String txt) {
        if (TextUtils.isEmpty(txt)) {
            leftView.setVisibility(INVISIBLE);
        }else {
            leftView.setVisibility(VISIBLE);
            leftView.setText(txt);
        }
    }


    /**
     * 初始化右侧显示的文字
     */
    public void setRtxt(String txt) {
        // Switches to text mode and leaves the arrow's visibility as it was.
        editView.setVisibility(GONE);
        rightView.setVisibility(VISIBLE);
        rightView.setText(txt);
    }

    /**
     * 在右侧显示文字，并且给右侧文本添加右箭头
     */
    public void setRtxt(String txt, int imgsrc) {
        editView.setVisibility(GONE);
        rightView.setVisibility(VISIBLE);
        rightView.setText(txt);
        // A non-zero image switches the text to a fixed colour and shows the arrow with that
        // image. A value of 0 changes neither the colour nor the arrow.
        if (imgsrc!=0) {
            rightView.setTextColor(0xfffa0606);
            arrowView.setVisibility(VISIBLE);
            arrowView.setImageResource(imgsrc);
        }
    }

    /**
     * 获得右侧文本的内容
     */
    public String getRTxt(){
        // Trimmed, so "  abc " returns "abc".
        return  rightView.getText().toString().trim();
    }

    public void setREdittxt(String edittxt){
        editView.setText(edittxt);
    }

    public String getReditTxt(){
        // Returns the trimmed entry, so input made only of whitespace gives an empty string.
        if (TextUtils.isEmpty(editView.getText().toString().trim())) {
            return "";
        }else {
            return editView.getText().toString().trim();
        }
    }

    public EditText getEditText() {
        return editView;
    }

    public void setRtxtShow(){
        rightView.setVisibility(VISIBLE);
        editView.setVisibility(GONE);
        // Unlike the GONE used elsewhere, INVISIBLE hides the arrow but keeps its layout space.
        arrowView.setVisibility(INVISIBLE);
    }
    public AppCompatTextView getRightTextView() {
        return rightView;
    }
}
