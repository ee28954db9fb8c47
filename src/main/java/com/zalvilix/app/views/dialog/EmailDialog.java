/*
 * Shows a full-width dialog pinned to the bottom of the screen, with a RecyclerView of email
 * addresses above an address input field and add, delete and send buttons. Callers open it with
 * showWithEmails, whose show() call runs onCreate first, so every view exists before the add
 * button and the list are updated. Taps on the buttons and on the first row's add button are not
 * handled here but passed to the EmailDialogListener given to the constructor. The inner adapter
 * keeps the list reference the caller passed, so the rows show the caller's list.
 */
package com.zalvilix.app.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.zalvilix.app.R;
import com.zalvilix.app.util.NetworkUtils;
import com.zalvilix.app.views.MyTxtEditHorView;

import java.util.ArrayList;
import java.util.List;

public class EmailDialog extends Dialog implements View.OnClickListener {

    static int dialogTheme = R.style.MyDialog; //Dialog对话框的style
    private Context context;
    private RecyclerView emailRecycler;
    private MyTxtEditHorView emailEdit; //邮件地址输入框
    private ImageButton addEmailButton; //添加邮箱的按钮
    private Button deleteButton; //删除的按钮
    private Button sendButton; //发送按钮
    private EmailDialog.EmailDialogListener listener; //事件监听实例
    private boolean addEnabled; //是否添加邮箱的按钮
    /**
     * Holds the caller's own list after showWithEmails, not a copy; updateAddButton decides from
     * its size.
     */
    private List<String> emailList; //邮箱地址
    private EmailAdapter adapter; //邮箱地址适配器

    /**
     * Neither the back key nor a touch outside closes the dialog, because both cancel paths are
     * turned off here.
     */
    public EmailDialog(Context context, EmailDialogListener listener,boolean enabled) {
        super(context,dialogTheme);
        this.context = context;
        this.listener = listener;
        this.addEnabled = enabled;
        this.emailList = new ArrayList<>();
        setCancelable(false);
        setCanceledOnTouchOutside(false);//点击dialog边缘空白部分dialog不消失
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_send_email);

        // Stretches the window to the full screen width in pixels, lets its height follow the
        // content, and anchors it to the bottom edge.
        DisplayMetrics displayMetrics = NetworkUtils.getDisplayMetrics(getContext());
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(layoutParams);
        this.getWindow().setGravity(Gravity.BOTTOM);

        emailRecycler = (RecyclerView) findViewById(R.id.recy_email_dialog);
        emailEdit = (MyTxtEditHorView) findViewById(R.id.tedit_add_email);
        addEmailButton = (ImageButton) findViewById(R.id.ibt_add_email);
        deleteButton = (Button) findViewById(R.id.btn_dialog_delete);
        sendButton = (Button) findViewById(R.id.btn_dialog_send_email);
        addEmailButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    /**
     * Reads the input field's value through getReditTxt; emailEdit is only assigned in onCreate,
     * so this needs the dialog to have been shown once.
     */
    public String getEmail(){
        return emailEdit.getReditTxt();
    }

    public void clearEmail(){
        emailEdit.setREdittxt("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_add_email:
                if(listener != null)
                    listener.onAddEmail();
                break;
            case R.id.btn_dialog_delete:
                // The soft keyboard is closed before the listener runs for delete, and likewise
                // for send below.
                hideKeyboard(emailEdit);
                if (listener != null)
                    listener.onDeleteEmail();
                break;
            case R.id.btn_dialog_send_email:
                hideKeyboard(emailEdit);
                if (listener != null)
                    listener.onSendEmail();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the add button only when enabled is true and there are no addresses yet. With enabled
     * true and two addresses, or with enabled false, the button becomes INVISIBLE, keeping its
     * space, and both texts of the input field are cleared.
     */
    public void updateAddButton(boolean enabled) {
        if (enabled && (emailList == null || emailList.size() <= 0))
            addEmailButton.setVisibility(View.VISIBLE);
        else {
            addEmailButton.setVisibility(View.INVISIBLE);
            emailEdit.setREdittxt("");
            emailEdit.setLtxt("");
        }
    }

    /**
     * 隐藏键盘
     *
     * @param view 调用dialog的view
     */
    public static void hideKeyboard(View view) {
        // Hides the keyboard for the window that the given view's token belongs to.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showWithEmails(List<String> emails, boolean enabled) {
        // show() must come first: the first show runs onCreate, which creates the views that
        // updateAddButton and refreshEmails use.
        show();
        this.emailList = emails;
        this.addEnabled = enabled;
        updateAddButton(enabled);
        refreshEmails(emails);
    }

    /**
     * The first call builds the adapter and a vertical LinearLayoutManager; later calls only swap
     * the adapter's list and redraw every row with notifyDataSetChanged.
     */
    public void refreshEmails(List<String> emails) {
        if (adapter == null && context != null) {
            adapter = new EmailAdapter(emails);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            emailRecycler.setLayoutManager(layoutManager);
            emailRecycler.setAdapter(adapter);
        } else {
            adapter.setEmails(emails);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * One row per address; the row count is the list size, or 0 when the list is null.
     */
    private class EmailAdapter extends RecyclerView.Adapter {

        private List<String> emails;

        public EmailAdapter(List<String> emails) {
            this.emails = emails;
        }

        public void setEmails(List<String> emails) {
            this.emails = emails;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            return new EmailDialog.EmailAdapter.EmailViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_dialog_add_email_recy, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Every row sets both the label and the add button's visibility, because recycled
            // holders keep whatever the previous row set. Row 0 gets the addressee label and a
            // visible add button; in a list of three, rows 1 and 2 get an empty label and a GONE
            // button.
            if (emails != null && emails.size() > 0) {
                if (position == 0) {
                    ((EmailDialog.EmailAdapter.EmailViewHolder) holder).getEmailView().setLtxt(context.getResources().getString(R.string.string_email_addressee));
                    ((EmailDialog.EmailAdapter.EmailViewHolder) holder).getAddButton().setVisibility(View.VISIBLE);
                } else {
                    ((EmailDialog.EmailAdapter.EmailViewHolder) holder).getEmailView().setLtxt("");
                    ((EmailDialog.EmailAdapter.EmailViewHolder) holder).getAddButton().setVisibility(View.GONE);
                }
                ((EmailDialog.EmailAdapter.EmailViewHolder) holder).getEmailView().setRtxt(emails.get(position));
                ((EmailDialog.EmailAdapter.EmailViewHolder) holder).getAddButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null)
                            listener.onAddressClick();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return emails == null ? 0 : emails.size();
        }

        class EmailViewHolder extends RecyclerView.ViewHolder {
            MyTxtEditHorView emailView;
            ImageButton addButton;

            public EmailViewHolder(View itemView) {
                super(itemView);
                emailView = (MyTxtEditHorView) itemView.findViewById(R.id.tedit_email_addressee);
                addButton = (ImageButton) itemView.findViewById(R.id.ibt_item_add_email);
            }

            public MyTxtEditHorView getEmailView() {
                return emailView;
            }

            public ImageButton getAddButton() {
                return addButton;
            }
        }
    }

    /**
     * onAddEmail answers the add button beside the input field, onDeleteEmail and onSendEmail the
     * two bottom buttons, and onAddressClick the first row's add button.
     */
    public interface EmailDialogListener {
        void onAddEmail();

        void onDeleteEmail();

        void onSendEmail();

        void onAddressClick();
    }
}
