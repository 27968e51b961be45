package com.zendeza.derivative.im;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendeza.derivative.DerivativeApplication;
import com.zendeza.derivative.R;
import com.zendeza.derivative.activity.LoginActivity;
import com.zendeza.derivative.info.IMGoodsInfo;
import com.zendeza.derivative.toolUtil.LogUtil;
import core.HttpRequest;
import imageloader.ImageLoader;
import request.Request.HttpMethod;
import app.session.AppConstants;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;
import io.rong.message.SuspendMessage;
import io.rong.message.TextMessage;

import java.util.Locale;

/**
 * 融云客服会话界面。
 */
public class ConversationActivity extends FragmentActivity implements View.OnClickListener {

    private ImageView returnButton;
    /**
     * 会话提示登陆状态
     */
    private TextView logoutStatus;
    /**
     * 用于显示商品信息
     */
    private RelativeLayout goodDescLayout;
    /**
     * 拨打客服电话
     */
    ImageView phoneButton;
    private TextView sendLinkButton;
    /**
     * 用于显示常用语的listview
     */
    public static ListView conversationList;
    private ImageView goodImage;
    private TextView goodPrice;
    private TextView goodName;
    /**
     * The common-phrase panel, toggled here and in CommonPhraseProvider and hidden after a phrase
     * is picked. Being static, it refers to the view of the last created activity.
     */
    public static RelativeLayout changPanel;
    /**
     * The framework widget_frame view from this layout. CommonPhraseProvider copies its size onto
     * the phrase list when it opens the panel.
     */
    public static FrameLayout changFrame;
    /**
     * Stays true until the first onResume ends, so the refresh and login handling there skip the
     * resume that directly follows onCreate.
     */
    private boolean isFirst = true;

