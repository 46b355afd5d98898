/*
 * Shows one help answer: a fixed heading in titleTextView, the question in titleTv and its long
 * answer text in contentTv. onCreate inflates and binds the views before init fills them, and init
 * picks the question from the TYPE extra of the launching intent.
 */
package com.beltetra.smarthome.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.ui.BaseActivity;

public class ContentActivity extends BaseActivity {

    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.contentTv)
    TextView contentTv;

    /**
     * Any value except 0, including unexpected ones, selects the sharing answer; a missing extra
     * reads as 0.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        ButterKnife.bind(this);
        init();
    }

    public void backOnClick(View view) {
        finish();
    }

    private void init() {
        // The page heading is the same for both answers; only titleTv and contentTv change with
        // type.
        titleTextView.setText("常见问题");
        type = getIntent().getIntExtra("TYPE", 0);
        if (type == 0) {//设备联网失败怎么排查?
            titleTv.setText("设备联网失败怎么排查?");
            // Paragraphs are separated by a blank line through a double newline, while the
            // WPA2/AES sentence follows a single newline so it stays attached to the preceding
            // Wi-Fi paragraph.
            contentTv.setText("您好，给您带来的不便我们深感歉意。请您按照以下方式进行排查：" +
                    "\n\n请先确认您购买的设备是否为我们品牌的智能产品，每个品牌的智能产品都有自己独立的平台，因此是无法跨平台进行配网的。" +
                    "\n\n请检查设备是否正常通电并开机；" +
                    "\n\n请确保设备处在待配网状态下，详细方法请点击查看；" +
                    "\n\n如果您使用的是iOS 14，请确认您打开了App的本地网络权限和无线数据权限。" +
                    "\n\n如果绑定过程中提示该设备已绑定至其他账号，请将该设备解绑后再重新添加。" +
                    "\n\n如果网络正常，但是设备配网失败，请确认路由器是否过载。可以尝试关闭某个设备的 Wi-Fi 功能空出通道重新配置；" +
                    "\n\n请确认输入的路由器密码是否正确，注意Wi-Fi账号或者是密码前后是否有空格和大小写问题；" +
                    "\n\nWi-Fi需要开启广播，不可设置为隐藏，并且确保是使用 2.4G的Wi-Fi频段添加设备。（检查2.4G频段和5G频段是否共用为一个Wi-Fi账号，如果是，建议修改为不同的账号，并在配网时更改为2.4G频段的网络。）" +
                    "\n确保路由器无线设置中加密方式为WPA2-PSK类型，认证类型为AES，或两者皆设置为自动。无线模式不能为11n only；" +
                    "\n\n若路由器开启无线 MAC 地址过滤，可尝试将设备移出路由器的 MAC 过滤列表，保证路由器没有禁止设备联网，或者关闭 MAC 地址过滤；" +
                    "\n\n确保路由器开启了 DHCP 服务，没有开启的话会导致IP地址被占用。"
            );
        } else {//产品可以分享给家人朋友吗?
            titleTv.setText("产品可以分享给家人朋友吗?");
            contentTv.setText("您好，给您带来的不便我们深感歉意。您可以按照以下方式进行操作：" +
                    "\n\n分享单个设备：" +
                    "\n\n在设备控制页面，点击右上角的图标进入设备设置页面；" +
                    "\n\n找到并点击“共享设备”-“添加共享”,输入对方的手机号，点击完成，即可将设备分享给家人使用 。"
            );
        }
    }
}
