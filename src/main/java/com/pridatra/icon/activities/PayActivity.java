/*
 * Shows the goods a user can buy, lets them pick one item and a payment channel, then creates an
 * order and launches WeChat Pay or Alipay. onCreate reads the isPrePay flag, initView builds the
 * goods list and user header, and bindEvents wires the clicks. onResume calls getData on every
 * resume, which reloads the goods from the server. Once an order succeeds, the paying flag makes
 * the next reload that reports vip_days above zero open MainActivity and close this screen. Alipay
 * results come back through mHandler, which runs on the main looper.
 */
package com.pridatra.icon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatra.icon.App;
import com.pridatra.icon.R;
import com.pridatra.icon.adapter.PayGoodAdapter;
import com.pridatra.icon.bean.PayGood;
import com.pridatra.icon.bean.PayResult;
import com.pridatra.icon.view.CircleTransform;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelpay.PayReq;

import app.util.ApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayActivity extends BaseActivity {
    public final String TAG = PayActivity.class.getSimpleName();

    /**
     * Set to true once createOrder succeeds and cleared in getData; it lets a reload tell a return
     * from the payment app apart from an ordinary visit.
     */
    public boolean paying = false;
    /**
     * The same list object is shared with the adapter, so getData and the click handlers change it
     * in place and then notify the adapter.
     */
    public List<PayGood> goodsData;
    public PayGoodAdapter adapter;
    public ImageView iv_avatar;
    public TextView tv_nickname;
    public Button btn_launch_pay;
    public RecyclerView rv_goods;

    public LinearLayout ll_wxpay, ll_alipay;
    public TextView tv_wxpay, tv_alipay;
    public View check_wxpay, check_alipay;
    public TextView tv_desc;

    /**
     * 商品id
     */
    public int goodsId;
    /**
     * Index in goodsData of the selected item; the item click listener uses it to clear the
     * previous selection flag. It starts at 0 until a click or a server-flagged item sets it.
     */
    public int goodSelectIndex;
    /**
     * Picks the goods list type in getData: 1 when true, 2 otherwise.
     */
    public boolean isPrePay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getBoolean returns false when the key is absent, so a bundle without the
            // extra loads list type 2.
            isPrePay = bundle.getBoolean("isPrePay");
        } else {
            Toast.makeText(this, "参数异常", Toast.LENGTH_SHORT).show();
            finish();
        }

        initView();
        bindEvents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the reload runs on every resume, coming back from WeChat or Alipay refreshes
        // vip_days, and that is what ends the purchase flow.
        getData();
    }

    /**
     * WXPAY and ALIPAY are sent to createOrder as the pay type. SDK_PAY_FLAG tags Alipay results
     * for mHandler.
     */
    public final int WXPAY = 0x01;
    public final int ALIPAY = 0x02;
    public final int SDK_PAY_FLAG = 0x03;
    /**
     * Starts as WeChat Pay and is changed only by the two channel click listeners below;
     * createOrder receives the value as it is at tap time.
     */
    public int payType = WXPAY;

    private void bindEvents() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears the old flag before setting the new one, so only one item stays marked.
                // For example, tapping position 2 while 0 is selected unmarks item 0, marks item
                // 2, stores its id and sets the index to 2.
                goodsData.get(goodSelectIndex).setSelect(false);
                goodsData.get(position).setSelect(true);
                goodsId = goodsData.get(position).getId();
                goodSelectIndex = position;
                adapter.notifyDataSetChanged();
            }
        });

        ll_wxpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // highlight WeChat Pay, dim Alipay
                ll_wxpay.setBackgroundResource(R.drawable.pay_way_selected);
                tv_wxpay.setTextColor(getResources().getColor(R.color.pay_text_selected));

                ll_alipay.setBackgroundResource(R.drawable.pay_way_normal);
                tv_alipay.setTextColor(getResources().getColor(R.color.pay_text_normal));

                check_wxpay.setBackgroundResource(R.drawable.ic_check_on);
                check_alipay.setBackgroundResource(R.drawable.ic_check_off);

                payType = WXPAY;

            }
        });

        ll_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // highlight Alipay, dim WeChat Pay
                ll_alipay.setBackgroundResource(R.drawable.pay_way_selected);
                tv_alipay.setTextColor(getResources().getColor(R.color.pay_text_selected));

                ll_wxpay.setBackgroundResource(R.drawable.pay_way_normal);
                tv_wxpay.setTextColor(getResources().getColor(R.color.pay_text_normal));

                check_alipay.setBackgroundResource(R.drawable.ic_check_on);
                check_wxpay.setBackgroundResource(R.drawable.ic_check_off);

                payType = ALIPAY;

            }
        });

        btn_launch_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order uses the goodsId and payType current at tap time; a failed call does
                // nothing here and leaves paying unchanged.
                App.getInstance().getApi().createOrder(goodsId, payType, new ApiService.ApiCallback() {
                    @Override
                    public void res(boolean success, JSONObject jsonObject) {
                        if (success) {
                            // Set before the payment app opens, so getData on the next resume can
                            // detect a completed purchase; when Data is missing below, the flag
                            // stays set even though nothing is launched.
                            paying = true;
                            if (payType == WXPAY) {
                                JSONObject jData = jsonObject.optJSONObject("Data");
                                if (jData == null) {
                                    return;
                                }
                                // Each PayReq field is copied from the matching key of the
                                // server's Data object; optString yields an empty string for any
                                // missing key.
                                PayReq req = new PayReq();
                                req.appId = jData.optString("appid");
                                req.partnerId = jData.optString("partnerid");
                                req.prepayId = jData.optString("prepayid");
                                req.nonceStr = jData.optString("nonceStr");
                                req.timeStamp = jData.optString("timestamp");
                                req.packageValue = jData.optString("package");
                                req.sign = jData.optString("sign");
                                // The WeChat result is not received here; completion is detected
                                // only through getData when the activity resumes.
                                App.getInstance().requireWxApi().sendReq(req);
                            } else {
                                // For Alipay, Data is a plain order string rather than an object.
                                // payV2 returns the result map once the Alipay flow ends, and the
                                // map is posted to mHandler so the toast is shown on the main
                                // thread.
                                String orderInfo = jsonObject.optString("Data");
                                PayTask payTask = new PayTask(PayActivity.this);
                                Map<String, String> result = payTask.payV2(orderInfo, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                });
            }
        });
    }

    private void getData() {
        // The list is emptied before the request, and the adapter is not notified until the
        // callback refills it.
        goodsData.clear();

        App.getInstance().getApi().getGoodsList(isPrePay ? 1 : 2, new ApiService.ApiCallback() {
            @Override
            public void res(boolean success, JSONObject jsonObject) {
                if (success) {
                    JSONObject jData = jsonObject.optJSONObject("Data");
                    if (jData == null) {
                        return;
                    }
                    final String gtitle = jData.optString("gtitle");
                    JSONArray jsonArray = jData.optJSONArray("glist");
                    int vip_days = jData.optInt("vip_days");
                    // Leaves for MainActivity only when a purchase was started here and the server
                    // now reports VIP days. The loop below still fills the list even after
                    // finish() has been called.
                    if (vip_days > 0 && paying) {
                        paying = false;
                        Intent intent = new Intent(PayActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    // A null glist gives an empty list. Each item the server flags as selected
                    // overwrites goodsId and goodSelectIndex, so the last flagged item wins.
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        JSONObject jGood = jsonArray.optJSONObject(i);
                        PayGood good = new PayGood(jGood);
                        if (good.isSelect()) {
                            goodsId = good.getId();
                            goodSelectIndex = i;
                        }
                        goodsData.add(good);
                    }
                    // The view updates are posted with runOnUiThread, so they run on the main
                    // thread whatever thread the callback uses.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_desc.setText(gtitle);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    private void initView() {
        iv_avatar = findViewById(R.id.iv_avatar);
        tv_nickname = findViewById(R.id.tv_nickname);
        btn_launch_pay = findViewById(R.id.btn_launch_pay);
        rv_goods = findViewById(R.id.rv_goods);
        ll_wxpay = findViewById(R.id.ll_wxpay);
        tv_wxpay = findViewById(R.id.tv_wxpay);
        ll_alipay = findViewById(R.id.ll_alipay);
        tv_alipay = findViewById(R.id.tv_alipay);

        tv_desc = findViewById(R.id.tv_desc);

        check_wxpay = findViewById(R.id.check_wxpay);
        check_alipay = findViewById(R.id.check_alipay);

        // goodsData is created here. onCreate therefore has to finish before onResume calls
        // getData, which clears this list.
        goodsData = new ArrayList<>();
        adapter = new PayGoodAdapter(goodsData, this);
        rv_goods.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_goods.setLayoutManager(layoutManager);

        // Without a saved user, the screen opens LoginActivity with a toast and closes itself. The
        // avatar is read from the key "avata" as written.
        JSONObject jUser = App.getInstance().getSavedUserInfo();
        if (jUser != null) {
            String nickname = jUser.optString("nickname");
            String avatar = jUser.optString("avata");
            tv_nickname.setText(nickname);
            if (!TextUtils.isEmpty(avatar)) {
                // The avatar is loaded only when the URL is non-empty and is cropped to a circle
                // by CircleTransform.
                Picasso.get().load(avatar).transform(new CircleTransform()).into(iv_avatar);
            }
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            Toast.makeText(this, "请使用微信登录后操作！", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Bound to the main looper so results posted from the Alipay branch update the UI safely; only
     * SDK_PAY_FLAG is acted on.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // msg.obj holds the Map<String, String> that payV2 returned, wrapped in
                    // PayResult to read its status.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
