/*
 * Redraws the view's backup bitmap through the given matrix into a new bitmap of the same size. It
 * then swaps the new bitmap into the field, recycles the old one, and clears the saving flag.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * 后台按画布的变换矩阵生成签名板的全图，写入backupBitmap后结束保存状态
 */
final class BackupDrawTask implements Runnable {

    private final SignatureView view;
    private final Matrix matrix;

    BackupDrawTask(SignatureView view, Matrix matrix) {
        this.view = view;
        this.matrix = matrix;
    }

    @Override
    public void run() {
        Bitmap source = view.backupBitmap;
        Bitmap full = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(full).drawBitmap(source, matrix, null);
        view.backupBitmap = full;
        // The source is recycled only after the field points at the new bitmap, and isSaving is
        // cleared last.
        source.recycle();
        view.isSaving = false;
    }
}
