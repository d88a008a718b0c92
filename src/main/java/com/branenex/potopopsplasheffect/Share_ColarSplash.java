/*
 * Shows an image loaded from the file path passed in the launch extras, lets the user stack text
 * captions on it, and saves the combined picture as a JPEG. Each caption is composed in a dialog
 * built by customDailog, where font and color buttons route through this activity's onClick to
 * style both an EditText and a preview TextView. OK renders the preview into a bitmap and adds it
 * as an ImageView over the image, so bmps and myview each gain one entry per placed caption, and
 * the remove button takes the newest entry off both. The done button calls save, which snapshots
 * the whole frame and writes it out, then opens FinalDisplay_ColarSplash either directly or after
 * the interstitial ad closes.
 */
package com.branenex.potopopsplasheffect;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Share_ColarSplash extends Activity implements View.OnClickListener{
    /**
     * Snapshot of totalframe taken by save(). It is public and static, so it stays reachable after
     * this activity instance is gone.
     */
    public static Bitmap finalbitmap;
    /**
     * Both values come from the launch extras. imageSaveLocation is the file path of the picture
     * to show; quality is read but not used elsewhere in this class.
     */
    String imageSaveLocation, quality;
    Bitmap previewBitmap;
    private ImageView shareImage;
    public Handler handler = new Handler();
    EditText editText;
    TextView textView;
    Button butco1,butco2,butco3,butco4,butco5,butco6,butco7,butco8,butco9,butco10,butco11,butco12,butok,butcancel;
    Dialog dialog;
    SeekBar seekBar;
    FrameLayout totalframe;
    RelativeLayout textrell;
    /**
     * Static, so its contents outlive this activity instance. Index i holds the caption bitmap
     * shown by the ImageView at index i of myview, and the OK and remove handlers keep both lists
     * the same length.
     */
    public static List<Bitmap> bmps = new ArrayList<>();
    /**
     * Caption ImageViews in the order they were placed, so the last element is always the most
     * recent caption.
     */
    List<ImageView> myview =new ArrayList<>();
    Bitmap bp;
    /**
     * Created and loaded in onCreate, before any click handler can run. Its close listener is what
     * moves on to the final screen when the ad is shown.
     */
    InterstitialAd mInterstitialAd2;
    File file;
    Button color1,color2,color3,color4,color5,color6,color7,color8,color9,color10,color11,color12;
    Button butcol11,butcol12,butcol13,butcol14,butcol15,butcol16,butcol17,butcol18,butcol19,butcol20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The ad load starts here, before the user taps done, so a loaded ad may be ready by then.
        // The done handler relies on mInterstitialAd2 being non-null.
        Admobfullpage1();
        totalframe=findViewById(R.id.totalframe);
        shareImage = findViewById(R.id.main_share_image);
        textrell=findViewById(R.id.textimg);
        // Without extras, imageSaveLocation stays null. new File(null) then throws inside the try
        // below, previewBitmap stays null and no image is shown.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            imageSaveLocation = b.getString("imageSaveLocation");
            quality = b.getString("quality");
        }
        // Any failure to decode the file is swallowed here. The only result is a null
        // previewBitmap, which setImageBitmap checks for.
        try {
            previewBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(imageSaveLocation)));
        }catch (Exception e){

        }
        // Runs after the load attempt so it sees the final value of previewBitmap.
        setImageBitmap();
        findViewById(R.id.textbith).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDailog();
            }
        });
        // Undo for captions: hides the newest ImageView and drops it from both lists. Hiding with
        // GONE leaves the view attached to textrell but takes it out of layout and drawing, so it
        // no longer appears in the saved snapshot.
        findViewById(R.id.textremovebtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The size check makes the button do nothing when no caption has been placed.
                    if(myview.size()>0){
                        myview.get(myview.size()-1).setVisibility(View.GONE);
                        myview.remove(myview.size()-1);
                        bmps.remove(bmps.size()-1);

                    }
                }
            });
        // save() runs first, so the file is written and finalbitmap is set before any ad or screen
        // change.
        findViewById(R.id.donebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
                // Both branches open the same screen. When an ad is loaded, the navigation is
                // deferred to onAdClosed, so the user sees the ad first.
                if (mInterstitialAd2.isLoaded()) {
                    mInterstitialAd2.show();
                } else {
                    startActivity(new Intent(getApplicationContext(), FinalDisplay_ColarSplash.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                }
            }
        });
    }

      /**
       * Initializes the ads SDK with the app id, creates the interstitial, loads it, and registers
       * a listener that continues to the final screen after the ad is dismissed.
       */
      void Admobfullpage1(){
        MobileAds.initialize(this, getResources().getString(R.string.appId));
        mInterstitialAd2 = new InterstitialAd(this);
        mInterstitialAd2.setAdUnitId(getResources().getString(R.string.fullpage2));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd2.loadAd(adRequest);
        // This listener is the only way forward from an ad that was shown. Closing the ad starts
        // FinalDisplay_ColarSplash with CLEAR_TOP and SINGLE_TOP, the same flags the done handler
        // uses.
        mInterstitialAd2.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(new Intent(getApplicationContext(), FinalDisplay_ColarSplash.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

            }
        });
    }
        /**
         * Leaves the ImageView's existing content when the file could not be loaded.
         */
        private void setImageBitmap() {
            if (previewBitmap != null)
                shareImage.setImageBitmap(previewBitmap);
        }
        /**
         * Builds a new caption dialog each time it is called and reassigns every dialog field. A
         * new dialog therefore starts with fresh widgets, with no color, font or size carried over
         * from the last caption.
         */
        public void customDailog(){
            dialog= new Dialog(Share_ColarSplash.this, R.style.CustomDialog);
            // Window features must be requested before setContentView, which is why this comes
            // before the layout is set.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialogg);
            butcol11 = dialog.findViewById(R.id.col11);
            butcol12 = dialog.findViewById(R.id.col12);
            butcol13 = dialog.findViewById(R.id.col13);
            butcol14 = dialog.findViewById(R.id.col14);
            butcol15 = dialog.findViewById(R.id.col15);
            butcol16 = dialog.findViewById(R.id.col16);
            butcol17 = dialog.findViewById(R.id.col17);
            butcol18 = dialog.findViewById(R.id.col18);
            butcol19 = dialog.findViewById(R.id.col19);
            butcol20 = dialog.findViewById(R.id.col20);

            butco1 = dialog.findViewById(R.id.bcol1);
            butco2 = dialog.findViewById(R.id.bcol2);
            butco3 = dialog.findViewById(R.id.bcol3);
            butco4 = dialog.findViewById(R.id.bcol4);
            butco5 = dialog.findViewById(R.id.bcol5);
            butco6 = dialog.findViewById(R.id.bcol6);
            butco7 = dialog.findViewById(R.id.bcol7);
            butco8 = dialog.findViewById(R.id.bcol8);
            butco9 = dialog.findViewById(R.id.bcol9);
            butco10 = dialog.findViewById(R.id.bcol10);
            butco11 = dialog.findViewById(R.id.bcol11);
            butco12 = dialog.findViewById(R.id.bcol12);
            editText=dialog.findViewById(R.id.edit);
            textView=dialog.findViewById(R.id.text);
            seekBar=dialog.findViewById(R.id.seekBar1);
            butcancel=dialog.findViewById(R.id.cancel);
            butok=dialog.findViewById(R.id.ok);

            // Each font button is drawn in the typeface it applies. The asset names here must
            // match those in the col11–col20 cases of onClick, or the button would preview a
            // different font from the one it sets.
            butcol11.setTypeface(Typeface.createFromAsset(getAssets(), "font19.ttf"));
            butcol12.setTypeface(Typeface.createFromAsset(getAssets(), "font20.ttf"));
            butcol13.setTypeface(Typeface.createFromAsset(getAssets(), "font21.ttf"));
            butcol14.setTypeface(Typeface.createFromAsset(getAssets(), "font22.ttf"));
            butcol15.setTypeface(Typeface.createFromAsset(getAssets(), "font23.ttf"));
            butcol16.setTypeface(Typeface.createFromAsset(getAssets(), "font24.ttf"));
            butcol17.setTypeface(Typeface.createFromAsset(getAssets(), "font25.ttf"));
            butcol18.setTypeface(Typeface.createFromAsset(getAssets(), "font26.TTF"));
            butcol19.setTypeface(Typeface.createFromAsset(getAssets(), "font27.otf"));
            butcol20.setTypeface(Typeface.createFromAsset(getAssets(), "font28.ttf"));

            // Each color swatch shows the color it applies. onClick maps each bcol id to the same
            // color resource or constant used here.
            butco1.setBackgroundColor(getResources().getColor(R.color.col3_indigo_50));
            butco2.setBackgroundColor(getResources().getColor(R.color.col4_blue_50));
            butco3.setBackgroundColor(getResources().getColor(R.color.col5_teal_A700));
            butco4.setBackgroundColor(getResources().getColor(R.color.col6_lime_A700));
            butco5.setBackgroundColor(getResources().getColor(R.color.col7_amber_A700));
            butco6.setBackgroundColor(getResources().getColor(R.color.col1_pink_50));
            butco7.setBackgroundColor(getResources().getColor(R.color.col2_purple_50));
            butco8.setBackgroundColor(Color.GRAY);
            butco9.setBackgroundColor(Color.BLACK);
            butco10.setBackgroundColor(Color.WHITE);
            butco11.setBackgroundColor(Color.YELLOW);
            butco12.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            color1 = dialog.findViewById(R.id.color1);
            color2 = dialog.findViewById(R.id.color2);
            color3 = dialog.findViewById(R.id.color3);
            color4 = dialog.findViewById(R.id.color4);
            color5 = dialog.findViewById(R.id.color5);
            color6 = dialog.findViewById(R.id.color6);
            color7 = dialog.findViewById(R.id.color7);
            color8 = dialog.findViewById(R.id.color8);
            color9 = dialog.findViewById(R.id.color9);
            color10 = dialog.findViewById(R.id.color10);
            color11 = dialog.findViewById(R.id.color11);
            color12 = dialog.findViewById(R.id.color12);

            color1.setBackgroundColor(getResources().getColor(R.color.cat1));
            color2.setBackgroundColor(getResources().getColor(R.color.cat2));
            color3.setBackgroundColor(getResources().getColor(R.color.cat3));
            color4.setBackgroundColor(getResources().getColor(R.color.cat4));
            color5.setBackgroundColor(getResources().getColor(R.color.cat5));
            color6.setBackgroundColor(getResources().getColor(R.color.cat6));
            color7.setBackgroundColor(getResources().getColor(R.color.cat7));
            color8.setBackgroundColor(getResources().getColor(R.color.cat8));
            color9.setBackgroundColor(getResources().getColor(R.color.cat9));
            color10.setBackgroundColor(getResources().getColor(R.color.cat10));
            color11.setBackgroundColor(getResources().getColor(R.color.cat11));
            color12.setBackgroundColor(getResources().getColor(R.color.cat12));

            // All these buttons share the activity's onClick. Cancel and OK get their click
            // listeners replaced further down, because a view keeps only the last listener set.
            // editText matches no case in onClick, so a click on it changes nothing.
            butcancel.setOnClickListener(this);
            editText.setOnClickListener(this);
            butcol11.setOnClickListener(this);
            butcol12.setOnClickListener(this);
            butcol13.setOnClickListener(this);
            butcol14.setOnClickListener(this);
            butcol15.setOnClickListener(this);
            butcol16.setOnClickListener(this);
            butcol17.setOnClickListener(this);
            butcol18.setOnClickListener(this);
            butcol19.setOnClickListener(this);
            butcol20.setOnClickListener(this);
            butco1.setOnClickListener(this);
            butco2.setOnClickListener(this);
            butco3.setOnClickListener(this);
            butco4.setOnClickListener(this);
            butco5.setOnClickListener(this);
            butco6.setOnClickListener(this);
            butco7.setOnClickListener(this);
            butco8.setOnClickListener(this);
            butco9.setOnClickListener(this);
            butco10.setOnClickListener(this);
            butco11.setOnClickListener(this);
            butco12.setOnClickListener(this);
            color1.setOnClickListener(this);
            color2.setOnClickListener(this);
            color3.setOnClickListener(this);
            color4.setOnClickListener(this);
            color5.setOnClickListener(this);
            color6.setOnClickListener(this);
            color7.setOnClickListener(this);
            color8.setOnClickListener(this);
            color9.setOnClickListener(this);
            color10.setOnClickListener(this);
            color11.setOnClickListener(this);
            color12.setOnClickListener(this);
            butok.setOnClickListener(this);
            // Keeps the preview TextView in step with the EditText and steps its size down for
            // longer text.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start,int before, int count) {
                    // Worked sizes from the two checks below: 10 characters leaves the size
                    // unchanged, 50 gives 30, 600 gives 30 and then 10, and 1200 gives 30 and then
                    // 9. The later check always wins when both apply.
                    if(s.toString().length()>20) {
                        textView.setTextSize(30);
                        textView.setText(textView.getText().toString());
                    }
                    else if(s.toString().length()>500)
                    {
                        textView.setTextSize(20);
                    }
                    // Inclusive on both ends, so 500 and 1000 characters both give size 10. The
                    // next branch starts at 1001.
                    if(s.toString().length()>=500 && s.toString().length()<=1000)
                    {
                        textView.setTextSize(10);
                    }
                    else if (s.toString().length() >= 1001) {
                        textView.setTextSize(9);
                    }
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start,int count, int after) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    // The preview always ends up showing the full current text, whatever the size
                    // steps above did.
                    textView.setText(s .toString());
                }
            });
            // Closes the dialog without placing anything. Because the dialog is not cancelable,
            // this and OK are the only ways out.
            dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // The size slider starts hidden, presumably in the layout, and only this button
            // reveals it.
            dialog.findViewById(R.id.textsize).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    seekBar.setVisibility(View.VISIBLE);
                }
            });
            // Only onProgressChanged acts. The start and stop tracking callbacks are empty.
            seekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean handleFromUser) {
                    // The progress value is used directly as the text size in scaled pixels. For
                    // example, progress 40 gives a 40sp preview, and progress 0 gives size 0. This
                    // overrides any size set by the text watcher until the text changes again.
                    textView.setTextSize(progress);
                }
            });
            dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only non-blank text is rendered to a bitmap and placed; a blank entry places
                    // nothing.
                    if (textView.getText() != null && textView.getText().toString().trim().length() > 0) {
                        // The drawing cache must be enabled and built before getDrawingCache
                        // returns the rendered preview. It is switched off only after the bitmap
                        // has been created from it.
                        textView.setDrawingCacheEnabled(true);
                        textView.buildDrawingCache(true);
                        bp = Bitmap.createBitmap(textView.getDrawingCache());
                        bmps.add(bp);
                        textView.setDrawingCacheEnabled(false);
                    // lastposition points at the bitmap just added.
                    if (bmps.size() > 0) {
                        int lastposition =bmps.size()-1;
                        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        p.addRule(RelativeLayout.CENTER_IN_PARENT);
                        // The caption starts centered in textrell, shifted by a 40-pixel left
                        // margin. MultiTouchListener is attached afterwards to handle the user's
                        // touches on it.
                        p.leftMargin = 40;
                        ImageView imgview = new ImageView(Share_ColarSplash.this);
                        imgview.setLayoutParams(p);
                        imgview.setMaxHeight(300);
                        imgview.setMaxWidth(300);
                        imgview.setImageBitmap(bmps.get(lastposition));
                        textrell.addView(imgview);
                        myview.add(imgview);

                        // Attached after the view is in textrell and in myview. Only this placed
                        // copy responds to touch; the dialog preview does not.
                        imgview.setOnTouchListener(new MultiTouchListener());
                    }
                    }
                    // Runs whether or not a caption was placed, so OK with blank text simply
                    // closes the dialog.
                    dialog.dismiss();

                }
            });
            // Back presses and outside taps do not dismiss the dialog, so it closes only through
            // cancel or OK.
            dialog.setCancelable(false);
            dialog.show();
        }

    /**
     * Shared click handler for the dialog's style buttons. Each case sets the same color or
     * typeface on both the EditText and the preview TextView, so the rendered caption matches what
     * the user typed. Ids not listed, such as the EditText's own id, fall through with no effect.
     */
    @Override
    public void onClick(View view) {
        // The ids belong to the dialog's layout. These cases only apply after customDailog has
        // assigned editText and textView.
        switch (view.getId()) {
            case R.id.color1:
                editText.setTextColor(getResources().getColor(R.color.cat1));
                textView.setTextColor(getResources().getColor(R.color.cat1));
                break;
            case R.id.color2:
                editText.setTextColor(getResources().getColor(R.color.cat2));
                textView.setTextColor(getResources().getColor(R.color.cat2));
                break;
            case R.id.color3:
                editText.setTextColor(getResources().getColor(R.color.cat3));
                textView.setTextColor(getResources().getColor(R.color.cat3));
                break;
            case R.id.color4:
                editText.setTextColor(getResources().getColor(R.color.cat4));
                textView.setTextColor(getResources().getColor(R.color.cat4));
                break;
            case R.id.color5:
                editText.setTextColor(getResources().getColor(R.color.cat5));
                textView.setTextColor(getResources().getColor(R.color.cat5));
                break;
            case R.id.color6:
                editText.setTextColor(getResources().getColor(R.color.cat6));
                textView.setTextColor(getResources().getColor(R.color.cat6));
                break;
            case R.id.color7:
                editText.setTextColor(getResources().getColor(R.color.cat7));
                textView.setTextColor(getResources().getColor(R.color.cat7));
                break;
            case R.id.color8:
                editText.setTextColor(getResources().getColor(R.color.cat8));
                textView.setTextColor(getResources().getColor(R.color.cat8));
                break;
            case R.id.color9:
                editText.setTextColor(getResources().getColor(R.color.cat9));
                textView.setTextColor(getResources().getColor(R.color.cat9));
                break;
            case R.id.color10:
                editText.setTextColor(getResources().getColor(R.color.cat10));
                textView.setTextColor(getResources().getColor(R.color.cat10));
                break;
            case R.id.color11:
                editText.setTextColor(getResources().getColor(R.color.cat11));
                textView.setTextColor(getResources().getColor(R.color.cat11));
                break;
            case R.id.color12:
                editText.setTextColor(getResources().getColor(R.color.cat12));
                textView.setTextColor(getResources().getColor(R.color.cat12));
                break;
            case R.id.bcol1:
                editText.setTextColor(getResources().getColor(R.color.col3_indigo_50));
                textView.setTextColor(getResources().getColor(R.color.col3_indigo_50));
                break;
            case R.id.bcol2:
                editText.setTextColor(getResources().getColor(R.color.col4_blue_50));
                textView.setTextColor(getResources().getColor(R.color.col4_blue_50));
                break;
            case R.id.bcol3:
                editText.setTextColor(getResources().getColor(R.color.col5_teal_A700));
                textView.setTextColor(getResources().getColor(R.color.col5_teal_A700));
                break;
            case R.id.bcol4:
                editText.setTextColor(getResources().getColor(R.color.col6_lime_A700));
                textView.setTextColor(getResources().getColor(R.color.col6_lime_A700));
                break;
            case R.id.bcol5:
                editText.setTextColor(getResources().getColor(R.color.col7_amber_A700));
                textView.setTextColor(getResources().getColor(R.color.col7_amber_A700));
                break;
            case R.id.bcol6:
                editText.setTextColor(getResources().getColor(R.color.col1_pink_50));
                textView.setTextColor(getResources().getColor(R.color.col1_pink_50));
                break;
            case R.id.bcol7:
                editText.setTextColor(getResources().getColor(R.color.col2_purple_50));
                textView.setTextColor(getResources().getColor(R.color.col2_purple_50));
                break;
            case R.id.bcol8:
                editText.setTextColor(Color.GRAY);
                textView.setTextColor(Color.GRAY);
                break;
            case R.id.bcol9:
                editText.setTextColor(Color.BLACK);
                textView.setTextColor(Color.BLACK);
                break;
            case R.id.bcol10:
                editText.setTextColor(Color.WHITE);
                textView.setTextColor(Color.WHITE);
                break;
            case R.id.bcol11:
                editText.setTextColor(Color.YELLOW);
                textView.setTextColor(Color.YELLOW);
                break;
            case R.id.bcol12:
                editText.setTextColor(getResources().getColor(R.color.colorPrimary));
                textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;

            // Each case creates a new Typeface from assets for each of the two views. The file
            // names, including the upper-case extension of font26 and the otf of font27, must
            // match the asset files exactly.
            case R.id.col11:
                editText.setTypeface(Typeface.createFromAsset(getAssets(), "font19.ttf"));
                textView.setTypeface(Typeface.createFromAsset(getAssets(), "font19.ttf"));
                break;
            case R.id.col12:
                editText.setTypeface(Typeface.createFromAsset(getAssets(), "font20.ttf"));
                textView.setTypeface(Typeface.createFromAsset(getAssets(), "font20.ttf"));
                break;
            case R.id.col13:
                editText.setTypeface(Typeface.createFromAsset(getAssets(), "font21.ttf"));
                textView.setTypeface(Typeface.createFromAsset(getAssets(), "font21.ttf"));
                break;
            case R.id.col14:
                editText.setTypeface(Typeface.createFromAsset(getAssets(), "font22.ttf"));
                textView.setTypeface(Typeface.createFromAsset(getAssets(), "font22.ttf"));
                break;
            case R.id.col15:
                editText.setTypeface(Typeface.createFromAsset(getAssets(), "font23.ttf"));
                textView.setTypeface(Typeface.createFromAsset(getAssets(), "font23.ttf"));
                break;
            case R.id.col16:
                editText.setTypeface(Typeface.createFromAsset(getAssets(), "font24.ttf"));
                textView.setTypeface(Typeface.createFromAsset(getAssets(), "font24.ttf"));
                break;
            case R.id.col17:
                editText.setTypeface(Typeface.createFromAsset(getAssets(), "font25.ttf"));
                textView.setTypeface(Typeface.createFromAsset(getAssets(), "font25.ttf"));
                break;
            case R.id.col18:
                editText.setTypeface(Typeface.createFromAsset(getAssets(), "font26.TTF"));
                textView.setTypeface(Typeface.createFromAsset(getAssets(), "font26.TTF"));
                break;
            case R.id.col19:
                editText.setTypeface(Typeface.createFromAsset(getAssets(), "font27.otf"));
                textView.setTypeface(Typeface.createFromAsset(getAssets(), "font27.otf"));
                break;
            case R.id.col20:
                editText.setTypeface(Typeface.createFromAsset(getAssets(), "font28.ttf"));
                textView.setTypeface(Typeface.createFromAsset(getAssets(), "font28.ttf"));
                break;
        }
    }

        /**
         * Captures everything in totalframe, the image plus any visible captions, as one bitmap.
         * It stores the bitmap in finalbitmap and then writes it to storage through myImage.
         */
        public void save() {
        totalframe.setDrawingCacheEnabled(true);
        totalframe.buildDrawingCache(true);
        // Taken while the cache is enabled, for the same reason as the caption render in the OK
        // handler.
        finalbitmap = Bitmap.createBitmap(totalframe.getDrawingCache());
        totalframe.setDrawingCacheEnabled(false);
        myImage(finalbitmap);
    }
    /**
     * Writes the bitmap as a JPEG into a folder under external storage and registers it with the
     * media store. Any failure in writing or registering ends in an "Image not saved" toast.
     */
    private void myImage(Bitmap bitmap) {
        String root = Environment.getExternalStorageDirectory().toString();
        // The folder name comes from AdClass.folder_name. mkdir creates only the last path
        // element, so the storage root must already exist.
        File myDir = new File(root + "/" + AdClass.folder_name);
        if (!myDir.exists()) {
            myDir.mkdir();
        }
        // A millisecond timestamp makes each name distinct across saves, for example
        // Image123456.jpg. The result is kept in the file field.
        String fname = "Image" + System.currentTimeMillis() + ".jpg";
        file = new File(myDir, fname);
        try {
            OutputStream out = new FileOutputStream(file);
            // The output stream is closed only on success; a failure here or in the media store
            // steps is told to the user.
            bitmap.compress(Bitmap.CompressFormat.JPEG , 90, out);
            out.flush();
            out.close();

            // The row records the file path and the file's last-modified time as the date taken.
            // Both are read after the file has been flushed and closed.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getPath());
            values.put(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());

            // Register the saved image with the media store so it shows up in the gallery
            getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            getApplication().getContentResolver().notifyChange(Uri.parse("file://" + file.getPath()), null);
        } catch (Exception e) {
            Toast.makeText(this, "Image not saved", Toast.LENGTH_LONG).show();
        }
    }
/**
 * The default handling finishes this activity first. The category screen is then started with
 * CLEAR_TOP and SINGLE_TOP.
 */
@Override
    public void onBackPressed() {
        super.onBackPressed();
    startActivity(new Intent(getApplicationContext(), Category_ColarSplash.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));

    }
}
