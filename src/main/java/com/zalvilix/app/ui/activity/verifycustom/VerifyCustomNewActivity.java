/*
 * Android screen that loads verification settings through a presenter and shows them as a
 * horizontally scrolling banner with a page indicator, lets the user pick a person to verify, and
 * starts a payment. initView wires the widgets and the banner. initData creates the presenter,
 * which gets this activity as its view and reports back through callbacks such as showVerifyList,
 * showNoNetwork and showFailure. Clicks either open other screens through goIntentActy or reach
 * startPay, which builds a BaseVerifyBean from itemType and hands it to presenter.gotoPayment.
 * Dialog callbacks keep a running customUnitPrice and decide itemType, and onActivityResult takes
 * back the chosen person and the detail screen's outcome.
 */
package com.zalvilix.app.ui.activity.verifycustom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.adapter.IndicatorAdapter;
import com.zalvilix.app.adapter.VerifyRollAdapter;
import com.zalvilix.app.entity.BaseVerifyBean;
import com.zalvilix.app.entity.HomeIndexConfigAuthorizeBean;
import com.zalvilix.app.entity.HomeIndexConfigBean;
import com.zalvilix.app.entity.VerifyAmountCustomBean;
import com.zalvilix.app.entity.VerifyCustomNewItemBean;
import com.zalvilix.app.entity.VerifyIndexConfigBean;
import com.zalvilix.app.entity.VerifyTimesInfoBean;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.ui.activity.verifyaccurate.VerifyAccurateView;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.views.MultipleStatusView;
import com.zalvilix.app.views.MyTxtEditHorView;
import com.zalvilix.app.views.dialog.VerifyCustomDialog;
import com.zalvilix.app.views.scaledRecyclerView.BannerLayoutManager;
import com.zalvilix.app.views.scaledRecyclerView.ScaledRecyclerAttacher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the banner's item-click listener, as the presenter's view and as the listener of the
 * custom verify dialog.
 */
public class VerifyCustomNewActivity extends BaseActivity implements VerifyRollAdapter.OnRollItemClickListener ,VerifyAccurateView,VerifyCustomDialog.VerifyCustomDialogListener{
    protected com.zalvilix.app.ui.activity.verifycustom.VerifyCustomPresenter presenter;
    /**
     * Filled from the result of request 0 in onActivityResult, then checked by the presenter and
     * forwarded to payment and to the detail screen.
     */
    protected String verifyName,verifyCode,isNewGraduate;
    /**
     * Comes from the request-0 result, defaults to 0, is passed on to the detail screen and is
     * reset to 0 when that screen returns 1001.
     */
    protected int num;
    private Button chooseButton,smsButton,qrButton,createModelButton;
    private TextView sureButton,authenMsgText,itemTitleText,itemRoleText,processText;
    private MyTxtEditHorView nameEdit;
    private VerifyTimesInfoBean timesInfo;
    private RecyclerView recyclerView,indicatorRecycler;
    private BannerLayoutManager bannerLayoutManager;
    private IndicatorAdapter indicatorAdapter;
    private VerifyRollAdapter rollAdapter;
    private List<VerifyAmountCustomBean> itemList;
    private HomeIndexConfigAuthorizeBean authorizeBean;
    private List<HomeIndexConfigBean> authorizeList;

