/*
 * Connects the education verification screen to EducationVerifyModel and holds the list of item
 * beans that the activity also holds. The activity copies its item views into the beans with the
 * save methods, then calls validateInput and submitVerify; both validation and the submitted JSON
 * use getNonEmptyItems. The date and degree dialogs are built on first use and reused after that.
 * Model callbacks are forwarded to the view as messages, and showError chooses between the server
 * text and a code-mapped message.
 */
package com.zalvilix.app.ui.activity.verify.education;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.EducationItemBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.ui.activity.verify.VerifyPaymentHelper;
import com.zalvilix.app.util.ValidateUtils;
import com.zalvilix.app.views.DatePickerDialog;
import com.zalvilix.app.views.DegreePickerDialog;
import com.zalvilix.app.views.EducationItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * openAuthorization, openConfirmPayment, showPriceWithCount and getPrice, which the activity
 * calls, are not declared here and come through the VerifyPaymentHelper superclass.
 */
public class EducationVerifyPresenter extends VerifyPaymentHelper implements EducationVerifyModel.EducationVerifyCallback {
    private EducationVerifyView view ;
    private Context context;
    private EducationVerifyModel model;
    private DatePickerDialog datePicker; //时间选择
    private DegreePickerDialog degreePicker ;
    /**
     * Stored by setItems from the activity's list and never replaced here, so changes made through
     * either reference are seen by both.
     */
    private List<EducationItemBean> items ; //教育背景列表
    /**
     * Filled on the first showDegreePicker call with a prompt at position 0 followed by
     * degreeNames, 11 entries in all, so a picker position is the array index plus one.
     */
    private List<String> degreeOptions ;
    private String [] degreeNames = {"初中","中技","高中","中专","大专","本科","硕士","MBA","EMBA","博士"} ;

    public EducationVerifyPresenter(Context context, EducationVerifyView view) {
        super(context);
        this.context = context ;
        this.view = view ;
        model = new EducationVerifyModel(context);
        model.setCallback(this);
        degreeOptions = new ArrayList<>();
    }

    public List<EducationItemBean> getItems() {
        return items;
    }

    /**
     * Overwrites bean 0 with the view's five fields; the list must hold at least one bean, and the
     * second and third variants need two and three beans.
     */
    public void saveFirstItem(EducationItemView firstItemView) {
        items.get(0).setEducationEndTime(firstItemView.getTedit_graducation());
        items.get(0).setEducationStartTime(firstItemView.getTedit_entrance());
        items.get(0).setEducationGrade(firstItemView.getTedit_education());
        items.get(0).setEducationSchoolName(firstItemView.getTedit_school());
        items.get(0).setEducationMajor(firstItemView.getTedit_major());
    }

    public void saveSecondItem(EducationItemView secondItemView) {
        items.get(1).setEducationEndTime(secondItemView.getTedit_graducation());
        items.get(1).setEducationStartTime(secondItemView.getTedit_entrance());
        items.get(1).setEducationGrade(secondItemView.getTedit_education());
        items.get(1).setEducationSchoolName(secondItemView.getTedit_school());
        items.get(1).setEducationMajor(secondItemView.getTedit_major());
    }

    public void saveThirdItem(EducationItemView thirdItemView) {
        items.get(2).setEducationEndTime(thirdItemView.getTedit_graducation());
        items.get(2).setEducationStartTime(thirdItemView.getTedit_entrance());
        items.get(2).setEducationGrade(thirdItemView.getTedit_education());
        items.get(2).setEducationSchoolName(thirdItemView.getTedit_school());
        items.get(2).setEducationMajor(thirdItemView.getTedit_major());
    }

    /**
     * Returns true only when there is at least one non-empty item, verifyName is non-empty, and
     * every item passes each check in the order school, major, degree, start, end. School and
     * major must also pass ValidateUtils.isValidInput. The first failure shows one message and
     * returns false.
     */
    public boolean validateInput(String verifyName){
        boolean  isValidate = false ;
        List<EducationItemBean> educationBeans = getNonEmptyItems();
        if (educationBeans != null && educationBeans.size() > 0){
            if (!TextUtils.isEmpty(verifyName)){
                for (int i = 0 ; i < educationBeans.size() ; i++){
                    //学校名称
                    if (TextUtils.isEmpty(educationBeans.get(i).getEducationSchoolName()) || !ValidateUtils.isValidInput(educationBeans.get(i).getEducationSchoolName())){
                        view.showMessage(context.getResources().getString(R.string.string_education_school_null)); return isValidate ;
                    }
                    //专业名称
                    if (TextUtils.isEmpty(educationBeans.get(i).getEducationMajor()) || !ValidateUtils.isValidInput(educationBeans.get(i).getEducationMajor())){
                        view.showMessage(context.getResources().getString(R.string.string_education_major_null)); return isValidate ;
                    }
                    //学历
                    if (TextUtils.isEmpty(educationBeans.get(i).getEducationGrade())){
                        view.showMessage(context.getResources().getString(R.string.string_education_null)); return isValidate ;
                    }
                    //入学时间
                    if (TextUtils.isEmpty(educationBeans.get(i).getEducationStartTime())){
                        view.showMessage(context.getResources().getString(R.string.string_education_entrance_null)); return isValidate ;
                    }
                    //毕业时间
                    if (TextUtils.isEmpty(educationBeans.get(i).getEducationEndTime())){
                        view.showMessage(context.getResources().getString(R.string.string_education_graducation_null)); return isValidate ;
                    }
                }
                isValidate = true ;
            }else {
                view.showMessage(context.getResources().getString(R.string.string_education_verify_name_null));
            }
        }else {
            view.showMessage(context.getResources().getString(R.string.string_education_item_null));
        }
          return isValidate ;
    }

