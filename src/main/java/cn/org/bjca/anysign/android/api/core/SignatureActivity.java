/*
 * Full-screen activity with no title bar that shows one signature pad. It reads the "index" extra,
 * points the SingleSignController singleton at that Cid with this activity as context, and shows
 * the controller's view only when showSignature returns 0. Any other code is only logged. It
 * registers itself as the dialog parent in both cases and releases the controller on destroy.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class SignatureActivity extends Activity {

    private SingleSignController controller = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which is why it comes before the
        // controller work below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 全屏显示
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        int index = getIntent().getExtras().getInt("index");
        controller = SingleSignController.getInstance();
        SingleSignController.setSignatureCid(index);
        controller.setContext(this);

        int ret = controller.showSignature();
        if (ret != 0) {
            Log.e("info", ret + "");
        } else {

            setContentView(controller.getSignatureView());

        }

        // 设置当前Activity为弹窗父类
        SignatureDialogHost.setHostActivity(this);


    }

    @Override
    protected void onDestroy() {
        controller.release();
        super.onDestroy();
    }
}
