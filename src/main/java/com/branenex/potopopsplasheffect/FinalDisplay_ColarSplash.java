package com.branenex.potopopsplasheffect;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the finished picture that the share screen's done button saved.
 */
public class FinalDisplay_ColarSplash extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads a static field, so it shows whatever bitmap Share_ColarSplash last stored there.
        setContentView(R.layout.display);
        ((ImageView) findViewById(R.id.image)).setImageBitmap(Share_ColarSplash.finalbitmap);
    }
}
