/*
 * Full-screen, untitled activity that hosts the comment input. It reads the MassIndex extra,
 * points the shared SignatureSession at that index and this context, shows the session's view, and
 * releases the session on destroy.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class CommentActivity extends Activity {
    private SignatureSession controller = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int flag=WindowManager.LayoutParams.FLAG_FULLSCREEN;

        this.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent=getIntent();
        Bundle b=intent.getExtras();
        // getExtras is used without a null check, so the launching intent must carry extras. A
        // missing MassIndex key gives 0.
        int index=b.getInt("MassIndex");


        controller = SignatureSession.getInstance();
        controller.setSignIndex(index);

        controller.setContext(this);


        int code = controller.showComment();
        // A non-zero code is only logged, and no content view is set.
        if (code != 0) {
        	String info = code+"";
            Log.e("info", info);
        } else {
            setContentView(controller.getView());
        }
        CommentDialog.setActivity(this);
    }

    /**
     * 摧毁activity
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.release();
    }

}
