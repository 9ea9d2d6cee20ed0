/*
 * Completion hook that HotFixPlugin invokes when its hot-fix step ends.
 */
package com.garrivio.cssx;

public interface HotFixOnFinish {
    void OnFinish();
}
