/*
 * Shows the user's saved images from a folder on external storage in a grid, and lets them open
 * one or go back to the category screen. onCreate sets up ads and then calls mcreation. mcreation
 * finds the folder and lists its files into parallel path and name arrays. It then switches
 * between the grid and an empty-state layout and attaches GridViewAdapter and the click handlers.
 * onRestart calls mcreation again, so the grid is rebuilt from a fresh folder listing each time
 * the screen comes back into view.
 */
package com.branenex.potopopsplasheffect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.gms.ads.MobileAds;

import java.io.File;

public class MyCreation_ColarSplash extends Activity {
AppCompatButton cards;
public GridView gridView_frame;
LinearLayout linearLayout;
TextView textView;
public GridViewAdapter adapter_frame;
File file;
/**
 * FileName and FilePathSt run parallel to listFile_frame: index i in each refers to the same file.
 */
public String[]FileName;
    public File[] listFile_frame;
    public String[]  FilePathSt;

    @Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.mycreation);

MobileAds.initialize(MyCreation_ColarSplash.this,getResources().getString(R.string.appId));
new NativeBannerIntegrations().nativeAdMobCalled(this, NativeBannerIntegrations.ad_Banner_unit_3, R.id.adView, R.layout.native_small_banner,false);
mcreation();
}

public void mcreation(){
    gridView_frame = findViewById(R.id.gridview);
    textView = findViewById(R.id.text);
    cards = findViewById(R.id.cards);
    linearLayout = findViewById(R.id.l1);
    // When storage isn't mounted, file keeps whatever an earlier call gave it, which is null on
    // the first call, so the listing below is then skipped and the arrays stay null.
    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        Toast.makeText(MyCreation_ColarSplash.this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
    } else {

        File direc = Environment.getExternalStorageDirectory();
        file = new File(direc.getAbsolutePath() + "/" + AdClass.folder_name);
        // mkdir creates the folder on first use; its result is ignored, and a folder that already
        // exists is left as it is.
        file.mkdir();
    }
    if (this.file != null && this.file.isDirectory()) {
        this.listFile_frame = this.file.listFiles();
        // listFiles gives null when the folder can't be read, e.g. without storage permission.
        if (this.listFile_frame == null) this.listFile_frame = new File[0];
        this.FilePathSt = new String[this.listFile_frame.length];
        this.FileName = new String[this.listFile_frame.length];
        for (int i = 0; i < this.listFile_frame.length; i++) {
            this.FilePathSt[i] = this.listFile_frame[i].getAbsolutePath();
            this.FileName[i] = this.listFile_frame[i].getName();
        }
    }

    // Both a folder that couldn't be listed and an empty one show the empty-state layout instead
    // of the grid.
    if (listFile_frame==null||listFile_frame.length==0)
            {
        gridView_frame.setVisibility(View.INVISIBLE);
        linearLayout.setVisibility(View.VISIBLE);
    }
else
    {
        gridView_frame.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.INVISIBLE);

    }
    cards.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
            // SINGLE_TOP and CLEAR_TOP bring back an existing category screen rather than stacking
            // a new one.
            startActivity(new Intent(MyCreation_ColarSplash.this.getApplicationContext(), Category_ColarSplash.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    });
    // A null FilePathSt is tolerated here because getCount reports zero for it.
    this.adapter_frame = new GridViewAdapter(MyCreation_ColarSplash.this, FilePathSt, FileName);
    gridView_frame.setAdapter(this.adapter_frame);
            gridView_frame.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Intent intent = new Intent(getApplicationContext(), DisplayCreation_ColarSplash.class);
                    // The position is the index into the arrays built above, in the order
                    // listFiles returned the files.
                    intent.putExtra("POS", position);
                    startActivity(intent);
                }
            });
}
public class GridViewAdapter extends BaseAdapter {
    Activity activity;
    Context context;
    private String[] filepath;
    String[] filename;

    public GridViewAdapter(Context context, String[] filePaths, String[] fileNames) {
        this.context = context;
        this.filepath = filePaths;
        this.filename = fileNames;
    }

    public int getCount() {
        return this.filepath == null ? 0 : this.filepath.length;
    }

    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * Reuses a recycled cell when the grid passes one, and decodes the full image file into its
     * ImageView on every call.
     */
    public View getView(int i, View view, ViewGroup viewGroup) {
        View inflate;
        LayoutInflater layoutInflater = (LayoutInflater) MyCreation_ColarSplash.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            inflate = layoutInflater.inflate(R.layout.griditem, null);
        } else {
            inflate = view;
        }
        try {
            ((ImageView) inflate.findViewById(R.id.image)).setImageBitmap(BitmapFactory.decodeFile(this.filepath[i]));
        } catch (Exception e) {


            Toast.makeText(MyCreation_ColarSplash.this.getApplicationContext(), "SomeThing Went Wrong Please Go back", Toast.LENGTH_LONG).show();

        }
        return inflate;
    }
}
/**
 * Listing the folder again here picks up images saved or deleted while another screen was in
 * front; it also replaces the adapter and the listeners.
 */
protected void onRestart() {
super.onRestart();
       mcreation();
        }

@Override
public void onBackPressed() {
        super.onBackPressed();
        // super already finishes this screen; the category screen is then brought forward, and
        // anything above it is cleared.
        this.startActivity(new Intent(getApplicationContext(),Category_ColarSplash.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));

        }
}
