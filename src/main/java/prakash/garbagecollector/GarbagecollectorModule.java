/*
 * Exposes Android memory readings and a garbage-collection request to JavaScript through
 * Kroll-annotated methods. Each reading starts in bytes. VM heap figures come from Runtime
 * (current size, free, maximum) and native heap figures from android.os.Debug; they are combined
 * where needed and converted to megabytes by formatMemory. isOutOfMemoryException combines both
 * heaps to judge whether free memory is low, and when it is, shows a long toast through
 * showErrorToast using the module's Android context. No state is kept between calls apart from the
 * log tag.
 */
package prakash.garbagecollector;

import android.content.ContextWrapper;
import android.os.Debug;
import android.widget.Toast;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

@Kroll.module

public class GarbagecollectorModule extends KrollModule
{


	private static final String TAG = "GarbagecollectorModule";

	public GarbagecollectorModule() {
		super();
	}

	/**
	 * Static hook that Kroll calls with the application at app creation; here it only logs and
	 * does no setup.
	 */
	@Kroll.onAppCreate
	public static void onAppCreate(TiApplication app)
	{
		Log.d(TAG, "inside onAppCreate");
	}

	// Methods

	@Kroll.method
	public String example(){
		Log.d(TAG, "example called");
		return "hello world";
	}

	@Kroll.method
	public void callGC(){
		Log.d(TAG, "callGC called");
		// Runtime.gc() only suggests a collection to the VM; it returns nothing and gives no sign
		// of how much was freed.
		Runtime rt = Runtime.getRuntime();
		rt.gc();
	}

	@Kroll.method
	public float getMaxVMHeapSize(){
		Log.d(TAG, "getMaxVMHeapSize called");
		Runtime rt = Runtime.getRuntime();
		long maxMemory = rt.maxMemory();
		return formatMemory(maxMemory);
	}
	
	@Kroll.method
	public float getNativeHeapSize(){
		Log.d(TAG, "getNativeHeapSize called");
		// Native heap size in bytes, measured apart from the VM heap that Runtime reports.
		long nativeHeapSize = Debug.getNativeHeapSize();
		return formatMemory(nativeHeapSize);
	}
	
	@Kroll.method
	public float getVMHeapSize(){
		Log.d(TAG, "getVMHeapSize called");
		Runtime rt = Runtime.getRuntime();
		// totalMemory is the VM heap currently reserved, used and free space together, which can
		// grow up to maxMemory.
		long vmHeap = rt.totalMemory();
		return formatMemory(vmHeap);	
	}
	
	@Kroll.method
	public float getTotalHeapSize(){
		Log.d(TAG, "getTotalHeapSize called");
		Runtime rt = Runtime.getRuntime();
		// Counts both heaps at their current size, but not the VM's unreserved room up to
		// maxMemory.
		long totalHeap = Debug.getNativeHeapSize() + rt.totalMemory();
		return formatMemory(totalHeap);	
	}
	
	@Kroll.method
	public float getVMAllocatedHeapSize(){
		Log.d(TAG, "getVMAllocatedHeapSize called");		
		Runtime rt = Runtime.getRuntime();
		// Used VM memory is reserved minus free, e.g. 40 MB reserved with 6 MB free gives 34 MB.
		long allocatedSize= rt.totalMemory() - rt.freeMemory();
		return formatMemory(allocatedSize);
	}
	
	@Kroll.method
	public float getNativeHeapAllocatedSize(){
		Log.d(TAG, "getNativeHeapAllocatedSize called");
		long nativeHeapAllocated = Debug.getNativeHeapAllocatedSize();
		return formatMemory(nativeHeapAllocated);
	}
	
	@Kroll.method
	public float getVMHeapTotalAllocatedSize(){
		Log.d(TAG, "getVMHeapTotalAllocatedSize called");
		Runtime rt = Runtime.getRuntime();
		long nativeHeapAllocated = ( Debug.getNativeHeapAllocatedSize() + (rt.totalMemory() - rt.freeMemory()));
		return formatMemory(nativeHeapAllocated);	
	}
	
	@Kroll.method
	public float getVMHeapFreeMemory(){
		Log.d(TAG, "getVMHeapFreeMemory called");
		Runtime rt = Runtime.getRuntime();
		long freeMemory = rt.freeMemory();
		return formatMemory(freeMemory);
	}
	
