// Stand-in for the Titanium Mobile runtime: the type that a prototype's createProxy hands back.
package org.appcelerator.kroll;

public interface KrollProxySupport {
}
