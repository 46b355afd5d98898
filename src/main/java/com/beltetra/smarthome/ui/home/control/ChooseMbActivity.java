/*
 * Lets the user pick which panels of a device a timer applies to. One MbModel per gang is built
 * from CountDwonActivity.getGangCount, carrying over the on/off state of panels passed in under
 * "MB". MbAdapter shows and edits the list. The right button returns only the models marked
 * selected, under the same "MB" extra.
 */
package com.beltetra.smarthome.ui.home.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.http.utils.ToastUtils;
import com.beltetra.smarthome.response.HomeDevice;
import com.beltetra.smarthome.response.MbModel;
import com.beltetra.smarthome.ui.BaseActivity;
import com.beltetra.smarthome.ui.adapter.MbAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择定时的面板：列出设备的每个面板，勾选面板并设置打开/关闭，只返回勾选的面板（extra "MB"）
 */
public class ChooseMbActivity extends BaseActivity {
    private List<MbModel> mbModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_mb);
        HomeDevice homeDevice = (HomeDevice) getIntent().getSerializableExtra("HomeDevice");
        // This is null when no earlier selection is passed in; the loop below checks for that.
        List<MbModel> chosen = getIntent().getParcelableArrayListExtra("MB");
        int count = CountDwonActivity.getGangCount(homeDevice.getCategory());
        // Indexes run from 1 to count. For example, a KG3 gives panels 1, 2 and 3, named 面板1 to
        // 面板3.
        for (int i = 1; i <= count; i++) {
            MbModel mbModel = new MbModel();
            mbModel.setIndex(i);
            mbModel.setMbName("面板" + i);
            // A panel already in the timer keeps its on/off; new panels start on.
            mbModel.setOnoff(true);
            if (chosen != null) {
                // Panels are matched by index only, and only on/off is copied over. A passed-in
                // panel whose index is above count has no match and is dropped.
                for (MbModel model : chosen) {
                    if (model.getIndex() == i) {
                        mbModel.setOnoff(model.isOnoff());
                    }
                }
            }
            mbModels.add(mbModel);
        }
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new MbAdapter(mbModels, this));
        findViewById(R.id.rightBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<MbModel> selected = new ArrayList<>();
                for (MbModel mbModel : mbModels) {
                    if (mbModel.isSelect()) {
                        selected.add(mbModel);
                    }
                }
                // An empty selection is refused, so a RESULT_OK always carries at least one panel.
                if (selected.size() == 0) {
                    ToastUtils.show("请选择面板");
                    return;
                }
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("MB", selected);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    public void backOnClick(View view) {
        finish();
    }
}
