/*
 * Shows a two-row list screen whose title, rows and click targets depend on the integer TYPE extra
 * of the launching intent. onCreate inflates the layout and binds the views through ButterKnife
 * before calling init, which must come after binding because both list builders write to
 * titleTextView and listView. Type 0 lists the user agreement and privacy policy and opens
 * WebViewActivity. Type 1 lists two common questions and opens ContentActivity. The picked row is
 * forwarded as 0 or 1 to ActivityUtil.commonPage.
 */
package com.beltetra.smarthome.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.ui.BaseActivity;
import com.beltetra.smarthome.ui.account.WebViewActivity;
import com.beltetra.smarthome.ui.adapter.CommonAdapter;
import com.beltetra.smarthome.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonListActivity extends BaseActivity {

    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.listView)
    ListView listView;

    /**
     * Read once in init; a missing extra yields 0, so the agreement list is the default.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list);
        ButterKnife.bind(this);
        init();
    }

    public void backOnClick(View view) {
        finish();
    }

    private void init() {
        type = getIntent().getIntExtra("TYPE", 0);
        // Values other than 0 and 1 match no case, leaving the layout's own title and a list with
        // no adapter.
        switch (type) {
            case 0:
                privacyAgreement();//用户协议与隐私政策
                break;
            case 1:
                commonProblem();//常见问题
                break;
        }
    }

    //常见问题
    private void commonProblem() {
        titleTextView.setText("常见问题");
        List<String> data = new ArrayList<>();
        data.add("设备联网失败怎么排查?");
        data.add("产品可以分享给家人朋友吗?");
        listView.setAdapter(new CommonAdapter(data, this, false));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Any row other than 0 falls to the sharing question; with exactly two rows that
                // is position 1, and the 0 or 1 passed mirrors the two branches in
                // ContentActivity.init.
                if (position == 0) {//设备联网失败怎么排查?
                    ActivityUtil.commonPage(CommonListActivity.this, ContentActivity.class, 0);
                } else {//产品可以分享给家人朋友吗?
                    ActivityUtil.commonPage(CommonListActivity.this, ContentActivity.class, 1);
                }
            }
        });
    }

    //用户协议与隐私政策
    private void privacyAgreement() {
        titleTextView.setText("用户协议与隐私政策");
        List<String> data = new ArrayList<>();
        data.add("用户协议");
        data.add("隐私政策");
        listView.setAdapter(new CommonAdapter(data, this, true));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == 0) {//用户协议
                    ActivityUtil.commonPage(CommonListActivity.this, WebViewActivity.class, 0);
                } else {//隐私政策
                    ActivityUtil.commonPage(CommonListActivity.this, WebViewActivity.class, 1);
                }
            }
        });
    }
}
