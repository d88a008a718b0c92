/*
 * Home screen. onCreate points both buttons at this activity's own onClick, which starts the
 * editor for the start button and the saved-creations list for mycreation.
 */
package com.branenex.potopopsplasheffect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The home screen: opens the editor and My Creations.
 */
public class Category_ColarSplash extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category);
        findViewById(R.id.start).setOnClickListener(this);
        findViewById(R.id.mycreation).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than these two fall through and do nothing; each click opens a new activity on
        // top of this one.
        switch (v.getId()) {
            case R.id.start:
                startActivity(new Intent(this, MainActivity_ColarSplash.class));
                break;
            case R.id.mycreation:
                startActivity(new Intent(this, MyCreation_ColarSplash.class));
                break;
        }
    }
}
