// Stand-in for the Baidu location SDK's com.baidu.location.ReceiveListener (no registry serves that
// SDK): gets each location answer of LocationClient as JSON text.
package com.baidu.location;

public interface ReceiveListener {
    void onReceive(String content);
}
