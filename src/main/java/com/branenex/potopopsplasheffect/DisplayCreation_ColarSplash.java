package com.branenex.potopopsplasheffect;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows one saved creation: the file at index "POS" of the folder, listed as
 * MyCreation_ColarSplash lists it.
 */
public class DisplayCreation_ColarSplash extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display);
        // listFiles promises no order, so POS only matches MyCreation's list while the folder is
        // unchanged.
        File[] files = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AdClass.folder_name).listFiles();
        // POS defaults to 0, the first file, when the intent carries none.
        File file = files[getIntent().getIntExtra("POS", 0)];
        ((ImageView) findViewById(R.id.image)).setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
    }
}
