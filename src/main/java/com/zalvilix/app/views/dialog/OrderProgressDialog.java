/*
 * Shows a full-width dialog with an order's title, a title image and up to four progress steps in
 * fixed rows. showProgress maps the list items, in order, onto rows one to four, blanks the rows
 * it has no items for, and loads the title image. The close icon dismisses the dialog and then
 * notifies the listener, if one is set.
 */
package com.zalvilix.app.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.OrderProgressBean;
import com.zalvilix.app.util.NetworkUtils;
import com.zalvilix.app.util.image.ImageLoader;
import com.zalvilix.app.views.RelItemOrderPro;

import java.util.List;

public class OrderProgressDialog extends Dialog implements View.OnClickListener {

    static int themeResId = R.style.MyDialog;
    private TextView titleText;
    private ImageView titleImage;
    /**
     * The rows are filled in a fixed order: waitPayItem is step 1, payOkItem step 2, verifyingItem
     * step 3 and finishItem step 4.
     */
    private RelItemOrderPro finishItem,verifyingItem,payOkItem,waitPayItem;
    private ImageView closeImage;
    private OrderProgressListener listener;

    public interface OrderProgressListener{
        void onClose2();
    }

    public OrderProgressDialog(Context context) {
        super(context, themeResId);
    }


    public void setListener(OrderProgressListener listener) {
        this.listener = listener;
    }

    public void showProgress(String testTitle, List<OrderProgressBean.OrderProgressItem> list, String titleImageUrl){

        // A null or empty list returns without showing anything.
        if(list==null || list.size()<=0)
            return;
        // show() comes before the row updates because the rows are only found in onCreate.
        this.show();

        titleText.setText(testTitle);

        // A list of size n fills the first n rows with each item's name and status and gives the
        // remaining rows empty strings with their step number. For example, two items fill rows 1
        // and 2 and blank rows 3 and 4. A list of more than four items matches no branch, so the
        // rows keep their earlier content and only the title and image change.
        if(list!=null && list.size()==1){
            // Only the first row goes through setOrderisOkNotTv. Step numbers are passed as the
            // strings "1" to "4".
            waitPayItem.setOrderisOkNotTv(list.get(0).getProcessName(),list.get(0).getProcessStatus(),1+"");
            payOkItem.setOrderisOk("","",2+"");
            verifyingItem.setOrderisOk("","",3+"");
            finishItem.setOrderisOk("","",4+"");
        }

        if(list!=null && list.size()==2){
            waitPayItem.setOrderisOkNotTv(list.get(0).getProcessName(),list.get(0).getProcessStatus(),1+"");
            payOkItem.setOrderisOk(list.get(1).getProcessName(),list.get(1).getProcessStatus(),2+"");
            verifyingItem.setOrderisOk("","",3+"");
            finishItem.setOrderisOk("","",4+"");
        }

        if(list!=null && list.size()==3){
            waitPayItem.setOrderisOkNotTv(list.get(0).getProcessName(),list.get(0).getProcessStatus(),1+"");
            payOkItem.setOrderisOk(list.get(1).getProcessName(),list.get(1).getProcessStatus(),2+"");
            verifyingItem.setOrderisOk(list.get(2).getProcessName(),list.get(2).getProcessStatus(),3+"");
            finishItem.setOrderisOk("","",4+"");
        }

        if(list!=null && list.size()==4){
            waitPayItem.setOrderisOkNotTv(list.get(0).getProcessName(),list.get(0).getProcessStatus(),1+"");
            payOkItem.setOrderisOk(list.get(1).getProcessName(),list.get(1).getProcessStatus(),2+"");
            verifyingItem.setOrderisOk(list.get(2).getProcessName(),list.get(2).getProcessStatus(),3+"");
            finishItem.setOrderisOk(list.get(3).getProcessName(),list.get(3).getProcessStatus(),4+"");
        }

        // The image URL is handed to ImageLoader together with R.drawable.icon_order_over_all.
        loadTitleImage(titleImage,titleImageUrl);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_progress);
        DisplayMetrics dm = NetworkUtils.getDisplayMetrics(getContext());
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dialog spans the full screen width and wraps its content in height.
        params.width = dm.widthPixels;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        titleText = (TextView)this.findViewById(R.id.tv_dialog_order_title);
        titleImage = (ImageView) this.findViewById(R.id.iv_dialog_order_title);
        finishItem = (RelItemOrderPro)findViewById(R.id.rel_order_pro_finish);
        verifyingItem = (RelItemOrderPro)findViewById(R.id.rel_order_pro_verifing);
        payOkItem = (RelItemOrderPro)findViewById(R.id.rel_order_pro_pay_ok);
        waitPayItem = (RelItemOrderPro)findViewById(R.id.rel_order_pro_wait_pay);
        closeImage=(ImageView)findViewById(R.id.iv_order_pro_close);

        closeImage.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_order_pro_close:
                if(this.isShowing()){
                    this.dismiss();
                }
                // The listener is optional and is called after the dialog closes.
                if(listener!=null)
                listener.onClose2();
                 break;
        }
    }


    public void loadTitleImage(ImageView iv, String path) {
        ImageLoader.getInstance().displayUrl(path, iv, R.drawable.icon_order_over_all);
    }

}
