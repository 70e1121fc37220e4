/*
 * Lets a merchant fill in or edit a voucher draft (name, count, validity days, usage notes) and
 * then hand it back to the caller or on to PublishmentActivity. onCreate reads the optional
 * "source" extra and any saved draft, then loads the config limits from LocalDataCenterHelper, and
 * only then builds the views. That order matters because initBaseView prefills the form from the
 * draft and clamps defaults and hints to the config. The title-bar check button validates the
 * form, saves the draft locally, and either starts PublishmentActivity (for source "entry") or
 * returns RESULT_OK. The bottom button clears the draft, and both back routes go through goBack,
 * which asks for confirmation only when hasInputData sees edits.
 */
package com.lorrezo.m.storenews.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alipay.m.common.component.BaseMerchantFragmentActivity;
import com.alipay.m.common.monitor.MonitorFactory;
import com.alipay.m.infrastructure.AlipayMerchantApplication;
import com.alipay.m.infrastructure.log.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.monitor.track.TrackPageConfig;
import com.lorrezo.android.app.storenews.R;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedConfigResponse;
import com.lorrezo.android.app.storenews.rpc.StoreNewsSpmID;
import com.lorrezo.android.bizcommon.basedatamng.common.helper.MerchantMiHelper;
import com.lorrezo.android.bizcommon.floatlayer.bean.ContentModel;
import com.lorrezo.android.bizcommon.floatlayer.bean.FloatData;
import com.lorrezo.android.bizcommon.floatlayer.service.FloatLayerService;
import com.lorrezo.m.storenews.model.TicketsInfo;
import com.lorrezo.m.storenews.util.APNoticePopDialogHelper;
import com.lorrezo.m.storenews.util.LocalDataCenterHelper;
import com.lorrezo.m.storenews.widget.ContainsEmojiEditText;
import com.lorrezo.m.ui.xiaomi.MerchantMiCustomizer;
import com.lorrezo.m.ui.xiaomi.MerchantMiTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CreateTicketsActivity extends BaseMerchantFragmentActivity implements TrackPageConfig {

    // 基础信息
    private MerchantMiTitleBar mLorrezoTitleBar;
    // 代金券填写信息
    private ContainsEmojiEditText ticketName; 
    private EditText       limitTimes;               // 限制张数
    private APTextView     textAmount              = null;   // 字数显示
    private EditText       validDate;                // 代金券有效期时间      
    private APEditText     extData;                  // 使用须知 
    // 按钮
    private Button         confirmButton;            // 完成按钮       
    // 信息提示
    private APTextView     ticketUseHint;            // 使用须知提示
    private APTextView     ticketUseLink;            // 详情超链接
    private APRelativeLayout ticketUseContainer;     // 使用须知容器

    /**
     * The launching intent, or a new one built on first use. The same object is either returned as
     * result data or retargeted to start PublishmentActivity, so its extras travel along.
     */
    private Intent         intent                  = null;
    /**
     * Draft loaded from local storage. Non-null means edit mode, which prefills the form, shows
     * the bottom button and sets the baseline for hasInputData.
     */
    private TicketsInfo    ticketVO                = null;
    /**
     * Holds voucherLimit and voucherValidDays and may be null. In that case validation falls back
     * to caps of 30 and 7, and no hints or numeric text watchers are attached.
     */
    private FeedConfigResponse feedConfigResponse         = null;
    /**
     * Assigned after initBaseView returns. The listeners read it only when clicked, by which time
     * it is set.
     */
    Activity               mContext                = null;   
    // 显示默认次数
    private int defaultLimit = 10;
    /**
     * Together with defaultLimit, these are the prefill values for a new draft. initBaseView
     * lowers them to the config maxima, and hasInputData then uses them as the unchanged baseline.
     */
    private int defaultValiddata = 3;
    
    /**
     * Only the value "entry" makes a successful save start PublishmentActivity; any other value
     * returns a result instead.
     */
    private String source="";
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_tickets_activity);
        // Must run before initBaseView, which prefills the form from ticketVO.
        initparams();
        // Loaded before initBaseView because the hints, the text watchers and the default clamping
        // all read it.
        feedConfigResponse = LocalDataCenterHelper.getInstance().getDefaultConfigFromLocal();  // 获取发券配置全局数据
        initBaseView();
        mContext=this;
        setPageSpmid(getPageSpmId());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 初始化界面参数,用于区分是编辑状态还是新建状态
     */
    private void initparams(){
        intent = getIntent();
        if (intent != null) {
            if (intent.getExtras() != null){
                // A missing key leaves source null, which does not equal "entry" and so takes the
                // return-result path.
                source = intent.getExtras().getString("source"); 
            }  
        }
        // A non-null value here switches initBaseView into edit mode.
        ticketVO = LocalDataCenterHelper.getInstance().getSelectedTicketsFromLocal();
    }
    
    @Override
    protected void onResume() {
        super.onResume();

        // Only logs; the form stays usable with the fallback caps used during validation.
        if (feedConfigResponse == null) {
            LogCatLog.e("CreateTicketsActivity", "券基础数据获取异常");
            return;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 完成基本View构造
     */
    private void initBaseView() {
        // step1 初始化标题栏
        mLorrezoTitleBar = (MerchantMiTitleBar) findViewById(R.id.main_titleBar);
        // Hides the keyboard first, because goBack may show a confirm dialog or finish at once.
        mLorrezoTitleBar.getBackButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput(view);
                goBack();
            }

        });
        mLorrezoTitleBar.setRightButtonIcon(getResources().getDrawable(R.drawable.icon_hook));
        MonitorFactory.setViewSpmTag(StoreNewsSpmID.STORENEWS_CREATE_COUPON_PAGE_QUEDING, mLorrezoTitleBar.getRightButton());
        mLorrezoTitleBar.setRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MonitorFactory.behaviorClick(mContext, StoreNewsSpmID.STORENEWS_CREATE_COUPON_PAGE_QUEDING);
                
                // The name is required; empty text stops the save with a centred toast.
                if(StringUtils.isEmpty(ticketName.getText().toString())){
                    Toast toast = Toast.makeText(CreateTicketsActivity.this, "请填写券名称", Toast.LENGTH_LONG);  
                    toast.setGravity(Gravity.CENTER, 0, 0);  
                    toast.show();
                    return ;
                }
                
                // -1 marks "not parsed". A non-numeric entry keeps it, and the check below rejects
                // it just like an over-limit value. E.g. with voucherLimit 20, "25" is rejected
                // and "20" passes.
                int realCount = -1;
                if(StringUtils.isNotEmpty(limitTimes.getText().toString())){
                    try {
                        realCount = Integer.parseInt(limitTimes.getText().toString());
                    } catch (Exception e) {
                        LogCatLog.e("createticketsactivity", e.toString());
                    }
                    // 30 is the cap when no config was loaded; otherwise the config's voucherLimit
                    // replaces it.
                    int voucherLimit = 30;
                    if (feedConfigResponse != null && StringUtils.isNotBlank(feedConfigResponse.voucherLimit + "") ){
                        voucherLimit = feedConfigResponse.voucherLimit;
                    }
                    
                    if(realCount > voucherLimit || realCount == -1){
                        Toast toast = Toast.makeText(CreateTicketsActivity.this, "发券份数最多" + voucherLimit
                            + "份", Toast.LENGTH_SHORT);  
                        toast.setGravity(Gravity.CENTER, 0, 0);  
                        toast.show();
                        return ;
                    }
                }else{
                    if(StringUtils.isEmpty(limitTimes.getText().toString())){
                        
                        Toast toast = Toast.makeText(CreateTicketsActivity.this, "发券份数不能为空", Toast.LENGTH_SHORT);  
                        toast.setGravity(Gravity.CENTER, 0, 0);  
                        toast.show();
                        return ;
                    }
                }
                // Reset to -1 so that a failed parse of the validity days is caught the same way.
                realCount = -1;
                if(StringUtils.isNotEmpty(validDate.getText().toString())){
                    try {
                        realCount = Integer.parseInt(validDate.getText().toString());
                    } catch (Exception e) {
                        LogCatLog.e("createticketsactivity", e.toString());
                    }
                    // 7 days is the cap without config, and the config's voucherValidDays
                    // overrides it. No lower bound is checked here; the text watcher, when
                    // attached, clears a lone "0".
                    int voucherValidDays = 7;
                    if (feedConfigResponse != null && StringUtils.isNotBlank(feedConfigResponse.voucherValidDays + "") ){
                        voucherValidDays = feedConfigResponse.voucherValidDays;
                    }
                    
                    if(realCount > voucherValidDays || realCount == -1){
                        
                        Toast toast = Toast.makeText(CreateTicketsActivity.this, "动态发布后券有效期最多" + voucherValidDays + "天", Toast.LENGTH_SHORT);  
                        toast.setGravity(Gravity.CENTER, 0, 0);  
                        toast.show();
                        return ;
                    }
                }else{
                    
                    if(StringUtils.isEmpty(validDate.getText().toString())){
                        Toast toast = Toast.makeText(CreateTicketsActivity.this, "券有效期不能为空", Toast.LENGTH_SHORT);  
                        toast.setGravity(Gravity.CENTER, 0, 0);  
                        toast.show();
                        return ;                        
                    }
                } 
                if (ticketVO == null) {
                    ticketVO = new TicketsInfo();
                }
                // Both numbers already parsed during validation, so the parses below succeed. Any
                // exception in this block is only logged and the activity stays open.
                try {
                    if (intent == null){
                        intent = new Intent();
                        intent.setClass(CreateTicketsActivity.this, PublishmentActivity.class);
                    }
                    ticketVO.title = ticketName.getText().toString();
                    ticketVO.maxNumber = Integer.parseInt(limitTimes.getText().toString());
                    ticketVO.validate = Integer.parseInt(validDate.getText().toString());
                    ticketVO.extInfo = extData.getText().toString();
                    // 保存信息到本地
                    LocalDataCenterHelper.getInstance().saveSelectedTicketsToLocal(ticketVO);
                    hideSoftInput(view);
                    // For source "entry" the same intent is retargeted and started; otherwise it
                    // goes back as RESULT_OK data. Both paths rely on the draft already saved
                    // above.
                    if (StringUtils.equals(source, "entry")){
                        intent.setClass(CreateTicketsActivity.this, PublishmentActivity.class);
                        mContext.startActivity(intent);
                        finish();
                    }else{
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (Exception e) {
                    LogCatLog.e("createticketsactivity", e.toString());
                }
            }
        });
        
        // Whether the Mi menu shows, and the URL it opens, both come from MerchantMiHelper, keyed
        // by the same id and this page's spm id.
        mLorrezoTitleBar.setMerchantMiCustomizer(new MerchantMiCustomizer(
               "30000029", StoreNewsSpmID.STORENEWS_CREATE_COUPON_PAGE) {
            @Override
            public boolean showMiMenu(){
                return MerchantMiHelper.getInstance().judgeMiShow("30000029", StoreNewsSpmID.STORENEWS_CREATE_COUPON_PAGE);
            }
            @Override
            public String getMiUrlWhenClick() {
                return MerchantMiHelper.getInstance().getMiOpenUrl("30000029", StoreNewsSpmID.STORENEWS_CREATE_COUPON_PAGE);
            }
        });
        mLorrezoTitleBar.addMiMenu(MerchantMiTitleBar.STYLE_RED, MerchantMiTitleBar.POSITION_LEFT);
        
        // 步骤2初始化券信息部分
        ticketName = (ContainsEmojiEditText) findViewById(R.id.ticket_name);
        limitTimes = (EditText) findViewById(R.id.limit_times);

        // 步骤三 获取编辑框的文本数
        textAmount = (APTextView) findViewById(R.id.text_amount);
        validDate = (EditText) findViewById(R.id.date);
        // Attached only when config exists. Their maxValue argument is read only by type 3, so for
        // these two fields the watchers just clear a text that is exactly "." or "0".
        if (feedConfigResponse != null) {
          limitTimes.addTextChangedListener(new EditChangedListener(limitTimes, 1, feedConfigResponse.voucherLimit));
          validDate.addTextChangedListener(new EditChangedListener(validDate, 2, feedConfigResponse.voucherValidDays));
        }
        
        // 步骤三初始化提示文字信息
        ticketUseHint = (APTextView) findViewById(R.id.ticket_user_link);
        MonitorFactory.setViewSpmTag(StoreNewsSpmID.STORENEWS_CREATE_COUPON_PAGE_COUPON_USER_INFO, ticketUseHint);
        ticketUseHint.setClickable(true);
        // ticketUseContainer is assigned further down in this method. The listener reads it at
        // click time, after initBaseView has finished.
        ticketUseHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ticketUseContainer.setVisibility(View.VISIBLE);
                ticketUseHint.setVisibility(View.GONE);
                MonitorFactory.behaviorClick(mContext, StoreNewsSpmID.STORENEWS_CREATE_COUPON_PAGE_COUPON_USER_INFO);
            }
        });
        
        // Hints show the config maxima, e.g. "最多20份" when voucherLimit is 20.
        if (feedConfigResponse != null) {
            limitTimes.setHint("最多" + feedConfigResponse.voucherLimit + "份");
            validDate.setHint("最多" + feedConfigResponse.voucherValidDays + "天");
        }
        
        // 步骤四 初始化使用详情
        ticketUseContainer = (APRelativeLayout) findViewById(R.id.ticket_user_info_container);
        extData = (APEditText) findViewById(R.id.ext_dt);
        // Type 3 caps the notes at 100 characters and updates the remaining-count label
        // textAmount.
        extData.addTextChangedListener(new EditChangedListener(extData, 3, 100));
        ticketUseLink = (APTextView) findViewById(R.id.userinfo_link);
        ticketUseLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showUseGuideFloat();
            }
        });

        // 底部完成按钮
        confirmButton = (Button) findViewById(R.id.confirmButton);
        // Clears every field and the saved draft (by saving null), then returns RESULT_OK.
        // Resetting the text also runs the attached watchers.
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput(view);
                ticketName.setText("");
                limitTimes.setText("");
                validDate.setText("");
                extData.setText("");
                if (intent == null){
                    intent = new Intent();
                    intent.setClass(CreateTicketsActivity.this, PublishmentActivity.class);
                }
                LocalDataCenterHelper.getInstance().saveSelectedTicketsToLocal(null);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    
        // 默认状态
        if (ticketVO != null) {
           
            // Edit mode: fills the form from the draft and shows the bottom button. The draft
            // values also become the baseline for hasInputData.
            ticketName.setText(ticketVO.title);
            ticketName.setSelection(ticketVO.title.length());    // 输入光标放于最后      
            validDate.setText(ticketVO.validate + "");
            limitTimes.setText(ticketVO.maxNumber + "");
            extData.setText(ticketVO.extInfo);
            confirmButton.setVisibility(View.VISIBLE);
        } else {

            // New draft: each default is lowered to the config maximum when that is smaller. E.g.
            // voucherLimit 5 turns defaultLimit 10 into 5, while voucherLimit 30 leaves it at 10.
            if (feedConfigResponse != null && StringUtils.isNotBlank(feedConfigResponse.voucherLimit + "")  ){
                defaultLimit = (defaultLimit > feedConfigResponse.voucherLimit) ? feedConfigResponse.voucherLimit : defaultLimit;
            }
            
            if (feedConfigResponse != null && StringUtils.isNotBlank(feedConfigResponse.voucherValidDays + "")  ){
                defaultValiddata = (defaultValiddata > feedConfigResponse.voucherValidDays) ? feedConfigResponse.voucherValidDays : defaultValiddata;
            }
            
            // This text must equal the default values exactly, since hasInputData compares the
            // fields with them as strings.
            validDate.setText(defaultValiddata + "");
            limitTimes.setText(defaultLimit + "");
        }


    }

    @Override
    public String getPageSpmId() {
        return StoreNewsSpmID.STORENEWS_CREATE_COUPON_PAGE;
    }

    /**
     * No extra tracking parameters are supplied for this page.
     */
    @Override
    public Map<String, String> getExtParam() {
        return null;
    }

    @Override
    public boolean isTrackPage() {
        return true;
    }

    /**
     * 显示使用详情浮层
     */
    private void showUseGuideFloat() {
        // A single content model, whose background image is named "store_coupon_use_info", makes
        // up the whole float layer.
        FloatData floatData = new FloatData();
        List<ContentModel> list = new ArrayList<ContentModel>();
        ContentModel model = new ContentModel();
        model.setBackgroudImage("store_coupon_use_info");
        list.add(model);
        floatData.setContentModels(list);

        // The service is looked up by its interface name from the micro application context each
        // time the link is tapped.
        FloatLayerService floatService = (FloatLayerService) AlipayMerchantApplication.getInstance()
                .getMicroApplicationContext().getExtServiceByInterface(FloatLayerService.class.getName());
        floatService.showFloatByFloatModel(mContext, floatData, null);
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInput(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The tapped view's window token selects the window whose keyboard is hidden.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 返回事件
     */
    private void goBack() {
        // With edits present, confirming "退出" finishes and cancelling keeps the screen; with no
        // edits it finishes at once. Nothing is saved on this path.
        if (mContext != null) {
            if (hasInputData()) {
                APNoticePopDialogHelper.ConfirmClick confirmclick = new APNoticePopDialogHelper.ConfirmClick() {
                    @Override
                    public void doPositiveClick(String selData) {                       
                        finish();
                    }

                    @Override
                    public void doNegativeClick() {

                    }
                };

                new APNoticePopDialogHelper(mContext).showAlertDialog(null, "退出此次编辑？", "退出", "取消", confirmclick);
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to goBack, so unsaved edits get the same
        // confirmation as the title-bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * 是否有内容改动
     */
    private boolean hasInputData(){

        
        // E.g. with a draft maxNumber of 8, " 8 " trims to "8" and counts as unchanged, while "9"
        // counts as a change.
        boolean result = false;
         
        // A field counts as changed only if its trimmed text is non-empty and differs, ignoring
        // case, from its baseline. The baseline is the draft in edit mode, else the defaults (empty
        // for name and notes). E.g. count "10" with default 10 is unchanged.
        result = (ticketName.getText().toString().trim().length() > 0 && (ticketVO == null || !StringUtils.equalsIgnoreCase(ticketName.getText().toString().trim(), ticketVO.title)))
                || ((limitTimes.getText().toString().trim().length() > 0 && ticketVO == null && !StringUtils.equalsIgnoreCase(limitTimes.getText().toString().trim(), defaultLimit + "")) || (limitTimes.getText().toString().trim().length() > 0 && ticketVO != null && !StringUtils.equalsIgnoreCase(limitTimes.getText().toString().trim(), ticketVO.maxNumber + "")))
                || ((validDate.getText().toString().trim().length() > 0 && ticketVO == null && !StringUtils.equalsIgnoreCase(validDate.getText().toString().trim(), defaultValiddata + "")) || (validDate.getText().toString().trim().length() > 0 && ticketVO != null && !StringUtils.equalsIgnoreCase(validDate.getText().toString().trim(), ticketVO.validate + "")))
                || (extData.getText().toString().trim().length() > 0 && (ticketVO == null || !StringUtils.equalsIgnoreCase(extData.getText().toString().trim(), ticketVO.extInfo + "")));

        return result;
    }

    
    /**
     * 编辑框的过滤监听
     */
    class EditChangedListener implements TextWatcher {
        private EditText currentEdit;
        /**
         * Holds the sequence passed to beforeTextChanged. afterTextChanged checks that it is
         * non-null and reads its length.
         */
        private CharSequence temp = null;
        private int editStart;      
        private int editEnd;
        /**
         * Applies only to type 0, while maxValue applies only to type 3.
         */
        private final int charMaxNum = 20;
        private int maxValue;
        /**
         * Selects the behaviour: 0 truncates past 20 characters, 3 counts and caps the notes
         * field, and every non-zero type clears a text that is exactly "." or "0".
         */
        private int type = 0;
        public EditChangedListener(EditText currentEdit,int type,int maxValue){
            this.currentEdit = currentEdit;
            this.maxValue = maxValue;
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { 
            try {
            // Reads extData directly rather than currentEdit. The label shows maxValue minus the
            // length, red at exactly zero, and resets to the default colour on each change. E.g.
            // with a maximum of 100 and 97 characters it shows "3".
            if (type == 3){
                int length = 0;
                Editable tempdata = null;
                int maxValue = this.maxValue;
                if (extData != null && extData.getText() != null){
                    length = extData.getText().toString().length();
                    tempdata = extData.getText();
                    textAmount.setVisibility(View.VISIBLE);
                    textAmount.setTextColor(getResources().getColor(R.color.desc_default));
                }else{
                    return;
                }
                
                if ((maxValue - length) == 0){
                    textAmount.setText(0 + "");
                    textAmount.setTextColor(getResources().getColor(R.color.red));
                }else{
                    textAmount.setText((maxValue - length) + "");
                }
     
            
                // A paste past the cap is cut to the first maxValue characters. setText re-enters
                // this watcher, which then shows "0" in red. The old cursor end is clamped to the
                // new length.
                if(length > this.maxValue){                  
                    int selEndIndex = Selection.getSelectionEnd(tempdata);
                    String str = tempdata.toString();
                    //截取新字符串
                    String newStr = str.substring(0,this.maxValue);
                    extData.setText(newStr);
                    tempdata = extData.getText();
                    //新字符串的长度
                    int newLen = tempdata.length();
                    //旧光标位置超过字符串长度
                    if(selEndIndex > newLen){
                        selEndIndex = tempdata.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(tempdata, selEndIndex);
                }
            }
            }catch (Exception e) {
                LogCatLog.e("CreateTicketsActivity", e.toString());
            }
            
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // The positions are read after the change; type 0 uses them to cut the character
                // before the cursor.
                editStart = currentEdit.getSelectionStart(); 
                editEnd = currentEdit.getSelectionEnd(); 
                if (this.type == 0){
                    // Over 20 characters: shows a toast, deletes from one before the cursor start
                    // to the selection end, writes the text back and restores the cursor to the
                    // old start.
                    if (temp.length() > charMaxNum) {
                        Toast.makeText(CreateTicketsActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_LONG).show();
                        s.delete(editStart-1, editEnd);
                        int tempSelection = editStart;
                        currentEdit.setText(s);
                        currentEdit.setSelection(tempSelection);
                    }
                }else{
                    // E.g. typing "0" into an empty count leaves "0", which is cleared. Deleting
                    // "1" from "10" is cleared the same way. "10" stays, since only the whole text
                    // is compared.
                    if (temp != null && temp.length() > 0 && (StringUtils.equalsIgnoreCase(".", s. toString()) || StringUtils.equalsIgnoreCase("0", s. toString()))){
                        currentEdit.setText("");
                        currentEdit.setSelection(0);
                    }
                
                }
           } catch (Exception e) {
               LogCatLog.e("CreateTicketsActivity", e.toString());
           }
        }
    }

}
