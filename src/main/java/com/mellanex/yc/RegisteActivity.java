/*
 * Hosts a non-swipeable two-page pager holding the register page and the login page, and switches
 * between them with a text link. The shared button does no work itself: it posts an EventBusClass
 * event whose tag says whether login or register-next was pressed. changeView sets the page,
 * labels and pager height from the static isLoginUI flag, and an incoming
 * "RegisteFragment_overgetsms" event enlarges the pager.
 */
package com.mellanex.yc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellanex.yc.adapter.ViewPagerAdapter;
import com.mellanex.yc.eventbus.EventBusClass;
import com.mellanex.yc.fragment.LoginFragment;
import com.mellanex.yc.fragment.RegisteFragment;
import com.mellanex.yc.utils.DensityUtils;
import com.mellanex.yc.view.LoadingDialog;
import com.mellanex.yc.view.MyViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RegisteActivity extends FragmentActivity {

    private String TAG = "RegisteActivity";
    private List<Fragment> mListFragment = new ArrayList<Fragment>();
    private PagerAdapter mPgAdapter;
    private RegisteFragment registeFragment;
    private LoginFragment loginFragment;
    
    private MyViewPager myViewPager;
    private int numcode;
    private TextView tv_change;
    /**
     * Static, so the chosen mode outlives this activity and a reopened screen starts in the last
     * mode used.
     */
    public static boolean isLoginUI = false;
    private LoadingDialog ld;
    private Button btn_ok;
    private TextView text_agreement;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registe);
        initView();
    }

    private void initView() {
    	ld = LoadingDialog.getInstance(this);
        myViewPager = (MyViewPager) findViewById(R.id.vp_login);

        // With swiping off, the page changes only through changeView.
        myViewPager.setScrollble(false);
        registeFragment = new RegisteFragment();
        loginFragment = new LoginFragment();
        // Index 0 is the register page and index 1 the login page; changeView's page numbers
        // depend on this order.
        mListFragment.add(registeFragment);
        mListFragment.add(loginFragment);

        mPgAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mListFragment);
        myViewPager.setAdapter(mPgAdapter);

        tv_change = (TextView) findViewById(R.id.tv_change);
        tv_change.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                // The mode comes from the link text: while it shows the go-login text, a tap
                // switches to login, otherwise back to register.
                if (tv_change.getText().toString().equals(getResources().getString(R.string.go_login))) {
                    isLoginUI = true;
                } else {
                    isLoginUI = false;
                }
                changeView();
            }
        });
        text_agreement = (TextView) findViewById(R.id.text_agreement);
        text_agreement.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RegisteActivity.this, UserAgreement.class));
			}
		});
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (isLoginUI) {
                    // 发送登录
                    EventBusClass sendLogin = EventBusClass.getInstance();
                    // Sends tag "RegisteActivity_login"; the tag string is what tells receivers
                    // which action was pressed.
                    sendLogin.setTAG(TAG + "_login");
                    EventBus.getDefault().post(sendLogin);
                    text_agreement.setVisibility(View.GONE);
                } else {
                    // 发送注册
                    EventBusClass sendRegiste = EventBusClass.getInstance();
                    // Sends tag "RegisteActivity_clicknext" for the register page's next step.
                    sendRegiste.setTAG(TAG + "_clicknext");
                    EventBus.getDefault().post(sendRegiste);
                    text_agreement.setVisibility(View.VISIBLE);
                }
            }
        });
        // Applies the initial mode's page, height and labels before the event subscription is
        // made.
        changeView();
        EventBus.getDefault().register(this);
    }

    // 切换界面和显示
    private void changeView() {
        // Heights in dp: login uses 100, register uses 200 once RegisteFragment.isGetSms is true,
        // else 150.
        float heightDp = 200;
        int page;
        String tv_tx = "";
        String btn_tx = "";
        if (isLoginUI) {
            page = 1;
            heightDp = 100;
            tv_tx = getResources().getString(R.string.go_registe);
            btn_tx = "登录";
            text_agreement.setVisibility(View.GONE);
        } else {
            page = 0;
            if (RegisteFragment.isGetSms) {
                heightDp = 200;
            } else {
                heightDp = 150;
            }
            tv_tx = getResources().getString(R.string.go_login);
            btn_tx = "下一步";
            text_agreement.setVisibility(View.VISIBLE);
        }
        myViewPager.setCurrentItem(page);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) myViewPager.getLayoutParams();
        // dp2px converts to pixels; the cast above requires the pager's parent to be a
        // LinearLayout.
        linearParams.height = DensityUtils.dp2px(RegisteActivity.this, heightDp);
        myViewPager.setLayoutParams(linearParams);
        tv_change.setText(tv_tx);
        btn_ok.setText(btn_tx);
    }

    /**
     * Returns true without adding any items.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * EventBus方式接收信息
     * @param event
     */
    public void onEventMainThread(EventBusClass event) {
        // 处理消息，更新UI
        if (event.getTAG().equals("RegisteFragment_overgetsms")) {
            // Raises the pager to 200 dp, the same height changeView gives the register page once
            // isGetSms is set.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) myViewPager.getLayoutParams();
            linearParams.height = DensityUtils.dp2px(RegisteActivity.this, 200);
            myViewPager.setLayoutParams(linearParams);
        }
    }

    @Override public void onDestroy() {
        // Matches the register call at the end of initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    
}
