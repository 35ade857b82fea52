package com.example.zhuoyue.elevatormastermanager.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.AppTestSupport;
import com.example.zhuoyue.elevatormastermanager.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommonProblemsActivityTest {

    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void listsTheServersProblemsWithTheirSolutions() {
        server = AppTestSupport.startBackend();
        AppTestSupport.logIn("anquan01", "123456");
        // visible() attaches the window so the RecyclerView lays out rows; without it the child
        // count would stay at zero.
        CommonProblemsActivity activity = Robolectric.buildActivity(CommonProblemsActivity.class).setup().visible().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_common_problems);
        AppTestSupport.waitUntil("the problems", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both counts are needed: the adapter can already hold three items before the rows
                // exist as child views.
                return list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3;
            }
        });
        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.tv_title);
        TextView content = (TextView) list.getChildAt(0).findViewById(R.id.tv_content);
        assertEquals("电梯困人怎么办？", title.getText().toString());
        assertEquals("保持冷静，按下轿厢内的紧急呼叫按钮或拨打救援电话，不要强行扒门，等待维保人员救援。", content.getText().toString());
    }
}