    //获取非空的核验信息
    public List<EducationItemBean> getNonEmptyItems(){
        // A single item is returned even when blank, so validation reports its first missing field
        // rather than the no-item message. With several items, only those whose fields are all
        // empty are dropped; for example, a filled first item and a blank second give a
        // one-element list.
        List<EducationItemBean> educationBeans = new ArrayList<>();
        if (items.size() == 1){
            educationBeans.add(items.get(0));
        }else {
            for (int i = 0 ; i < items.size() ; i++){
                // The non-short-circuit & evaluates all five getters and gives the same result as
                // &&.
                boolean isEmpty = TextUtils.isEmpty(items.get(i).getEducationSchoolName()) & TextUtils.isEmpty(items.get(i).getEducationMajor()) & TextUtils.isEmpty(items.get(i).getEducationGrade()) & TextUtils.isEmpty(items.get(i).getEducationStartTime()) & TextUtils.isEmpty(items.get(i).getEducationEndTime()) ;
                if (!isEmpty){
                    educationBeans.add(items.get(i));
                }
            }
        }
        return educationBeans ;
    }
    //当前项填写是否完整
    public boolean isLastItemComplete() {
        // Checks only the last bean. A missing field shows the no-item message, while a null or
        // empty list returns false with no message.
        boolean isEnter ;
        if (items != null && items.size() > 0){
            if (TextUtils.isEmpty(items.get(items.size() - 1).getEducationSchoolName()) ||
                    TextUtils.isEmpty(items.get(items.size() - 1).getEducationMajor()) ||
                    TextUtils.isEmpty(items.get(items.size() - 1).getEducationGrade()) ||
                    TextUtils.isEmpty(items.get(items.size() - 1).getEducationStartTime()) ||
                    TextUtils.isEmpty(items.get(items.size() - 1).getEducationEndTime())){
                isEnter = false ;
                view.showMessage(context.getResources().getString(R.string.string_education_item_null));
            }else {
                isEnter = true ;
            }
        }else {
            isEnter = false ;
        }
        return isEnter;
    }

    public void setItems(List<EducationItemBean> items) {
        this.items = items;
    }
    /**
     * 时间选择
     * @param selectedDate
     * @param onDateSetListener
     */
    public void showDatePicker(String selectedDate, DatePickerDialog.DatePickerListener onDateSetListener) {
        // The dialog is created once, and the listener from that first call stays bound; later
        // calls only reopen it at selectedDate.
        if ( datePicker == null ){
            datePicker = new DatePickerDialog(context);
            datePicker.setListener(onDateSetListener);
        }
        datePicker.show(selectedDate);
    }
    //学历选择
    public void showDegreePicker(DegreePickerDialog.DatePickerListener onDegreeListener) {
        // degreeOptions is created in the constructor, so the list is filled on the first call and
        // reused after that; as with the date dialog, only the first listener is attached.
        if (degreeOptions == null || degreeOptions.size() <= 0){
            degreeOptions.add("请选择学历");
            for (int i = 0;i < degreeNames.length;i++){
                degreeOptions.add(degreeNames[i]);
            }
        }
        if (degreePicker == null){
            if (context != null){
                 degreePicker = new DegreePickerDialog(context);
                degreePicker.setListener(onDegreeListener);
            }
        }
        degreePicker.show(degreeOptions);
    }

    /**
     * An empty verifyCode blocks the request and shows the data exception message instead.
     */
    public void submitVerify(String verifyCode, String educationJsonString, boolean mark) {
        if (!TextUtils.isEmpty(verifyCode)){
             model.saveVerify(verifyCode,educationJsonString,mark);
        }else {
            view.showMessage(context.getResources().getString(R.string.string_data_exception));
        }
    }

    //获取基本配置信息
    public void loadEducationConfig(){
        model.loadEducationConfig();
    }
    @Override
    public void showEducationItems(List<EducationItemBean> educationItems) {
        view.showEducationItems(educationItems);
    }

    @Override
    public void showAmount(String amount) {
        view.showAmount(amount);
    }
    @Override
    public void showMessage(String message) {
        view.showMessage(message);
    }

    /**
     * The model uses code 0 for data errors and request exceptions, so their text is shown as is.
     * For other codes, an empty message is replaced by ErrorCodeUtils' text for the code as a
     * string; for example, 500 becomes "500".
     */
    @Override
    public void showError(int errorCode, String message) {
        if (errorCode == 0){
            view.showMessage(message);
        }else {
            if (TextUtils.isEmpty(message)){
                view.showMessage(ErrorCodeUtils.httpErrorCode(errorCode+""));
            }else {
                view.showMessage(message);
            }
        }
    }

    /**
     * Shows one fixed resource string, whatever the gateway reported.
     */
    @Override
    public void showNetworkFailure() {
        view.showMessage(context.getResources().getString(R.string.string_http_failure));
    }
}
