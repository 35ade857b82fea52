/*
 * Runnable that measures the window after layout and stores the status bar height and the content
 * view's top offset in the given ConfigManager's fields.
 */
package cn.org.bjca.anysign.android.api.config;

import android.graphics.Rect;
import android.view.Window;

/**
 * <pre>
 * 使用window和content的top,计算控件坐标
 *
 * 成员变量：
 * window 是输入
 * manager 是输出
 *
 * 这个类不需要开发者关心
 * </pre>
 */
final class WindowMetricsUpdater implements Runnable {

	private ConfigManager manager;

	private final Window  window;

	WindowMetricsUpdater(ConfigManager manager, Window window) {
		this.manager = manager;
		this.window = window;
	}

	/**
	 * 记录状态栏高度和内容区域顶部位置
	 *
	 */
	public final void run() {
		Rect frame = new Rect();
		window.getDecorView().getWindowVisibleDisplayFrame(frame);
		// The visible frame starts below the status bar, so its top equals that bar's height.
		manager.statusBarHeight = frame.top;

		int contentTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();

		// 内容区域顶部位置
		manager.contentTop = contentTop;

	}
}
