// Stand-in for the game SDK's screenshot callback (com.sqwan.msdk.api.tool.IScreenshotListener).
package com.sqwan.msdk.api.tool;

import android.graphics.Bitmap;

public interface IScreenshotListener {
    Bitmap createScreenshot();
}
