// Stand-in for the Baidu location SDK's com.baidu.location.LocServiceMode (no registry serves that
// SDK): the service mode BaiduLocator sets; Immediat asks for an answer at once.
package com.baidu.location;

public enum LocServiceMode {
    Immediat
}
