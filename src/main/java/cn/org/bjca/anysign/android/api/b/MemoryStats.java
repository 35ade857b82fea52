/*
 * Reports JVM heap figures through the Runtime held softly in SignSession.runtimeRef, calling
 * SignSession.ensureRuntime() before each read. Native heap figures come straight from
 * android.os.Debug.
 */
package cn.org.bjca.anysign.android.api.b;

import android.os.Debug;

import cn.org.bjca.anysign.android.api.core.SignSession;

import java.lang.ref.SoftReference;

/**
 * 统计内存使用情况
 * 
 * @ClassName: MemoryStats
 */
public final class MemoryStats {

	private static SoftReference<Runtime> runtimeSoftRef = null;

	public static final long getTotalMemory() {

		SignSession.ensureRuntime();

		return SignSession.runtimeRef.get().totalMemory();
	}

	public static final long getUsedMemory() {

		SignSession.ensureRuntime();

		Runtime runtime = SignSession.runtimeRef.get();

		// Used heap is allocated heap minus its free part. For example, 64 MB total and 24 MB free
		// gives 40 MB.
		return runtime.totalMemory() - runtime.freeMemory();
	}

	public static final long getMaxMemory() {

		SignSession.ensureRuntime();

		return SignSession.runtimeRef.get().maxMemory();
	}

	/*
	 * allocatedNativeHeapMemory
	 */

	public static final long getNativeHeapAllocated() {

		return Debug.getNativeHeapAllocatedSize();
	}

	public static final long getNativeHeapFree() {

		return Debug.getNativeHeapFreeSize();

	}

	private static void checkRuntimeRef() {

		SoftReference<Runtime> runtimeRef = SignSession.runtimeRef;

		// Builds a new soft reference when there is none or when the garbage collector has cleared
		// the old one.
		if (null == runtimeRef || null == runtimeRef.get())

			SignSession.runtimeRef = new SoftReference<Runtime>(Runtime.getRuntime());

	}

}
