/* Stand-in for the Egret native runtime (not rebuilt): the callback type of a native interface. */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
