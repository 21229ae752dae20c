/* Stand-in for the cocos2d-x Java layer's Cocos2dxActivity: a plain Activity (the native engine is not rebuilt). */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
	protected void setPackageName(String packageName) {
	}
}