    /**
     * Selects the payment branch in startPay and the role in getRoleCode: "6", "4" and "5" are
     * handled, and an empty value makes startPay stop with a toast.
     */
    private String itemType="";
    private String verifyTitle="";
    /**
     * Set by onSure and read by onDismissed, which then resets it, so a confirmation applies only
     * to the dialog session in which it happened.
     */
    private boolean payStarted=false;
    /**
     * Copied into itemType by onDismissed only when payStarted is true.
     */
    private String pendingItemType="";
    /**
     * Handed back to the presenter by onDismissed when the dialog closes without confirmation, and
     * kept across recreation under the key "amountItems".
     */
    private List<VerifyAmountCustomBean> amountList=new ArrayList<>();
    /**
     * Running sum kept by onAmountsVerify: checking 30 and then 20 gives 50, and unchecking 30
     * leaves 20. onSure passes it to the presenter as the price, and result 1001 resets it to 0.
     */
    private double customUnitPrice=0;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("itemList", (Serializable) itemList);
        outState.putSerializable("authorizeBean", authorizeBean);
        outState.putSerializable("authorizeList", (Serializable) authorizeList);
        outState.putString("verifyName", verifyName);
        outState.putString("verifyCode", verifyCode);
        outState.putString("isNewGraduate", isNewGraduate);
        outState.putString("itemType", itemType);
        outState.putString("verifyTitle", verifyTitle);
        outState.putSerializable("amountItems", (Serializable) amountList);
        outState.putDouble("customUnitPrice", customUnitPrice);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState!=null){
            itemList=(List<VerifyAmountCustomBean>)savedInstanceState.getSerializable("itemList");
            authorizeBean=(HomeIndexConfigAuthorizeBean)savedInstanceState.getSerializable("authorizeBean");
            authorizeList=(List<HomeIndexConfigBean>)savedInstanceState.getSerializable("authorizeList");
            verifyName=savedInstanceState.getString("verifyName","");
            verifyCode=savedInstanceState.getString("verifyCode","");
            isNewGraduate=savedInstanceState.getString("isNewGraduate","");
            itemType=savedInstanceState.getString("itemType","");
            verifyTitle=savedInstanceState.getString("verifyTitle","");
            amountList=(List<VerifyAmountCustomBean>)savedInstanceState.getSerializable("amountItems");
            customUnitPrice=savedInstanceState.getDouble("customUnitPrice",0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_custom;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarTitle(getResources().getString(R.string.string_verify_custom_new_title));
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);

        recyclerView = (RecyclerView)findViewById(R.id.rv_verify_custom);
        chooseButton=(Button)findViewById(R.id.btn_verify_custom_choose);
        smsButton=(Button)findViewById(R.id.btn_verify_custom_sms);
        qrButton=(Button)findViewById(R.id.btn_verify_custom_qr);
        sureButton=(TextView) findViewById(R.id.btn_verify_custom_sure);
        nameEdit=(MyTxtEditHorView)findViewById(R.id.tedit_verify_custom_name);
        authenMsgText=(TextView)findViewById(R.id.tv_verify_authen_msg);
        itemTitleText=(TextView)findViewById(R.id.tv_verify_custom_item_title);
        itemRoleText=(TextView)findViewById(R.id.tv_verify_custom_item_role);
        processText=(TextView)findViewById(R.id.tv_verify_custom_process);
        indicatorRecycler=(RecyclerView)findViewById(R.id.recycler_verify_indicator);
        createModelButton=(Button) findViewById(R.id.btn_create_new_model);

        chooseButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        qrButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        itemRoleText.setOnClickListener(this);
        processText.setOnClickListener(this);
        nameEdit.setMyOnClickListener(this);
        createModelButton.setOnClickListener(this);


        mMultipleStatusView=(MultipleStatusView)findViewById(R.id.verify_custom_multiple_status_view);

        final List<View> childs=new ArrayList<>();

        //横向
        bannerLayoutManager =new BannerLayoutManager(this,0);
        recyclerView.setLayoutManager(bannerLayoutManager);
        bannerLayoutManager.setItemSpace(1.3F);
        // The banner starts at its first item. The indicator later reads
        // bannerLayoutManager.getCurrentPosition() to follow it.
        bannerLayoutManager.setInitialPosition(0);


        final ScaledRecyclerAttacher boxAttacher=new ScaledRecyclerAttacher();
        boxAttacher.attach(recyclerView);

        rollAdapter=new VerifyRollAdapter();
        rollAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(rollAdapter);
    }

    @Override
    protected void initData() {
        presenter=new com.zalvilix.app.ui.activity.verifycustom.VerifyCustomPresenter(this,this,this);
        // The status view shows loading until a presenter callback replaces it with content, empty
        // or error.
        presenter.clearData();
        mMultipleStatusView.showLoading();
    }


    @Override
    protected void onClickView(int id) {
        switch (id) {
            case R.id.tedit_verify_custom_name:
                // Runs only for a logged-in, authenticated user. timesInfo stays null until
                // showVerifyList has found items.
                if (isLogin() && isAuthenSuccess())
                    presenter.openVerifyStatus(this, verifyCode,timesInfo);
                break;
            case R.id.btn_verify_custom_sms:
                if (isLogin() && isAuthenSuccess()) {
                    // Uses the authorize entry at index 1 when it exists and has an item type.
                    // Otherwise it falls back to type "3" with empty url and title. For example, a
                    // list of size 1 takes the fallback.
                    if (authorizeList == null || authorizeList.size() <= 1 || authorizeList.get(1)==null ||TextUtils.isEmpty(authorizeList.get(1).getItemType()))
                        goIntentActy(this, "3", "", "");
                    else
                        goIntentActy(this, authorizeList.get(1).getItemType(),authorizeList.get(1).getItemInnerUrl(),authorizeList.get(1).getItemTile());
                }
                break;
            case R.id.btn_verify_custom_qr:
                if (isLogin() && isAuthenSuccess()) {
                    // Same rule as the SMS button, but for the entry at index 2 with fallback type
                    // "2".
                    if (authorizeList == null || authorizeList.size() <= 2 ||authorizeList.get(2)==null ||TextUtils.isEmpty(authorizeList.get(2).getItemType()))
                        goIntentActy(this, "2", "", "");
                    else
                        goIntentActy(this, authorizeList.get(2).getItemType(),authorizeList.get(2).getItemInnerUrl(),authorizeList.get(2).getItemTile());
                }
                break;
            case R.id.tv_verify_custom_item_role:
                // Opens type "1" with the custom item's process URL, using the label's own trimmed
                // text as the title. Nothing happens when the URL is empty.
                if(!TextUtils.isEmpty(presenter.getCustomItem().getVerifyProcessUrl()))
                    goIntentActy(this, "1", presenter.getCustomItem().getVerifyProcessUrl(),itemRoleText.getText().toString().trim());
                break;
            case R.id.btn_create_new_model:
                presenter.showConfirmDialog(getString(R.string.string_create_model_hint),getString(R.string.string_know_dialog));
                break;
            case R.id.tv_verify_custom_process:
                if(!TextUtils.isEmpty(presenter.getCustomItem().getVerifyProcessUrl())) {
                    goIntentActy(this, "1", presenter.getCustomItem().getVerifyProcessUrl(), processText.getText().toString().trim());
                }
                break;
            case R.id.btn_verify_custom_sure:
                startPay();
                break;
        }
    }

    @Deprecated
    private void startPay(){
        if(isLogin()&&isAuthenSuccess()){
            if(presenter.checkInputValid(verifyName,verifyCode)){
                if(TextUtils.isEmpty(itemType)){
                    showToast(getResources().getString(R.string.string_custom_verify_choose_type));
                    return;
                }else{
                    // The verify list is replaced before a bean is added, so the payment carries
                    // exactly the bean built in this call.
                    presenter.setVerifyList(new ArrayList<BaseVerifyBean>());
                    BaseVerifyBean bean=new BaseVerifyBean();
                    if(TextUtils.equals(itemType,"6")){
                        // Type "6" needs more than one collected verify type. With one or none,
                        // the user gets a toast and no payment starts.
                        if(presenter.collectVerifyTypes()!=null&&presenter.collectVerifyTypes().size()>1) {
                            bean.setBaseVerifyCode(presenter.getVerifyTypesString());
                            bean.setBaseVerifyCodeList(presenter.collectVerifyTypes());
                            bean.setBaseVerifyTitleList(presenter.collectVerifyItems());
                            bean.setBaseVerifyName(verifyName + verifyTitle);
                            presenter.getVerifyList().add(bean);

                            presenter.gotoPayment(this,verifyName, presenter.getPrice(),presenter.getPrice(),getRoleCode(),bean,verifyTitle,verifyCode,isNewGraduate);
                        }else {
                            showToast(getResources().getString(R.string.string_custom_verify_type));
                            return;
                        }

                    }else if(TextUtils.equals(itemType,"4")||TextUtils.equals(itemType,"5")){
                        // Types "4" and "5" carry a single role code and the single chosen title,
                        // instead of the collected lists used by type "6".
                        bean.setBaseVerifyCode(presenter.getVerifyTypesString());
                        List<String> list=new ArrayList<>();
                        list.add(getRoleCode());
                        bean.setBaseVerifyCodeList(list);
                        List<String> titleList=new ArrayList<>();
                        titleList.add(verifyTitle);
                        bean.setBaseVerifyTitleList(titleList);
                        bean.setBaseVerifyName(verifyName + verifyTitle);
                        presenter.getVerifyList().add(bean);
                        presenter.gotoPayment(this,verifyName, presenter.getTotalAmount(), presenter.getTotalAmount(), getRoleCode(), bean, verifyTitle, verifyCode,isNewGraduate);
                    }
                }
            }
        }
    }

    /**
     * Maps "4" to stepOne and "5" to stepTwo. "6" and every other value, including an empty
     * itemType, map to stepThree.
     */
    protected String getRoleCode() {
        return TextUtils.equals(itemType,"6")?Constants.stepThree:(TextUtils.equals(itemType,"4")?Constants.stepOne:(TextUtils.equals(itemType,"5")?Constants.stepTwo:Constants.stepThree));
    }

    @Override
    public void showVerifyList() {
        mMultipleStatusView.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(presenter.getVerifyTitle()))
            setToolbarTitle(presenter.getVerifyTitle());
        authorizeBean=presenter.getAuthenBean();
        authorizeList=presenter.getHomeIndexConfigs();
        if(authorizeBean!=null&&authorizeList!=null) {
            if (authorizeList != null && authorizeList.size() > 0 && !TextUtils.isEmpty(authorizeList.get(0).getItemTile())) {
            }
            if (authorizeList != null && authorizeList.size() > 1 && !TextUtils.isEmpty(authorizeList.get(1).getItemTile()))
                smsButton.setText(authorizeList.get(1).getItemTile());
            if (authorizeList != null && authorizeList.size() > 2 && !TextUtils.isEmpty(authorizeList.get(2).getItemTile()))
                qrButton.setText(authorizeList.get(2).getItemTile());
            if (authorizeBean != null && !TextUtils.isEmpty(authorizeBean.getItemDetail()))
                authenMsgText.setText(authorizeBean.getItemDetail());
            if (authorizeBean != null && !TextUtils.isEmpty(authorizeBean.getItemTile()))
                nameEdit.setLtxt(authorizeBean.getItemTile());
        }

        List<VerifyIndexConfigBean> configList=presenter.getVerifyIndexConfigs();
        VerifyCustomNewItemBean customItem=presenter.getCustomItem();
        if(customItem!=null&&!TextUtils.isEmpty(customItem.getItemTitle()))
            itemTitleText.setText(customItem.getItemTitle());
        if(customItem!=null&&!TextUtils.isEmpty(customItem.getVerifyRole()))
            itemRoleText.setText(customItem.getVerifyRole());
        if(customItem!=null&&!TextUtils.isEmpty(customItem.getVerifyProcess()))
            processText.setText(customItem.getVerifyProcess());


        // The indicator is created with one slot per config entry, so the banner and indicator
        // counts match.
        rollAdapter.setData(this,presenter.getVerifyIndexConfigs());
        indicatorAdapter = new IndicatorAdapter(getmContext(), presenter.getVerifyIndexConfigs().size());

        indicatorRecycler.setLayoutManager(new LinearLayoutManager(getmContext(), LinearLayoutManager.HORIZONTAL, false));
        indicatorRecycler.setAdapter(indicatorAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The selected dot is updated whenever the scroll state changes, including when a
                // fling settles, and not on every scrolled pixel.
                indicatorAdapter.setSelectedIndex(bannerLayoutManager.getCurrentPosition());
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Items come from the query list of the third config entry. With fewer than three entries,
        // itemList keeps its earlier value, for example one restored from saved state.
        if(configList!=null&&configList.size()>2)
            itemList=configList.get(2).getQueryList();

        // Decides between content and empty. For example, two configs and no restored itemList
        // show the empty view.
        if(itemList!=null&&itemList.size()>0) {
            mMultipleStatusView.showContent();
            // timesInfo is read only when content is shown, and its tip becomes the hint of the
            // name field.
            timesInfo=presenter.getTimesInfo();
            if(timesInfo!=null&&!TextUtils.isEmpty(timesInfo.getVerifyTips()))
                nameEdit.getRightTextView().setHint(timesInfo.getVerifyTips());
        }else
            mMultipleStatusView.showEmpty();
    }

    @Override
    public void showLoading() {
        mMultipleStatusView.setVisibility(View.VISIBLE);
        mMultipleStatusView.showEmpty();
    }

    @Override
    public void showNoNetwork() {
        mMultipleStatusView.setVisibility(View.VISIBLE);
        mMultipleStatusView.showError();
    }

    @Override
    public void showFailure() {
        mMultipleStatusView.setVisibility(View.VISIBLE);
        mMultipleStatusView.showError();
    }

    @Override
    public void onNoNetWorkloading() {
        // Retrying after a network error reloads by calling clearData again, the same call
        // initData makes.
        presenter.clearData();
    }

    @Override
    public void showToast(String msg) {
        // Null or empty messages are dropped, so callers can pass presenter strings unchecked.
        if(!TextUtils.isEmpty(msg))
            ToastUtil.showToast(this, msg);
    }

    @Override
    public void onSure() {
        if(presenter.collectVerifyTypes()!=null&&presenter.collectVerifyTypes().size()>1) {
            payStarted=true;
            pendingItemType="6";
            presenter.dismissLoading();
            presenter.setPrice(customUnitPrice);
            presenter.showTotalPrice("" + presenter.getPrice(), sureButton, getResources().getString(R.string.string_custom_verify_payment));
        }else{
            showToast(getResources().getString(R.string.string_custom_verify_type));
        }
    }

    @Override
    public void onDismissed() {
        if(payStarted==false&&!TextUtils.equals(itemType,pendingItemType)){
        }
        if(presenter.collectVerifyTypes()!=null&&presenter.collectVerifyTypes().size()>1&&payStarted){
            itemType=pendingItemType;
        }else if(!TextUtils.isEmpty(itemType)&&payStarted==false){
            presenter.setAmountList(amountList);
        }
        payStarted=false;
    }

    @Override
    public void onAmountsVerify(List<VerifyAmountCustomBean> pendingAmounts, int checkIndex,boolean cheked,TextView amountTextView) {
        if(cheked==false){
            if(presenter.getVerifyAmounts()!=null&&presenter.getVerifyAmounts().size()>checkIndex)
                this.customUnitPrice-=presenter.parseAmount(presenter.getVerifyAmounts().get(checkIndex));
        }else{
            if(presenter.getVerifyAmounts()!=null&&presenter.getVerifyAmounts().size()>checkIndex)
                this.customUnitPrice+=presenter.parseAmount(presenter.getVerifyAmounts().get(checkIndex));
        }
        presenter.showAmount(amountTextView,this.customUnitPrice);
        presenter.setAmountList(pendingAmounts);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 returns the chosen person without checking resultCode. Any data overwrites all
        // four fields, and an empty name shows a toast and leaves the field text unchanged.
        if (requestCode == 0) {
            if(data!=null){
                verifyName=data.getStringExtra("verifyName");
                verifyCode=data.getStringExtra("verifyCode");
                isNewGraduate=data.getStringExtra("isNewGraduate");
                num=data.getIntExtra("num",0);
                if(!TextUtils.isEmpty(verifyName))
                    nameEdit.setRtxt(verifyName);
                else
                    showToast(getResources().getString(R.string.string_verify_code_null));
            }
        }else if(requestCode==1005){
            if(resultCode==2005) {
                finish();
            }else if(resultCode==2009){
                setResult(2010);
                finish();
            } else if (resultCode == 1001) {
                // Result 1001 resets the chosen type, person, amounts and price display, so the
                // next payment starts from nothing.
                itemType="";
                verifyName="";
                verifyCode="";
                isNewGraduate="";
                num=0;
                nameEdit.setRtxt("");
                presenter.setAmountList(new ArrayList<VerifyAmountCustomBean>());
                presenter.setTotalAmount(0.0);
                customUnitPrice=0;
                sureButton.setText(getResources().getString(R.string.string_custom_verify_payment));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onRollItemClick(String title, VerifyIndexConfigBean bean) {
        // The detail screen opens only after presenter.checkInputValid accepts the current name
        // and code. It uses request 1005 so that its outcome reaches onActivityResult.
        if(presenter.checkInputValid(verifyName,verifyCode)) {
            Intent intent=new Intent(getmContext(), VerifyCustomActivity.class);
            intent.putExtra("verifyName",verifyName);
            intent.putExtra("verifyCode",verifyCode);
            intent.putExtra("isNewGraduate",isNewGraduate);
            intent.putExtra("verifyTitle", title);
            intent.putExtra("configBean", bean);
            intent.putExtra("configAuthorizeBean",presenter.getAuthenBean());
            // The cast needs the presenter's list to be an ArrayList at runtime, otherwise it
            // throws ClassCastException.
            intent.putExtra("authorizeList", (ArrayList<HomeIndexConfigBean>)presenter.getHomeIndexConfigs());
            intent.putExtra("customNewItemBean",presenter.getCustomItem());
            intent.putExtra("num",num);
            // The hint is null when timesInfo has not been loaded yet.
            intent.putExtra("hint",timesInfo==null?null:timesInfo.getVerifyFreeTip());
            startActivityForResult(intent, 1005);
        }
    }
}
