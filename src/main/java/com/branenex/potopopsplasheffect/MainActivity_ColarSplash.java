/*
 * Runs a colour-splash editor: the picture is shown in gray, and strokes paint full colour, gray
 * or a tint back onto it. onCreate loads a bundled picture, wires the buttons and seek bars to
 * this activity, and empties the folder of per-stroke snapshots. Picking a photo through AddPhoto
 * and Glide replaces the picture and restarts drawing, the same steps ResetDialog runs. The brush
 * buttons set the shader bitmap and colour code on the shared static drawing view, and the static
 * vector of MyPath strokes is trimmed by undo and replayed by the HD save. Saving writes a JPEG
 * into the Color Images folder and opens the share screen with its path.
 */
package com.branenex.potopopsplasheffect;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

public class MainActivity_ColarSplash extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{
    /**
     * Only SELECT_FILE is compared in onActivityResult; it is the request code galleryIntent
     * passes to the chooser.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * AddPhoto sets this before the permission check, so onRequestPermissionsResult can resume the
     * gallery pick once the user grants access.
     */
    public String userChoosenTask;
    /**
     * Static, so one drawing view is shared by this activity, its inner dialogs and any code that
     * reaches the class without an instance.
     */
    static TouchImageView_ColarSplash tiv;
    ImageButton newBtn,saveBtn,resetBtn,undoBtn,fitBtn,grayBtn,colorBtn,zoomBtn,recolorBtn,offsetBtn;
    Context context;
    private SimpleTarget saveTarget;
          /**
           * As an int colour, 0x191919 has a zero alpha byte, so unselected buttons get a fully
           * transparent background. The button for the active mode gets DKGRAY.
           */
          int btnbgColor=0x191919,btnbgColorCurrent=Color.DKGRAY;
    /**
     * Stays null while the bundled picture is in use. The save button checks it to choose between
     * the HD replay and saving the view's bitmap as shown.
     */
    Uri cameraImageUri;
    static File tempDrawPathFile;
    File cameraImage = new File(Environment.getExternalStorageDirectory().getPath(), System.currentTimeMillis()+".jpg");
    String imageSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Color Images";
    /**
     * Undo reads and deletes canvasLog<n>.jpg snapshots in this folder, and clearTempBitmap
     * empties it whenever drawing restarts.
     */
    static String tempDrawPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ColorSplash";
    static BrushView_ColarSplash brushView;
    static SeekBar opacityBar,radiusBar,offsetBar;
    LinearLayout offsetLayout;
    /**
     * Holds MyPath strokes in drawing order. It is cleared for a new or reset image, undo drops
     * its last entry, and saveImage(Bitmap) replays every entry.
     */
    static Vector vector;
    /**
     * colorBitmap is the current picture in colour; grayBitmap is its gray copy, rebuilt on each
     * load, reset or recolour pick.
     */
    static Bitmap colorBitmap,grayBitmap;
    static ImageView prView;
    Button offsetOk;
    ProgressDialog saveLoader;
    String currentPath;
    ImageView offsetDemo;

