/* Stand-in for the game-centre SDK's init listener (see MiCommplatform). */
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> errorList, int code);

    void onMiSplashEnd();
}
