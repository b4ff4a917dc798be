/* Stand-in for the game-centre SDK's pay listener (see MiCommplatform). */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
