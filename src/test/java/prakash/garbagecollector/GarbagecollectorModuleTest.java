/*
 * Loads GarbagecollectorModule through the script require and evaluates script expressions on m
 * against it. One test checks the example method and property, including the log line written when
 * the property is set. Another calls callGC, then compares the heap figures: sizes that should fit
 * inside others, free memory as total minus in use, and the out-of-memory flag. A last test checks
 * that an unknown member is undefined.
 */
package prakash.garbagecollector;

import static es.evsara.manilabulletinmobile.Example.eval;
import static es.evsara.manilabulletinmobile.Example.require;
import static es.evsara.manilabulletinmobile.Example.startActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Scriptable;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GarbagecollectorModuleTest {

	private Scriptable gc;

	@Before
	public void setUp() throws Exception {
		startActivity();
		gc = require("prakash.garbagecollector.GarbagecollectorModule");
	}

	private float figure(String method) {
		// Script numbers can come back as different Number types, so each is converted to float; a
		// non-number result makes the cast throw.
		return ((Number) eval(gc, "m." + method + "()")).floatValue();
	}

	@Test
	public void exampleMethodAndProperty() {
		assertEquals("hello world", eval(gc, "m.example()"));
		assertEquals("hello world", eval(gc, "m.exampleProp"));
		eval(gc, "m.exampleProp = 42");
		// ShadowLog keeps Android log lines under their tag, so the setter's message can be found
		// after the assignment.
		assertTrue(ShadowLog.getLogsForTag("GarbagecollectorModule").stream()
				.anyMatch(log -> log.msg.equals("set example property: 42")));
	}

	@Test
	public void figuresKeepTheirRelations() {
		// Runs a collection first, so the figures below are read after it.
		eval(gc, "m.callGC()");
		assertTrue(figure("getVMAllocatedHeapSize") <= figure("getVMHeapSize"));
		assertTrue(figure("getVMHeapFreeMemory") <= figure("getVMHeapSize"));
		assertTrue(figure("getVMHeapSize") <= figure("getMaxVMHeapSize"));
		assertTrue(figure("getNativeHeapSize") <= figure("getTotalHeapSize"));
		float total = figure("getTotalHeapSize");
		float inUse = figure("getVMHeapTotalAllocatedSize");
		// Allows 2.0 because each figure comes from a separate call, and memory use can change
		// between them.
		assertEquals(total - inUse, figure("getVMHeapTotalFreeMemory"), 2.0f);
		assertTrue(figure("getNativeHeapAllocatedSize") >= 0);
		assertEquals(false, eval(gc, "m.isOutOfMemoryException()"));
	}

	@Test
	public void anUnknownNameIsUndefined() {
		// typeof gives "undefined" for a member the module does not define, without throwing.
		assertEquals("undefined", eval(gc, "typeof m.getNothing"));
	}
}
