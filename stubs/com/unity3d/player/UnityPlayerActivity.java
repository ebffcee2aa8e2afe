package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Unity engine's player activity, the host of this code. Like the engine, it makes
 * itself UnityPlayer.currentActivity when created.
 */
public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike Unity's activity, this creates no player view.
        UnityPlayer.currentActivity = this;
    }
}