    /**
     * Opacity bar range. onProgressChanged adds 15, so the brush opacity runs from 15 at progress
     * 0 to 255 at progress 240.
     */
    public static int OPACITY_BAR_MAX = 240;
    static int displayWidth,displayHight;
    /**
     * saveTarget is built here and not inline, and it starts a SaveThread only once Glide delivers
     * the reloaded photo.
     */
    public MainActivity_ColarSplash() {

                // Asks Glide for a bitmap sized for 1100 by 1100, which is larger than the 512 by
                // 512 used for editing, so the saved file has more pixels than the working image.
                saveTarget = new SimpleTarget<Bitmap>(1100,1100) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {

                        new SaveThread().execute(resource);
                    }
                };
    }
    /**
     * Opens a chooser for any image type. The result comes back to onActivityResult under
     * SELECT_FILE.
     */
    public void galleryIntent()
    {
        Intent intent= new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }
    /**
     * Receives the picked photo at editing size. It replaces both bitmaps and restarts the drawing
     * state, then highlights the colour button, matching the reset path in ResetDialog.
     */
    private SimpleTarget gTarget= new SimpleTarget<Bitmap>(512,512) {
        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
            colorBitmap= resource;
            grayBitmap = toGrayScale(colorBitmap);
            // The old image's snapshots are deleted before drawing restarts, so undo cannot load a
            // picture of the previous image.
            clearTempBitmap();
            tiv.initDrawing();
            // The scale is set to 1 before fitScreen and the paint updates, so the brush radius
            // and preview are computed for an unzoomed view.
            tiv.saveScale = 1.0f;
            tiv.fitScreen();
            tiv.updatePreviewPaint();
            tiv.updatePaintBrush();
            grayBtn.setBackgroundColor(btnbgColor);
            zoomBtn.setBackgroundColor(btnbgColor);
            colorBtn.setBackgroundColor(btnbgColorCurrent);
            recolorBtn.setBackgroundColor(btnbgColor);
            // Clearing the strokes keeps the HD save from replaying strokes drawn on the previous
            // picture.
            vector.clear();

        }
    };
    private void onSelectFromGalleryResult(Intent data) {

    // The Uri is kept so the save button can load the same photo again at the larger HD size.
    cameraImageUri= data.getData();
        Glide.with(this)
                .asBitmap()
                .load(data.getData())
                .into(gTarget);


    }
    private void selectImage() {
        AddPhoto addPhoto= new AddPhoto(this);
        addPhoto.show();
    }
    /**
     * Creates the snapshot folder if it is absent, then deletes each file inside it, so it is
     * always present and empty afterwards.
     */
    public void clearTempBitmap() {
        tempDrawPathFile = new File(tempDrawPath);
        if (!tempDrawPathFile.exists()) {
            tempDrawPathFile.mkdirs();
        }
        if (tempDrawPathFile.isDirectory()) {
            for (String child : tempDrawPathFile.list()) {
                new File(tempDrawPathFile, child).delete();
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, leaving the current picture
        // untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode==SELECT_FILE)
                onSelectFromGalleryResult(data);
        }
    }

    @Override
    public void onClick(View v) {
    // Each mode button sets its own background to btnbgColorCurrent and the other mode buttons to
    // btnbgColor, so only one shows as active.
    switch (v.getId())
    {
 case R.id.newBtn:
            selectImage();

            break;
        case R.id.colorBtn:
            // Mode 0 is drawing, as opposed to mode 1 set by zoomBtn. The splash bitmap becomes
            // the full-colour picture, and -1 is the code saveImage(Bitmap) paints from the
            // original photo.
            tiv.mode = 0;
            recolorBtn.setBackgroundColor(btnbgColor);
            grayBtn.setBackgroundColor(btnbgColor);
            zoomBtn.setBackgroundColor(btnbgColor);
            colorBtn.setBackgroundColor(btnbgColorCurrent);
            tiv.splashBitmap = colorBitmap;
            tiv.updateRefMetrix();
            tiv.changeShaderBitmap();
            tiv.coloring=-1;
            break;
        case R.id.grayBtn:
            tiv.mode = 0;
            recolorBtn.setBackgroundColor(btnbgColor);
            colorBtn.setBackgroundColor(btnbgColor);
            zoomBtn.setBackgroundColor(btnbgColor);
            grayBtn.setBackgroundColor(btnbgColorCurrent);
            // A fresh gray copy is made each time, so a tint applied earlier by the recolour
            // dialog does not carry over into gray strokes.
            tiv.splashBitmap = toGrayScale(colorBitmap);
            tiv.updateRefMetrix();
            tiv.changeShaderBitmap();
            // -2 is the gray code; when saving, such strokes paint the gray base back.
            tiv.coloring=-2;
            break;
        case  R.id.offsetBtn:
            offsetBtn.setBackgroundColor(btnbgColorCurrent);
            offsetLayout.setVisibility(View.VISIBLE);
            break;
        case  R.id.offsetOk:
            offsetBtn.setBackgroundColor(btnbgColor);
            offsetLayout.setVisibility(View.INVISIBLE);
        break;
        case R.id.recolorBtn:
            tiv.mode = 0;
            colorBtn.setBackgroundColor(btnbgColor);
            zoomBtn.setBackgroundColor(btnbgColor);
            recolorBtn.setBackgroundColor(btnbgColorCurrent);
            grayBtn.setBackgroundColor(btnbgColor);
            ColorPickerDialogBuilder
                    .with(context)
                    .setTitle("Choose color")
                    .initialColor(currentBackgroundColor)
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int selectedColor) {

                        }
                    })
                    .setPositiveButton("ok", new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                            currentBackgroundColor = selectedColor;
                            // Rebuilding the gray copy first means the tint is always applied to
                            // plain gray, never on top of a previous tint.
                            grayBitmap = toGrayScale(colorBitmap);
                            Canvas canvas = new Canvas(grayBitmap);
                            Paint paint = new Paint();
                            int col = selectedColor;
                            // tint the gray image with the chosen color
                            ColorMatrix cmMatrix = new ColorMatrix(new float[] {
                                    ((col >> 16) & 0xff) / 256f, 0,  0,  0,  0,
                                    0,  ((col >> 8) & 0xff) / 256f, 0,  0,  0,
                                    0,  0,  (col & 0xff) / 256f, 0,  0,
                                    0,  0,  0,  ((col >> 24) & 0xff) / 256f, 0 });

                             // Each channel is scaled by the chosen colour's byte over 256. For
                             // opaque red 0xFFFF0000, red is kept at 255/256, green and blue go to
                             // 0 and alpha stays at 255/256, so gray pixels come out as shades of
                             // red.
                             paint.setColorFilter(new ColorMatrixColorFilter(cmMatrix));
                            // The gray bitmap is drawn onto its own canvas through the filter,
                            // which tints it in place. toGrayScale returns a new bitmap, which
                            // makes it drawable here.
                            canvas.drawBitmap(grayBitmap, 0, 0, paint);
                            tiv.splashBitmap = grayBitmap;
                            tiv.updateRefMetrix();
                            tiv.changeShaderBitmap();
                            // Any code other than -1 or -2 is treated by saveImage(Bitmap) as an
                            // ARGB colour and given the same tint.
                            tiv.coloring=currentBackgroundColor;
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .build()
                    .show();
            break;
        case R.id.saveBtn:
            // A picked photo is loaded again in HD and saveTarget replays the strokes over it; the
            // built-in sample has no Uri to reload and is saved as shown.
            if (cameraImageUri != null)
                Glide.with(this).asBitmap().load(cameraImageUri).into(saveTarget);
            else
                saveImage();
            break;
        case R.id.resetBtn:
            resetImage();
            break;
        case R.id.undoBtn:
            // Undo steps back to the snapshot one index below the current one. For example, at
            // index 3 it loads canvasLog2.jpg and removes canvasLog3.jpg.
            String canvasImage = tempDrawPath + "/canvasLog" +
                    (tiv.currentImageIndex - 1) + ".jpg";
            File undoFile = new File(canvasImage);
            // If there is no earlier snapshot, the button does nothing: the image, the index and
            // the stroke vector stay as they are.
            if (undoFile.exists()) {


                tiv.drawingBitmap=null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // A Canvas can only draw on a mutable bitmap, and the decoded snapshot becomes the
                // surface that later strokes are drawn onto.
                options.inMutable=true;
                tiv.drawingBitmap=BitmapFactory.decodeFile(canvasImage,options);
                tiv.setImageBitmap(tiv.drawingBitmap);
                tiv.canvas.setBitmap(tiv.drawingBitmap);

                // Deleting the snapshot that was undone, then lowering the index, keeps the file
                // names in step with the number of strokes left.
                File file = new File(tempDrawPath + "/canvasLog"
                        + tiv.currentImageIndex + ".jpg");
                if (file.exists()) {
                    file.delete();
                }
                tiv.currentImageIndex--;
                // Removing the last stroke keeps the HD replay in step with the image shown after
                // undo.
                vector.remove(vector.size()-1);



            }
            break;
        case R.id.fitBtn:
            // With the scale back at 1, the radius uses the same formula as the width bar. For
            // example, progress 100 gives a radius of 150.
            tiv.saveScale=1;
            tiv.radius=(radiusBar.getProgress()+50)/tiv.saveScale;
            brushView.setShapeRadiusRatio((radiusBar.getProgress()+50)/tiv.saveScale);
            tiv.fitScreen();
            tiv.updatePreviewPaint();



            break;
        case R.id.zoomBtn:
            // Mode 1 turns strokes off for zooming and panning; the three brush buttons lose their
            // highlight.
            tiv.mode=1;
            recolorBtn.setBackgroundColor(btnbgColor);
            grayBtn.setBackgroundColor(btnbgColor);
            colorBtn.setBackgroundColor(btnbgColor);
            zoomBtn.setBackgroundColor(btnbgColorCurrent);
              break;
    }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        saveLoader=new ProgressDialog(this);
        // The stroke vector is created before the view is initialised and before any button can be
        // pressed.
        vector= new Vector();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The screen size is stored in static fields, so it can be read without this instance.
        displayWidth = size.x;
        displayHight = size.y;
        setContentView(R.layout.activity_main);
        // The hand icon is scaled to 120 by 120 pixels for the offset preview picture drawn by the
        // offset bar.
        hand= BitmapFactory.decodeResource(getResources(), R.drawable.hand);
        hand=Bitmap.createScaledBitmap(hand,120,120,true);
        tiv = findViewById(R.id.drawingImageView);
        prView=findViewById(R.id.preview);
        // The bundled picture is the starting image. cameraImageUri stays null, so saving before a
        // photo is picked writes the view's bitmap directly.
        colorBitmap= BitmapFactory.decodeResource(getResources(),R.drawable.girl);
        grayBitmap=toGrayScale(colorBitmap);
        offsetLayout=findViewById(R.id.offsetLayout);
        newBtn=findViewById(R.id.newBtn);
        resetBtn=findViewById(R.id.resetBtn);
        undoBtn=findViewById(R.id.undoBtn);
        fitBtn=findViewById(R.id.fitBtn);
        saveBtn=findViewById(R.id.saveBtn);
        colorBtn=findViewById(R.id.colorBtn);
        recolorBtn=findViewById(R.id.recolorBtn);
        grayBtn=findViewById(R.id.grayBtn);
        zoomBtn=findViewById(R.id.zoomBtn);
        offsetBtn=findViewById(R.id.offsetBtn);
        offsetOk=findViewById(R.id.offsetOk);
        offsetDemo=findViewById(R.id.offsetDemo);
        newBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        undoBtn.setOnClickListener(this);
        fitBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        colorBtn.setOnClickListener(this);
        recolorBtn.setOnClickListener(this);
        grayBtn.setOnClickListener(this);
        zoomBtn.setOnClickListener(this);
        offsetBtn.setOnClickListener(this);
        offsetOk.setOnClickListener(this);

        offsetBar=findViewById(R.id.offsetBar);
        radiusBar = findViewById(R.id.widthSeekBar);
        opacityBar = findViewById(R.id.opacitySeekBar);

        brushView = findViewById(R.id.magnifyingView);



        // The brush preview and the width bar start from the view's current radius; the bar allows
        // progress values from 0 to 300.
        brushView.setShapeRadiusRatio(tiv.radius);
        radiusBar.setMax(300);
        radiusBar.setProgress((int)tiv.radius);

        offsetBar.setProgress(0);
        offsetBar.setMax(100);
        // The opacity bar's maximum is set before its progress, so a starting opacity up to 240 is
        // not clamped to the default maximum.
        opacityBar.setMax(OPACITY_BAR_MAX);
        opacityBar.setProgress(tiv.opacity);


        radiusBar.setOnSeekBarChangeListener(this);
        opacityBar.setOnSeekBarChangeListener(this);
        offsetBar.setOnSeekBarChangeListener(this);
        // The output folder is created up front, so saveImage can open a file in it without
        // creating it first.
        File folder = new File(imageSavePath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Clearing the snapshots must come before initDrawing, as in the other restart paths.
        clearTempBitmap();
        tiv.initDrawing();

        TipDialog tipDialog = new TipDialog(this);

        SharedPreferences prfs = PreferenceManager.getDefaultSharedPreferences(this);

        // The tip dialog shows unless a "show" value other than "yes" has been stored; the
        // dialog's close button writes that value.
        String show = prfs.getString("show", "yes");

        if (show.equals("yes")) {

            tipDialog.show();

        }
    }
    Bitmap hand;
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId())
        {
            case R.id.widthSeekBar :
                brushView.isBrushSize=true;
                brushView.brushSize.setPaintOpacity(255);
                // The radius is divided by the zoom scale so the stroke keeps the same size on
                // screen. For example, progress 100 at saveScale 2 gives (100 + 50) / 2 = 75 in
                // image units.
                brushView.setShapeRadiusRatio((radiusBar.getProgress()+50)/tiv.saveScale);
                brushView.invalidate();
                tiv.radius = (radiusBar.getProgress()+50)/tiv.saveScale;
                tiv.updatePaintBrush();
                break;
            case R.id.opacitySeekBar :

                brushView.isBrushSize = false;
                brushView.setShapeRadiusRatio(tiv.radius);
                brushView.brushSize.setPaintOpacity(opacityBar.getProgress());
                brushView.invalidate();
                // The preview shows the raw progress as its opacity, while the brush gets progress
                // + 15. For example, 0 becomes 15 and 240 becomes 255.
                tiv.opacity = progress+15;
                tiv.updatePaintBrush();
                break;
            case R.id.offsetBar :


                // The demo is a 300 by 300 picture with a green circle of radius 30 placed above
                // the hand. Its centre y is 150 minus the progress, so the 0 to 100 range moves
                // the circle from y 150 up to y 50.
                Bitmap.Config conf = Bitmap.Config.ARGB_8888;
                Bitmap  bmp = Bitmap.createBitmap(300, 300, conf);
                Canvas  canvs = new Canvas(bmp);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.GREEN);
                canvs.drawCircle(150,150-offsetBar.getProgress(),30,paint);
                canvs.drawBitmap(hand,95,150,null);


                offsetDemo.setImageBitmap(bmp);



                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode)
        {
            case 123:
                if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED)
                {
                    if(userChoosenTask.equals("Choose from Gallery"))
                    {
                        galleryIntent();
                    }

                }
                break;
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        if (seekBar.getId()==R.id.offsetBar)
        {

            offsetDemo.setVisibility(View.VISIBLE);
            Bitmap.Config conf = Bitmap.Config.ARGB_8888;
             Bitmap bmp = Bitmap.createBitmap(300, 300, conf);
             Canvas canvs = new Canvas(bmp);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.GREEN);
            canvs.drawCircle(150,150-offsetBar.getProgress(),30,paint);
            canvs.drawBitmap(hand,95,150,null);
            offsetDemo.setImageBitmap(bmp);
        }
        else {
            brushView.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId()==R.id.offsetBar)
        {

            offsetDemo.setVisibility(View.INVISIBLE);
        }
        else
            brushView.setVisibility(View.INVISIBLE);

    }
    /**
     * The last accepted recolour choice. It seeds the picker and becomes the stroke code for
     * tinted strokes.
     */
    int currentBackgroundColor=Color.RED;
    /**
     * Nothing is cleared here; the reset only happens if the user confirms in ResetDialog.
     */
    public void resetImage() {
       ResetDialog resetDialog = new ResetDialog(MainActivity_ColarSplash.this);
        resetDialog.show();
    }
    /**
     * Runs the HD replay off the UI thread, with a modal progress dialog shown in onPreExecute and
     * dismissed in onPostExecute.
     */
    private class SaveThread extends AsyncTask<Bitmap, Integer, Void> {
        @Override
        public Void doInBackground(Bitmap... params) {
            // Only the first bitmap passed to execute is used; saveTarget passes exactly one.
            saveImage(params[0]);

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed only if it is still showing.
            if (saveLoader.isShowing()) {
                saveLoader.dismiss();
            }

        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            saveLoader.setMessage("Saving in HD quality");
            saveLoader.setIndeterminate(true);
            saveLoader.setCancelable(false);
            saveLoader.show();
        }
    }

    /**
     * Saves the view's current drawing bitmap as shown, at JPEG quality 90. The save button uses
     * this when no picked photo Uri exists.
     */
    public void saveImage() {

        // The file name is the current time in milliseconds, so each save gets a new file, and
        // currentPath is what the share screen receives.
        currentPath = imageSavePath + "/" + System.currentTimeMillis()
                + ".jpg";
        File file = new File(currentPath);
        try {
            FileOutputStream out = new FileOutputStream(file);
            tiv.drawingBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write leaves no picture for the share screen to open.
            file.delete();
        }
        if (file.exists()) {
            Intent i = new Intent(MainActivity_ColarSplash.this, Share_ColarSplash.class);
            i.putExtra("imageSaveLocation", currentPath);
            startActivity(i);

        }
    }

    /**
     * Rebuilds the edit at the reloaded size: the photo is turned gray, then every stored stroke
     * is drawn over it with a shader that shows colour, gray or a tint through the stroke.
     */
    public void saveImage(Bitmap original) {

        currentPath = imageSavePath + "/" + System.currentTimeMillis()
                + ".jpg";
        File file = new File(currentPath);

        // src is the gray base, and it has the same size as original, so shader pixels from either
        // bitmap line up with result pixel for pixel.
        Bitmap src = toGrayScale(original);

            // toGrayScale returns ARGB_4444, so the base is copied to a mutable ARGB_8888 bitmap
            // before strokes are drawn on it.
            Bitmap result= src.copy(Bitmap.Config.ARGB_8888,true);

            // x maps drawing-bitmap units to result pixels. For example, with a 1024-pixel-wide
            // result and a 512-pixel-wide drawing bitmap, x is 2, so a stroke of radius 40 is
            // drawn 80 wide.
            float x=(float)result.getWidth()/tiv.drawingBitmap.getWidth();
            Canvas canv= new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // -10 is a starting value that the colour code -1 and the gray code -2 never equal, so
            // the first stroke with either code builds its own paint.
            int lastColor=-10;
            for (int i=0;i<vector.size();i++)
            {
                MyPath myPath= (MyPath) vector.elementAt(i);
                // The paint is rebuilt only when the stroke color code changes from the previous
                // path. A -2 path paints the gray base back.
                if (lastColor!=myPath.color)
                {
                    if (myPath.color==-1)
                    {
                        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        // A colour stroke uses the HD original as its shader. CLAMP repeats edge
                        // pixels for any part of a stroke outside the bitmap.
                        paint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                    }
                  else if (myPath.color==-2)
                    {
                        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                    }

                    else {
                        // A tinted stroke gets a new gray copy run through the same
                        // channel-scaling matrix as the recolour dialog, so the saved tint matches
                        // what was painted on screen.
                        Bitmap forpen = src.copy(Bitmap.Config.ARGB_8888, true);
                        Canvas penCanvas = new Canvas(forpen);
                        Paint pen = new Paint();

                        int col = myPath.color;
                        ColorMatrix cmMatrix = new ColorMatrix(new float[]{
                                ((col >> 16) & 0xff) / 256f, 0, 0, 0, 0,
                                0, ((col >> 8) & 0xff) / 256f, 0, 0, 0,
                                0, 0, (col & 0xff) / 256f, 0, 0,
                                0, 0, 0, ((col >> 24) & 0xff) / 256f, 0});

                        pen.setColorFilter(new ColorMatrixColorFilter(cmMatrix));
                        penCanvas.drawBitmap(src, 0, 0, pen);

                        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setShader(new BitmapShader(forpen, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                    }
                }
                lastColor=myPath.color;
                // Stroke settings are reapplied on every path, including when the paint was kept
                // from the previous path, because the width differs from stroke to stroke.
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(myPath.strokeRadius * x);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                // The blur softens stroke edges, and its radius scales with x just like the stroke
                // width, so edges keep their on-screen softness at the HD size. For example, 30
                // becomes 60 when x is 2.
                MaskFilter blur= new BlurMaskFilter(30*x, BlurMaskFilter.Blur.NORMAL);
                paint.setMaskFilter(blur);

                // Each path is drawn through convertPath, given the same factor x as the width and
                // blur.
                canv.drawPath(myPath.convertPath(x), paint);

            }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // The HD output is written at JPEG quality 100. Both working bitmaps are recycled only
            // after a successful write.
            result.compress(Bitmap.CompressFormat.JPEG,100,out);
            out.flush();
            out.close();
            src.recycle();
            result.recycle();

        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
        // The share screen opens only if the file was written, and it receives the path through
        // the "imageSaveLocation" extra.
        if (file.exists()) {
            Intent i = new Intent(MainActivity_ColarSplash.this, Share_ColarSplash.class);
            i.putExtra("imageSaveLocation", currentPath);
            startActivity(i);

        }
    }

    /**
     * Draws the source through a colour matrix with zero saturation into a new bitmap of the same
     * size. The ARGB_4444 output keeps 4 bits per channel, and it is mutable because it comes from
     * createBitmap.
     */
    public Bitmap toGrayScale(Bitmap bmpOriginal) {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(),Category_ColarSplash.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /**
     * A first-run tip whose close button stores the "show" preference that onCreate reads.
     */
    class TipDialog extends Dialog {

        Context context;

        public TipDialog(Context context) {

            super(context);

            this.context = context;

        }

        public TipDialog(Context context, int themeResId) {

            super(context, themeResId);

            this.context = context;

        }

        @Override
        public void show() {

            // The title feature is requested before the content view is set, because Android
            // rejects window feature requests once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            LayoutInflater inflater = LayoutInflater.from(context);

            View v = inflater.inflate(R.layout.popup_tip, null);
            setCanceledOnTouchOutside(false);
            setCancelable(false);

            super.setContentView(v);

            final CheckBox checkBox = v.findViewById(R.id.dont_show);

            Button close = v.findViewById(R.id.dismiss);


            close.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {

                    // A checked box stores "no" so the tip is not shown again; unchecked stores
                    // "yes". commit writes the value synchronously.
                    if (checkBox.isChecked()) {

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity_ColarSplash.this).edit();

                        editor.putString("show", "no").commit();

                    } else {

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity_ColarSplash.this).edit();

                        editor.putString("show", "yes").commit();

                    }

                    dismiss();


                }

            });

            super.show();

        }

    }

    /**
     * The dialog for picking the source photo. Only the gallery option and cancel are wired here.
     */
    class AddPhoto extends Dialog {

        Context context;

        public AddPhoto(Context context) {

            super(context);

            this.context = context;

        }

        public AddPhoto(Context context, int themeResId) {

            super(context, themeResId);

            this.context = context;

        }

        @Override
        public void show() {

            requestWindowFeature(Window.FEATURE_NO_TITLE);

            LayoutInflater inflater = LayoutInflater.from(context);

            View v = inflater.inflate(R.layout.add_photo, null);
            setCanceledOnTouchOutside(false);
            setCancelable(false);

            super.setContentView(v);
            TextView banner = findViewById(R.id.banner_add_photo);
            Typeface regularFont=Typeface.createFromAsset(getContext().getAssets(),"fonts/OpenSans-Regular.ttf");
            banner.setTypeface(regularFont);
            Button cancel=v.findViewById(R.id.cancel);
            cancel.setTypeface(regularFont);

            TextView galleryText = findViewById(R.id.gallery_text);

            Typeface lightFont= Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Light.ttf");
            galleryText.setTypeface(lightFont);
            LinearLayout galleryItem=findViewById(R.id.gallery_item);
            galleryItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice is recorded even when permission is not yet granted, so
                    // onRequestPermissionsResult can open the picker later. The dialog closes in
                    // either case.
                    boolean result= Permission_ColarSplash.checkPermission(MainActivity_ColarSplash.this);
                    userChoosenTask="Choose from Gallery";
                    if(result)
                    {
                        galleryIntent();
                    }

                    dismiss();

                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            super.show();

        }
    }



    /**
     * Confirms a reset. Only the save button clears the work; cancel just closes the dialog.
     */
    class ResetDialog extends Dialog {

        Context context;

        public ResetDialog(Context context) {

            super(context);

            this.context = context;

        }

        public ResetDialog(Context context, int themeResId) {

            super(context, themeResId);

            this.context = context;

        }

        @Override
        public void show() {

            requestWindowFeature(Window.FEATURE_NO_TITLE);

            LayoutInflater inflater = LayoutInflater.from(context);

            View v = inflater.inflate(R.layout.reset, null);
            setCanceledOnTouchOutside(false);
            setCancelable(false);

            super.setContentView(v);
            TextView banner = findViewById(R.id.banner_quality);
            Typeface regularFont=Typeface.createFromAsset(getContext().getAssets(),"fonts/OpenSans-Regular.ttf");
            banner.setTypeface(regularFont);
            Button cancel=v.findViewById(R.id.cancel);
            Button save=v.findViewById(R.id.save);
            cancel.setTypeface(regularFont);
            save.setTypeface(regularFont);

            TextView bodyQuality = findViewById(R.id.bodyQuality);

            Typeface lightFont= Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Light.ttf");
            bodyQuality.setTypeface(lightFont);

            cancel.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {

                    dismiss();

                }

            });

            save.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dismiss();

                    // Resets the current picture with the same steps gTarget runs after a pick.
                    // colorBitmap and cameraImageUri are kept, so the same picture starts again
                    // from plain gray.
                    grayBitmap = toGrayScale(colorBitmap);
                    clearTempBitmap();
                    tiv.initDrawing();
                    tiv.saveScale = 1.0f;
                    tiv.fitScreen();
                    tiv.updatePreviewPaint();
                    tiv.updatePaintBrush();
                    grayBtn.setBackgroundColor(btnbgColor);
                    zoomBtn.setBackgroundColor(btnbgColor);
                    colorBtn.setBackgroundColor(btnbgColorCurrent);
                    recolorBtn.setBackgroundColor(btnbgColor);
                    vector.clear();


                }

            });

            super.show();

        }

    }
}
