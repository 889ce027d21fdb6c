// Stand-in for the Titanium Mobile runtime: the markers that its binding generator reads.
package org.appcelerator.kroll.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public @interface Kroll {
	@Retention(RetentionPolicy.RUNTIME) @interface module {}
	@Retention(RetentionPolicy.RUNTIME) @interface method {}
	@Retention(RetentionPolicy.RUNTIME) @interface onAppCreate {}
	@Retention(RetentionPolicy.RUNTIME) @interface getProperty {}
	@Retention(RetentionPolicy.RUNTIME) @interface setProperty {}
}