    private Conversation.ConversationType conversationType;
    /**
     * targetId comes from the Intent's query string. It goes into the fragment URI and is the
     * recipient of every MessageSender and rich content send.
     */
    private String targetId, targetIds;
    /**
     * SharedPreferences for rong im data
     */
    private SharedPreferences rongPrefs;
    /**
     * HttpRequest instance
     */
    private HttpRequest httpClient;
    private ImageLoader imageLoader;
    /**
     * Started in onCreate and quit in onDestroy. The handler posts to this thread's looper, so
     * sends run off the UI thread.
     */
    HandlerThread handlerThread;
    /**
     * 用于在后台线程发送消息的handler
     */
    Handler handler;
    /**
     * 标识是否跳转到了登录页
     */
    public static boolean goingToLogin = false;
    /**
     * 商品信息
     */
    IMGoodsInfo goodsInfo;
    /**
     * 标识商品链接是否已经发送，已发送则不再显示商品信息
     */
    private boolean goodsLinkSent = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.conversation);
        httpClient = new HttpRequest();
        httpClient.setCacheExpiry(0L);
        imageLoader = new ImageLoader(this);
        rongPrefs = getSharedPreferences("rong_data", Context.MODE_PRIVATE);

        /**清除缓存记录*/
        rongPrefs.edit().putString("rong_2_login","").commit();

        returnButton = (ImageView)findViewById(R.id.iv_return);
        logoutStatus = (TextView)findViewById(R.id.tv_logout_status);
        goodDescLayout = (RelativeLayout)findViewById(R.id.rl_good_desc);
        phoneButton = (ImageView)findViewById(R.id.iv_phone);
        goodImage = (ImageView)findViewById(R.id.iv_good_img);
        goodName = (TextView)findViewById(R.id.tv_good_name);
        goodPrice = (TextView)findViewById(R.id.tv_good_price);
        sendLinkButton = (TextView)findViewById(R.id.tv_send_good_link);
        conversationList = (ListView)findViewById(R.id.lv_chang);
        changPanel = (RelativeLayout)findViewById(R.id.rl_chang);
        changFrame = (FrameLayout)findViewById(android.R.id.widget_frame);
        // Both calls use the views just looked up. initChatList also leaves the panel hidden at
        // start.
        refreshGoodsCard();
        initChatList();
        returnButton.setOnClickListener(this);
        changPanel.setOnClickListener(this);
        sendLinkButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        logoutStatus.setOnClickListener(this);

        handlerThread = new HandlerThread("ConversationActivity");
        handlerThread.start();
        // The looper exists only after start(), and the handler must exist before any click can
        // post a MessageSender.
        handler = new Handler(handlerThread.getLooper());
        //根据 Intent 里面的参数打开会话
        Intent intent = getIntent();
        handleIntent(intent);

    }

    /**
     * Shows the goods card from the application's shared goodsInfo, or hides it when that is null.
     * The name is used, with the description as fallback when the name is empty. The image URL is
     * a fixed 164 by 164 thumbnail address with the goods image path appended.
     */
    private void refreshGoodsCard() {
        goodsInfo = ((DerivativeApplication)getApplication()).goodsInfo;
        if(goodsInfo != null) {
            LogUtil.logInfo("yao_im", "desc:" + goodsInfo.toString());
            goodDescLayout.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(goodsInfo.getGoodsName())) {
                goodName.setText(goodsInfo.getGoodsName() + "");
            }else {
                goodName.setText(goodsInfo.getGoodsDesc() + "");
            }
            goodPrice.setText("¥" + goodsInfo.getGoodsPrice());
            String url = "http://img.storefront.example/chk.php?width=164&height=164&decode=1&path=" + goodsInfo.getGoodsImg();
            imageLoader.display(goodImage, url);
        }else {
            goodDescLayout.setVisibility(View.GONE);
        }
        SharedPreferences prefs = getSharedPreferences("app_data_store", Context.MODE_PRIVATE);
        String sessionId = prefs.getString("session_Id", "");
        // A missing or empty stored session id means not logged in, so the tappable login prompt
        // is shown.
        if(TextUtils.isEmpty(sessionId)) {
            logoutStatus.setVisibility(View.VISIBLE);
        }else {
            logoutStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the phrase list from the kf_changyong string array in resource order.
     */
    private void initChatList() {
        ArrayAdapter<String> ad = new ArrayAdapter<String>(this, R.layout.lv_chang_item);
        String[] temp = getResources().getStringArray(R.array.kf_changyong);
        for (String changyong : temp) {
            ad.add(changyong);
        }
        conversationList.setAdapter(ad);
        changPanel.setVisibility(View.GONE);
        conversationList.setOnItemClickListener(new ConversationItemClickListener(this));
    }

    /**
     * Expects a data URI whose last path segment is a type name. For example, a last segment of
     * customer_service becomes CUSTOMER_SERVICE. valueOf throws for an unknown name, and a missing
     * data URI throws even earlier.
     */
    private void handleIntent(Intent intent) {
        targetId = intent.getData().getQueryParameter("targetId");
        targetIds = intent.getData().getQueryParameter("targetIds");

        String conversationTypeName = intent.getData().getLastPathSegment().toUpperCase(
                Locale.getDefault());

        conversationType = Conversation.ConversationType.valueOf(conversationTypeName);
        openConversation(conversationType, targetId);
    }

    /**
     * 加载会话页面
     *
     * @param conversationType 会话类型
     * @param targetId         会话 Id
     */
    private void openConversation(Conversation.ConversationType conversationType, String targetId) {
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager()
                .findFragmentById(R.id.conversation);

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).build();

        fragment.setUri(uri);
    }

    /**
     * Sends one text message to targetId as a customer-service message and runs on the handler
     * thread. It sends nothing if the Rong client is null, and SenderCallback only logs the
     * result.
     */
    class MessageSender implements Runnable {
        String text;

        public MessageSender(String text) {
            this.text = text;
        }

        @Override
        public void run() {
            String str = this.text;
            Log.i("yao_im_test1", "MyRun" + text + targetId);
            TextMessage msg = TextMessage.obtain(str);
            if (RongIM.getInstance().getRongIMClient() != null) {

                RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.CUSTOMER_SERVICE,
                        targetId,
                        msg, "", "",
                        new SenderCallback(this));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                Log.i("yao_im_test2","返回");
                finish();
                break;
            case R.id.iv_phone:
                callServicePhone();
                // The button stays disabled until ServiceInfoCallback sees a response or a
                // failure, so repeated taps don't start parallel requests.
                phoneButton.setClickable(false);
                break;
            case R.id.tv_logout_status:
                // Set before login starts so that onResume, on return, ends the service session
                // and closes this screen.
                goingToLogin = true;
                Intent intent = new Intent(ConversationActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.tv_send_good_link:
                Log.i("yao_im_test1", "onClick_send");
                if(goodsInfo != null) {
                    /**
                     * 发送商品链接给客服
                     */
                    String linkUrl = AppConstants.GOODS_URL + goodsInfo.getGoodsId();
                    // The link is the goods URL constant followed by the goods id. Once it is
                    // posted, the card is hidden, and goodsLinkSent keeps onResume from showing it
                    // again.
                    handler.post(new MessageSender(linkUrl));
                    goodDescLayout.setVisibility(View.GONE);
                    goodsLinkSent = true;
                }
                break;
            case R.id.rl_chang:

                if(changPanel != null && changPanel.getVisibility() == View.GONE) {
                    changPanel.setVisibility(View.VISIBLE);
                }else if(changPanel != null && changPanel.getVisibility() == View.VISIBLE) {
                    Log.i("yao_im", "height:" + changFrame.getHeight());
                    changPanel.setVisibility(View.GONE);

                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server for the customer-service phone number. ServiceInfoCallback re-enables the
     * button and may offer a call dialog.
     */
    private void callServicePhone() {
        String url = "http://mapi.storefront.example/common/common/serviceInfo.do";
        httpClient.send(HttpMethod.GET, url, new ServiceInfoCallback(this));
    }

    /**
     * Sends a rich content card to targetId, and SessionMessageCallback ignores the outcome.
     */
    private void sendRichContent(String title, String content, String imgurl, String url) {
        RichContentMessage richContentMessage = RichContentMessage.obtain(title, content, imgurl, url);
        RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.CUSTOMER_SERVICE, targetId, richContentMessage, "", "", new SessionMessageCallback(this));
    }

    @Override
    protected void onResume() {
        // Skipped on the first resume after onCreate, since onCreate already filled the card.
        if(!isFirst) {
            if(goingToLogin) {
                /**从登录页返回：结束当前客服会话并关闭界面*/
                LogUtil.logInfo("rong_kf", "isFirst:" + isFirst);
                // Writes 1 under rong_2_login, replacing the empty value onCreate stored.
                rongPrefs.edit().putString("rong_2_login","1").commit();
                finish();
                overridePendingTransition(0, 0);
                // finish() only schedules the close, so this suspend message is still sent.
                // EndSessionCallback then starts a new customer-service chat if the application
                // reports an IM connection.
                RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.CUSTOMER_SERVICE, "KEFU1443055769099", new SuspendMessage(), "", "", new EndSessionCallback(this));
            }else {
                /**刷新商品信息*/
                refreshGoodsCard();
                LogUtil.logInfo("im_xx", "显示");

                // refreshGoodsCard shows the card again whenever goodsInfo exists, so a sent link
                // must hide it again here.
                if(goodsLinkSent) {
                    LogUtil.logInfo("im_xx", "yincang");
                    if(goodsInfo != null) {
                        goodDescLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
        super.onResume();
        // Both flags are reset after every resume, so the login flag only acts on the first resume
        // after it was set.
        isFirst = false;
        goingToLogin = false;
    }

    /**
     * 建立与融云服务器的连接
     *
     * @param token 从服务端获取的用户身份令牌（Token）
     */
    private void connectRongIM(String token) {
        // 只在主进程中连接
        if (getApplicationInfo().packageName.equals(DerivativeApplication.getProcessName(getApplicationContext()))) {

            // RongConnectCallback starts the service chat on success and finishes this activity in
            // every outcome.
            RongIM.connect(token, new RongConnectCallback(this));
        }
    }

    @Override
    protected void onDestroy() {
        // Quitting stops the sender thread's looper, and MessageSender tasks still queued are
        // dropped.
        handlerThread.quit();
        super.onDestroy();
    }

}
