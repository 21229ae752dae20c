/*
 * Renderer that, after the engine's own surface setup, starts the match named by the matchID extra
 * of the activity's intent.
 */
package unnamed;

import com.ixredex.game.backgammon.samsung.paid.MatchActivity;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.cocos2dx.lib.Cocos2dxRenderer;

public final class MatchRenderer extends Cocos2dxRenderer {
    private MatchActivity activity;
    private boolean started = false;

    public MatchRenderer(MatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);

        // The surface can be created again, for instance after the GL context is lost, so the flag
        // limits setMatch to the first creation.
        if (!started) {
            started = true;
            activity.setMatch(activity.getIntent().getStringExtra("matchID"));
        }
    }
}
