/*
 * Worker thread that appends end markers to the signature's point data, checks the network, and
 * sends the points with the signer's name to HwrRecognizer. It reports the outcome to the host's
 * messageHandler as code 1 when the reply is "0", 2 when there is no network, and 3 otherwise. The
 * reply is stored in errorMessage before the code is posted.
 */
package cn.org.bjca.anysign.android.api.core;

final class VerifyThread extends Thread {

    private ButtonTouchListener owner;

    VerifyThread(final ButtonTouchListener aowner) {
        owner = aowner;
    }

    @Override
    public final void run() {
        synchronized (this) {
            final StringBuilder _data = owner.owner.signatureView.getPointData();

            // The three appends add "-1,0,-1,-1" to the end of the builder returned by
            // getPointData, changing that builder itself.
            _data.append("-1,0,");
            _data.append("-1,");
            _data.append("-1");
            if (_data.length() < 10) {
                // 如果是无效数据则直接提示用户该数据无效即可
                owner.owner.messageHandler
                        .sendEmptyMessage(3);
                return;
            }

            // 先判断是否有可用的网络
            boolean networkValid = HwrRecognizer.getInstance().isNetworkConnected(
                    owner.owner.context);
            if (!networkValid) {
                // 提示客户当前没有可用网络！无法识别！操作返回
                owner.owner.messageHandler
                        .sendEmptyMessage(2);
                return;
            } else {
                // The recognition call runs on this worker thread. Any reply other than "0",
                // including error text, posts 3, and a null reply throws.
                final String gramma = HwrRecognizer.getInstance()
                        .recognize(_data, owner.owner.signatureObj
                                .Signer.UName);
                owner.owner.errorMessage = gramma;

                if (gramma.equals("0")) {
                    // 表示签名是有效的
                    owner.owner.messageHandler
                            .sendEmptyMessage(1);
                } else {
                    owner.owner.messageHandler
                            .sendEmptyMessage(3);
                }
            }
        }
    }

}