	@Kroll.method
	public float getVMHeapTotalFreeMemory(){
		Log.d(TAG, "getVMHeapTotalFreeMemory called");
		Runtime rt = Runtime.getRuntime();
		// Same arithmetic as isOutOfMemoryException: the combined heap size minus the combined
		// allocated bytes, e.g. (10 + 40) - ((40 - 6) + 9) = 7 MB.
		long totalHeap =  Debug.getNativeHeapSize() + rt.totalMemory();
		long allocatedSize= rt.totalMemory() - rt.freeMemory();
		long nativeHeapAllocated = ( Debug.getNativeHeapAllocatedSize());
		allocatedSize = allocatedSize + nativeHeapAllocated;
		long freeMemory = (totalHeap - allocatedSize);
		return formatMemory(freeMemory);
	}
	
	@Kroll.method
	public boolean isOutOfMemoryException(){
		Log.d(TAG, "isOutOfMemoryException called");
		boolean isOutOfMemoryException = false;
		/* Internal Variables */
		long freeMemory = 0;
		long totalHeap = 0;
		long nativeHeapAllocated = 0;
		long allocatedSize = 0;
		long maxMemory = 0;
		Runtime rt = Runtime.getRuntime();
		maxMemory = rt.maxMemory();
		/* Get Total Heap memory Allocated for the Application 
		 * including VM memory and native memory
		 */
		totalHeap = ( Debug.getNativeHeapSize() + rt.totalMemory()); 
		/* Get Allocated Memory Size */
		allocatedSize= rt.totalMemory() - rt.freeMemory();
		nativeHeapAllocated = ( Debug.getNativeHeapAllocatedSize());
		allocatedSize = allocatedSize + nativeHeapAllocated;
		
		/* Get Free Memory */
		freeMemory = (totalHeap - allocatedSize);
		/* convert the free memory and the headroom below the max VM memory to MB for comparison */
		float javaFreeSize = formatMemory(freeMemory);
		// Headroom below the VM maximum, measured against the combined heap total; it goes
		// negative when native plus VM heap exceed maxMemory.
		float nativeFreeSize = formatMemory(maxMemory-totalHeap);
		// Under 2 MB free always flags low memory; from 2 up to 4 MB it flags only if headroom is
		// also under 2 MB. E.g. a 40 MB VM heap with 1.5 MB free, a 10 MB native heap with 9 MB
		// allocated and a 51 MB maximum give 2.5 MB free and 1 MB headroom, so the result is true.
		if(javaFreeSize < 2)
			isOutOfMemoryException = true; 
		else if(javaFreeSize < 4 && nativeFreeSize < 2)
			isOutOfMemoryException = true;
		// The toast is a side effect of the check, so each call that finds low memory shows it
		// again.
		if(isOutOfMemoryException)
			showErrorToast("Low Memory Unable to continue the Process");
		
		return isOutOfMemoryException;
	}
	
	/*********************************************************** ALL utility Functions ****************************/
	/**
	 * convert the memory size from bytes to megabytes
	 * @param memory size in bytes
	 * @return size in megabytes
	 */
	private float formatMemory(long memory){
		// Multiplying by 1.0f first makes the division floating point, so 1572864 bytes gives 1.5
		// instead of a truncated 1, and 268435456 bytes gives 256.0.
		return memory * 1.0f / 1024 / 1024;
	}

	/**
	 * show a long toast with the memory status message
	 * @param message
	 */
	private void showErrorToast(String message) {

		// Null or the literal text "null" becomes empty, so the toast then reads only "Memory
		// Status:".
		if (message == null || message.equals("null")) {
			message = "";
		}
		// The toast needs an Android context, which is taken from the module's Titanium context at
		// call time.
		ContextWrapper currentContext = getTiContext().getAndroidContext();

		Toast.makeText(currentContext, "Memory Status:" + message, Toast.LENGTH_LONG).show();
	}
	// Properties

	@Kroll.getProperty
	public String getExampleProp() {
		Log.d(TAG, "get example property");
		return "hello world";
	}

	@Kroll.setProperty
	public void setExampleProp(String value) {
		// The value is only logged and not stored, so getExampleProp keeps returning its fixed
		// string.
		Log.d(TAG, "set example property: " + value);
	}
}
