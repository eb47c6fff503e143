/*
 * Helpers for an Android screen that size and place images, arrows and scroll views so the layout
 * fits the display, along with playing sounds and animations, saving and loading bitmaps in app
 * storage, and showing a camera preview. Most sizing flows one way: getLayoutSizeRatio turns the
 * display size and a reference drawable into width and height scale factors, getResourceSize
 * applies them to another drawable's pixel size, and the setImageView, setLayout and setScrollV
 * overloads turn that size into layout params with margins. The arrow methods share the ani_Arrow
 * field, so playFruitAnimation must have started an arrow before any set_Ani_Arrow or
 * stop_Ani_Arrow call. CapturePreview opens the camera when its surface is created and releases it
 * when the surface is destroyed.
 */
package com.drarotra.cleanmodelsalon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class SharingPanda extends AppCompatActivity {
    int try_Src;

    int sound_Src;
    SoundPool sound_Effect;

    int good_job_Src;
    SoundPool good_job_Effect;

    MediaPlayer effect_Mp;

    /**
     * Cancelled by stop_Ani_twinkle, so it must be assigned before that call.
     */
    Animation ani_twinkle;

    /**
     * Set by playFruitAnimation from the view's background and restarted or stopped by every
     * set_Ani_Arrow variant and by stop_Ani_Arrow; those calls need it to hold a started
     * animation.
     */
    AnimationDrawable ani_Arrow;

    public DisplayMetrics getDisplaySpec(){
        // Filled from the default display, so widthPixels and heightPixels are in physical pixels
        // for the current orientation.
        DisplayMetrics mDisplay = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplay);
        return mDisplay;
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online; a null active network means no
        // connection.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    // Bitmap Image load;
    public Bitmap getImageBitmap(Context context, String name){
        // The name is joined to the files-directory path as plain text, with no separator added,
        // so it must begin with one, e.g. "/a.png"; saveToInternalSorage builds the same path.
        File filePath = context.getFilesDir();
        File fileCacheItem = new File(filePath + name);

        Bitmap bitmap = null;
        try {

            FileInputStream fis = new FileInputStream(fileCacheItem);
            bitmap= BitmapFactory.decodeStream(fis);
            fis.close();
        }catch(Exception e){
            bitmap = null;
        }

        return bitmap;
    }

    // get device to picture scale rate for the requrement of picture size
    public float[] getLayoutSizeRatio(DisplayMetrics mDisplay,int id){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so outWidth and outHeight are filled without allocating
        // pixel memory.
        options.inJustDecodeBounds =true;
        BitmapFactory.decodeResource(getResources(), id, options);
        float resource_Width = (float) options.outWidth;
        float resource_Height = (float) options.outHeight;
        float width =  (float) mDisplay.widthPixels;
        float height = (float) mDisplay.heightPixels;

        // Scale factors map the reference drawable onto the whole display, e.g. a 720x1280 image
        // on a 1080x1920 screen gives {1.5, 1.5}.
        float ratio_Width = width/resource_Width;
        float ratio_Height = height/resource_Height;
        float ratio[] ={ratio_Width,ratio_Height};

        // return as float[];
        return ratio;
    }

    public int[] getResourceSize(int id, float ratio_w, float ratio_h ){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds =true;
        BitmapFactory.decodeResource(getResources(), id, options);
        float resource_Width = (float) options.outWidth;
        float resource_Height = (float) options.outHeight;
        // Each side is scaled separately, so aspect ratio holds only when both factors match; e.g.
        // a 200x100 resource with ratios 1.5 and 1.5 gives 300x150.
        float Width =  resource_Width* ratio_w;
        float Height = resource_Height* ratio_h;

        // return as int[] for scale to target size
        int[] arr={(int)Width, (int)Height};
        return arr;
    }

    /**
     * Same result as the two-float overload, with the factors taken from ratio[0] and ratio[1] as
     * returned by getLayoutSizeRatio.
     */
    public int[] getResourceSize(int id, float ratio[] ){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds =true;
        BitmapFactory.decodeResource(getResources(), id, options);
        float resource_Width = (float) options.outWidth;
        float resource_Height = (float) options.outHeight;
        float Width =  resource_Width* ratio[0];
        float Height = resource_Height* ratio[1];

        // return as int[] for scale to target size
        int[] arr={(int)Width, (int)Height};
        return arr;
    }

    /**
     * Native pixel size of the drawable as the resource loader reports it, with no scaling
     * applied.
     */
    public int[] getResourceOriginalSize(int id ){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds =true;
        BitmapFactory.decodeResource(getResources(), id, options);
        float resource_Width = (float) options.outWidth;
        float resource_Height = (float) options.outHeight;

        // return as int[] for scale to target size
        int[] arr={(int)resource_Width, (int)resource_Height};
        return arr;
    }

    public RelativeLayout.LayoutParams getRLParams(int Width, int Height, int verb, int anchor){
        // Both rules are added with no anchor view, so verb and anchor must be parent-relative
        // verbs such as ALIGN_PARENT_LEFT or CENTER_VERTICAL.
        RelativeLayout.LayoutParams RLParams =  new RelativeLayout.LayoutParams(Width, Height);
        RLParams.addRule(verb);
        RLParams.addRule(anchor);
        return RLParams;
    }

    public LinearLayout.LayoutParams getLParams(int Width, int Height){
        LinearLayout.LayoutParams LParams =  new LinearLayout.LayoutParams(Width, Height);
        return LParams;
    }

    public float getImageRatio(int[] Size, int id ){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds =true;
        BitmapFactory.decodeResource(getResources(), id, options);
        float resource_Width = (float) options.outWidth;
        // Only width is compared, e.g. a target width of 300 over a 200 pixel resource gives 1.5;
        // the height in Size is ignored.
        float ratio_Width = (float) Size[0]/resource_Width;

        return ratio_Width;
    }
    public void setImgVDisable(ImageView imgV){
        imgV.setEnabled(false);
    }

    public void setImgVEnable(ImageView imgV, RelativeLayout layout){
        // The parent layout is enabled along with the image, but setImgVDisable leaves the layout
        // as it is.
        imgV.setEnabled(true);
        layout.setEnabled(true);
    }

    public void setAniImgV(ImageView imgV, int img_Ani_Size[],int Height){
        // The view is pinned to the parent's bottom-left corner, and Height lifts it by that many
        // pixels.
        RelativeLayout.LayoutParams RLParams = getRLParams(img_Ani_Size[0], img_Ani_Size[1], RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM);
        // For a 300x150 size this gives leftMargin 100, topMargin -75 and rightMargin -150.
        RLParams.leftMargin = img_Ani_Size[0]/3;
        RLParams.bottomMargin = Height;
        RLParams.topMargin = -img_Ani_Size[1]/2;
        RLParams.rightMargin = -img_Ani_Size[0]/2;

        imgV.setLayoutParams(RLParams);
    }

    public void setShadowImgV(ImageView imgV, int img_Shadow_Size[],int Height){

        RelativeLayout.LayoutParams RLParams = getRLParams(img_Shadow_Size[0], img_Shadow_Size[1], RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM);
        RLParams.leftMargin = img_Shadow_Size[0]/3;
        RLParams.bottomMargin = Height;
        RLParams.topMargin = -img_Shadow_Size[1]/2;
        RLParams.rightMargin = -img_Shadow_Size[0]/2;

        imgV.setLayoutParams(RLParams);
    }

    public MediaPlayer playMp(MediaPlayer Mp, int id, float vol ){
        // The argument is overwritten by a new player, so callers must keep the returned instance
        // to stop it later.
        Mp =  MediaPlayer.create( this, id );
        Mp.setVolume(vol, vol);
        Mp.start();
        return Mp;
    }

    public void stopMp(MediaPlayer Mp){
        // After release the player cannot be reused; a new one must come from playMp.
        Mp.pause();
        Mp.release();
    }

    public void playFruitAnimation( ImageView Img1 , int id ){
        // The background resource must be an animation-list drawable, otherwise the cast below
        // fails.
        Img1.setBackgroundResource(id);
        ani_Arrow = (AnimationDrawable) Img1.getBackground();
        ani_Arrow.start();
    }

    public void playFruitExplosion( ImageView Img1 , int id, AnimationDrawable a){
        // The old animation is stopped first so two frame animations don't run together; the new
        // one is not stored in ani_Arrow.
        a.stop();
        Img1.setBackgroundResource(id);
        AnimationDrawable anim = (AnimationDrawable) Img1.getBackground();
        anim.start();
    }

    public void set_Ani_Arrow(ImageView imgV, ImageView imgA, int id, float[] ratio, double yRatio ){
        // The arrow offset depends on the scaled size of drawable id, not on the size of imgA.
        int[] r_Size = getResourceSize(id, ratio[0], ratio[1]);

        // imgV's own params object is changed in place; both views must already hold
        // RelativeLayout params.
        RelativeLayout.LayoutParams RLParams = (RelativeLayout.LayoutParams) imgV.getLayoutParams();
        RelativeLayout.LayoutParams RLParamsTemp = (RelativeLayout.LayoutParams) imgA.getLayoutParams();
        // With a scaled size of 300x150 and yRatio 0.5, the arrow sits 90 pixels right of imgA's
        // left margin and 75 above its bottom margin.
        RLParams.leftMargin = RLParamsTemp.leftMargin + (int) (r_Size[0] * 0.3);
        RLParams.bottomMargin = RLParamsTemp.bottomMargin + (int) (r_Size[1] * yRatio);

        imgV.setLayoutParams(RLParams);
        imgV.setVisibility(View.VISIBLE);
        ani_Arrow.start();
    }

    public void set_Ani_Arrow_K(ImageView imgV, ImageView imgA, float[] ratio,double xRatio, double yRatio, DisplayMetrics mDisplay ){

        RelativeLayout.LayoutParams RLParams = (RelativeLayout.LayoutParams) imgV.getLayoutParams();
        RelativeLayout.LayoutParams RLParamsTemp = (RelativeLayout.LayoutParams) imgA.getLayoutParams();
        // Offsets are fractions of the display, e.g. xRatio 0.1 on a 1080 pixel width adds 108
        // pixels to imgA's left margin.
        RLParams.leftMargin = RLParamsTemp.leftMargin + (int) (mDisplay.widthPixels * xRatio);
        RLParams.bottomMargin = RLParamsTemp.bottomMargin + (int) (mDisplay.heightPixels * yRatio);

        imgV.setLayoutParams(RLParams);
        imgV.setVisibility(View.VISIBLE);
        ani_Arrow.start();
    }

    public void set_Ani_Arrow_Btn(ImageView imgV, ImageView imgA, int id, float[] ratio, DisplayMetrics mDisplay ){
        RelativeLayout.LayoutParams RLParams = (RelativeLayout.LayoutParams) imgV.getLayoutParams();
        RelativeLayout.LayoutParams RLParamsTemp = (RelativeLayout.LayoutParams) imgA.getLayoutParams();
        RLParams.leftMargin = RLParamsTemp.leftMargin;
        // Turns imgA's top margin into a distance from the bottom of the display, e.g. 1920 - 1500
        // = 420.
        RLParams.bottomMargin =  mDisplay.heightPixels - RLParamsTemp.topMargin;

        imgV.setLayoutParams(RLParams);
        imgV.setVisibility(View.VISIBLE);
        ani_Arrow.start();
    }

    public void set_Ani_Arrow_trash(ImageView imgV, ImageView imgA, int id, float[] ratio, DisplayMetrics mDisplay ){
        int[] r_Size = getResourceSize(id, ratio[0], ratio[1]);

        RelativeLayout.LayoutParams RLParams = (RelativeLayout.LayoutParams) imgV.getLayoutParams();
        RelativeLayout.LayoutParams RLParamsTemp = (RelativeLayout.LayoutParams) imgA.getLayoutParams();
        // Places the arrow near the right edge of the display, e.g. 1080 - (int)(300 * 0.7) = 870
        // for a 300 pixel wide drawable.
        RLParams.leftMargin = mDisplay.widthPixels- (int)(r_Size[0]*0.7);
        // The arrow's bottom margin is the full scaled height of drawable id above imgA's bottom
        // margin.
        RLParams.bottomMargin = RLParamsTemp.bottomMargin + r_Size[1];

        imgV.setLayoutParams(RLParams);
        imgV.setVisibility(View.VISIBLE);
        ani_Arrow.start();
    }

    public void stop_Ani_Arrow(ImageView imgV){
        // Hidden rather than gone, so the view keeps its space in the layout.
        imgV.setVisibility(View.INVISIBLE);
        ani_Arrow.stop();
    }

    public void stop_Ani_twinkle(ImageView imgV){
        // Resource id 0 clears the background before the animation is cancelled.
        imgV.setBackgroundResource(0);
        ani_twinkle.cancel();
    }

    public RelativeLayout.LayoutParams setImageView(ImageView imgV, RelativeLayout layout, int res_id, float[] ratio, int left, int bottom, float heightScale, float widthScale ){
        int[] Size = getResourceSize(res_id, ratio);
        // The extra scales apply after the display ratio, e.g. 300x150 with widthScale 0.5 and
        // heightScale 2 gives 150x300.
        Size[0]=(int)(Size[0]*widthScale);
        Size[1]=(int)(Size[1]*heightScale);
        RelativeLayout.LayoutParams RLParams = getRLParams(Size[0], Size[1],RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP);
        RLParams.leftMargin = left;
        // The argument named bottom is used as the top margin, measured down from the parent's top
        // edge.
        RLParams.topMargin = bottom;
        // Right and bottom margins are set to minus half the view's size, e.g. -75 and -37 for a
        // 150x75 view.
        RLParams.rightMargin = -(int)(Size[0]*(0.5));
        RLParams.bottomMargin = -(int)(Size[1]*(0.5));
        imgV.setImageResource(res_id);
        imgV.setScaleType(ImageView.ScaleType.FIT_XY);

        // The view is added here, so each ImageView may be passed once; a view that already has a
        // parent makes addView throw.
        layout.addView(imgV, RLParams);
        return RLParams;
    }

    public RelativeLayout.LayoutParams setImageView(ImageView imgV, RelativeLayout layout, int res_id, float[] ratio, int left, int bottom, float heightScale, float widthScale, int mode ){//negative right/bottom margins only when mode == 1
        int[] Size = getResourceSize(res_id, ratio);
        Size[0]=(int)(Size[0]*widthScale);
        Size[1]=(int)(Size[1]*heightScale);
        RelativeLayout.LayoutParams RLParams = getRLParams(Size[0], Size[1],RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP);
        RLParams.leftMargin = left;
        RLParams.topMargin = bottom;
        // Any mode other than 1 leaves the right and bottom margins at zero.
        if(mode ==1){
            RLParams.rightMargin = -(int)(Size[0]*(0.5));
            RLParams.bottomMargin = -(int)(Size[1]*(0.5));
        }
        imgV.setImageResource(res_id);
        imgV.setScaleType(ImageView.ScaleType.FIT_XY);

        layout.addView(imgV, RLParams);
        return RLParams;
    }

    public RelativeLayout.LayoutParams setImageView(ImageView imgV, RelativeLayout layout, int res_id, float[] ratio, int left, int bottom, Boolean shrink ){//shrink: height scaled to 92%
        int[] Size = getResourceSize(res_id, ratio);
        // With shrink true a 150 pixel height becomes (int)(150 * 0.92) = 138; width is unchanged.
        if(shrink ==true) {
            Size[1] = (int)(Size[1] *0.92f);
        }
        RelativeLayout.LayoutParams RLParams = getRLParams(Size[0], Size[1],RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP);
        RLParams.leftMargin = left;
        RLParams.topMargin = bottom;
        RLParams.rightMargin = -(int)(Size[0]*(0.5));
        RLParams.bottomMargin = -(int)(Size[1]*(0.5));
        imgV.setImageResource(res_id);
        imgV.setScaleType(ImageView.ScaleType.FIT_XY);

        layout.addView(imgV, RLParams);
        return RLParams;
    }

    /**
     * Plain form of the overloads above, with no extra scaling and always negative half-size right
     * and bottom margins.
     */
    public RelativeLayout.LayoutParams setImageView(ImageView imgV, RelativeLayout layout, int res_id, float[] ratio, int left, int bottom ){
        int[] Size = getResourceSize(res_id, ratio);
        RelativeLayout.LayoutParams RLParams = getRLParams(Size[0], Size[1], RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP);
        RLParams.leftMargin = left;
        RLParams.topMargin = bottom;
        RLParams.rightMargin = -(int)(Size[0]*(0.5));
        RLParams.bottomMargin = -(int)(Size[1]*(0.5));
        imgV.setImageResource(res_id);
       imgV.setScaleType(ImageView.ScaleType.FIT_XY);

        layout.addView(imgV, RLParams);
        return RLParams;
    }

    public RelativeLayout.LayoutParams setImageView(ImageView imgV, RelativeLayout layout, int res_id, float[] ratio, int left, int bottom, int mode ){//mode 3: image resource is not set
        int[] Size = getResourceSize(res_id, ratio);
        RelativeLayout.LayoutParams RLParams = getRLParams(Size[0], Size[1], RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP);
        RLParams.leftMargin = left;
            RLParams.topMargin = bottom;
            RLParams.rightMargin = -(int) (Size[0] * (0.5));
            RLParams.bottomMargin = -(int) (Size[1] * (0.5));
            // Mode 3 sizes and adds the view without setting its image, so the caller can supply
            // the content separately.
            if (mode != 3) {
                imgV.setImageResource(res_id);
            }
        imgV.setScaleType(ImageView.ScaleType.FIT_XY);

        layout.addView(imgV, RLParams);
        return RLParams;
    }

    public void setImageView(ImageView imgV, RelativeLayout layout, int res_id, int id, float[] ratio, int left, int bottom ){
        // The size comes from drawable id, and no image is set on the view here.
        int[] Size = getResourceSize(id, ratio);
        RelativeLayout.LayoutParams RLParams = getRLParams(Size[0], Size[1],RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP);
        RLParams.leftMargin = left;
        RLParams.topMargin = bottom;
        RLParams.rightMargin = -(int)(Size[0]*(0.5));
        RLParams.bottomMargin = -(int)(Size[1]*(0.5));
        imgV.setScaleType(ImageView.ScaleType.FIT_XY);

        layout.addView(imgV, RLParams);
    }

    public void setImageView(ImageView imgV, LinearLayout layout, int res_id, float[] ratio, int left, int sw ){//sw: if==1, setVerticalGravity & leftMargin
        int[] Size = getResourceSize(res_id, ratio);
        LinearLayout.LayoutParams LParams = new LinearLayout.LayoutParams(Size[0], Size[1]);
        // sw is both switch and value: 1 centers vertically with a left margin, while any other
        // value centers horizontally and becomes the top margin, e.g. 40 gives a 40 pixel top gap.
        if(sw==1){
            LParams.gravity = Gravity.CENTER_VERTICAL;
            LParams.leftMargin = left;
        }else{
            LParams.gravity = Gravity.CENTER_HORIZONTAL;
            LParams.topMargin = sw;
        }

        imgV.setImageResource(res_id);
        imgV.setScaleType(ImageView.ScaleType.FIT_XY);

        layout.addView(imgV, LParams);
    }

    public void setImageView(ImageView imgV, RelativeLayout layout, Bitmap bitmap, int left, int bottom ){
        // The bitmap's own pixel size is used with no display ratio, so the caller must scale it
        // first, as setImageBitmap does.
        int[] Size = new int[] {bitmap.getWidth(), bitmap.getHeight()};
        RelativeLayout.LayoutParams RLParams = getRLParams(Size[0], Size[1],RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP);
        RLParams.leftMargin = left;
        RLParams.topMargin = bottom;
        RLParams.rightMargin = -(int)(Size[0]*(0.5));
        RLParams.bottomMargin = -(int)(Size[1]*(0.5));
        imgV.setImageBitmap(bitmap);
        imgV.setScaleType(ImageView.ScaleType.FIT_XY);

        layout.addView(imgV, RLParams);
    }

    public void setLayout(RelativeLayout layout_o, int res_id, float[] ratio, int left, int bottom){

        int[] Size = getResourceSize(res_id, ratio);
        // Unlike the setImageView overloads, this layout is anchored to the parent's bottom-left
        // and bottom is a real bottom margin.
        RelativeLayout.LayoutParams RLParams = getRLParams(Size[0], Size[1], RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM);
        RLParams.leftMargin = left;
        RLParams.bottomMargin = bottom;

        layout_o.setBackgroundResource(res_id);
        layout_o.setLayoutParams(RLParams);

    }

    public void setLayout(LinearLayout layout_o, int res_id, float[] ratio, int left, int bottom){

        int[] Size = getResourceSize(res_id, ratio);
        // The height is fixed at 60dp converted to pixels, e.g. 120 pixels at a density of 2.0;
        // only the width follows the drawable.
        int ads_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics() );
        RelativeLayout.LayoutParams RLParams = getRLParams(Size[0], ads_height, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM);
        RLParams.leftMargin = left;
        RLParams.bottomMargin = bottom;

        layout_o.setBackgroundResource(res_id);
        layout_o.setLayoutParams(RLParams);

    }

    public void setScrollV(ScrollView scrollV, int res_id, float[] ratio, int left, int bottom){
        int[] Size = getResourceSize(res_id, ratio);
        // The scroll view is centered in the parent at the drawable's scaled size.
        RelativeLayout.LayoutParams RLParams = getRLParams(Size[0], Size[1], RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.CENTER_VERTICAL);
        scrollV.setLayoutParams(RLParams);
    }

    public void setScrollV(HorizontalScrollView scrollV, int res_id, float[] ratio, int left, int bottom, float ratio_w, float ratio_h){
        int[] Size = getResourceSize(res_id, ratio);
        // Extra factors apply after the display ratio, e.g. a 600x200 scaled size with ratio_w 0.5
        // and ratio_h 1 gives 300x200.
        RelativeLayout.LayoutParams RLParams = getRLParams((int)(Size[0]*ratio_w), (int)(Size[1]*ratio_h) , RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM);
        RLParams.leftMargin = left;
        RLParams.bottomMargin = bottom;

        scrollV.setLayoutParams(RLParams);
        scrollV.setBackgroundResource(res_id);
    }

    public void setScrollV(HorizontalScrollView scrollV, int res_id, float[] ratio, int left, int bottom){
        int[] Size = getResourceSize(res_id, ratio);
        RelativeLayout.LayoutParams RLParams = getRLParams(Size[0], Size[1], RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM);
        RLParams.leftMargin = left;
        RLParams.bottomMargin = bottom;

        scrollV.setLayoutParams(RLParams);
        scrollV.setBackgroundResource(res_id);
    }

    public void recycleView(ImageView view) {
        if(view != null ) {

            Drawable bg = view.getBackground();

            // A null view or a null background leaves everything as it is.
            if (bg != null) {

                // The callback is detached before the bitmap is recycled so the drawable no longer
                // asks the view to redraw it.
                bg.setCallback(null);

                // The background must be a BitmapDrawable, otherwise the cast on the next line
                // throws ClassCastException.
                view.setBackgroundResource(0);
                ((BitmapDrawable) bg).getBitmap().recycle();

                view.setImageBitmap(null);

            }

        }

    }

    /**
     * Holds a row of strings; the size of the row comes from the constructor used.
     */
    public class ListItem {

        private String[] mData;

        public ListItem( String[] data ) {
            // The array is stored as passed, so later changes by the caller show through getData.
            this.mData = data;
        }

        public ListItem( String txt1, String txt2, String txt3,String txt4 ) {
            mData = new String[4];
            mData[0] = txt1;
            mData[1] = txt2;
            mData[2] = txt3;
            mData[3] = txt4;
        }

        public ListItem( String txt1, String txt2 ) {
            mData = new String[2];
            mData[0] = txt1;
            mData[1] = txt2;
        }

        public ListItem( String txt1, String txt2, String txt3 ) {
            mData = new String[3];
            mData[0] = txt1;
            mData[1] = txt2;
            mData[2] = txt3;
        }

        public String[] getData() {
            return mData;
        }

        public String getData( int index ) {
            // Index must lie within the length given at construction, otherwise
            // ArrayIndexOutOfBoundsException is thrown.
            return mData[index];
        }

        public void setData( String[] data ) {
            mData = data;
        }
    }

    public void saveToInternalSorage(Context context, Bitmap bitmapImage, String name){

        // name is appended directly to the app's files directory path
        File filePath = context.getFilesDir();
        File fileCacheItem = new File(filePath + name);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(fileCacheItem);
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        }
        catch (Exception e) {
            // Errors are only printed; the caller gets no signal that the save failed.
            e.printStackTrace();
        }

    }

    public void setSaveCompleteDialog() {

        // Not cancelable, so back or an outside tap won't close it; the Okay button dismisses it
        // and runs nothing else.
        final AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        alt_bld.setMessage("Image has been saved").setCancelable(
                false).setPositiveButton("Okay",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        AlertDialog alert = alt_bld.create();
        alert.setTitle("Image Saved");
        alert.show();

    }

    public Region getRegion(Path path) {
        Region region = new Region();
        RectF rectf = new RectF();
        // The region is clipped to the path's bounds, with float edges cut down to int before the
        // Region is built.
        path.computeBounds(rectf, true);
        region.setPath(path, new Region((int)rectf.left, (int)rectf.top, (int)rectf.right, (int)rectf.bottom));
        return region;
    }

    // there are four point to make a path or regions to use clipped Canvas
    public Path getPath(int left,int right,int top, int bottom) {

        Path path = new Path();
        // Corners go clockwise in screen coordinates from top-left, giving an axis-aligned
        // rectangle.
        path.moveTo(left, top);
        path.lineTo(right, top);
        path.lineTo(right, bottom);
        path.lineTo(left, bottom);
        path.close();

        return path;
    }

    public Bitmap setImageBitmap(int id, float[] ratio){
        // resource drawn scaled to the ratio-adjusted size
        int[] Size = getResourceSize(id, ratio);
        // The result is a new ARGB_8888 bitmap at the scaled size, owned by the caller.
        Bitmap result = Bitmap.createBitmap(Size[0],Size[1],Bitmap.Config.ARGB_8888);
        Canvas canvas= new Canvas(result);

        Bitmap bm= BitmapFactory.decodeResource( getResources(), id);
        Bitmap scaled=Bitmap.createScaledBitmap(bm, Size[0], Size[1],true);
        canvas.drawBitmap(scaled,0,0,null);
        // Both working bitmaps are recycled once drawn, so only the returned copy stays in memory.
        bm.recycle();
        scaled.recycle();

        return result;

    }

    public void animate(double f, double t, long dur, ImageView mPointer) {

        // Angles are in degrees and pivot at half the width and 96.8% of the height, near the
        // bottom center.
        RotateAnimation rotate= new RotateAnimation((float)f, (float)t,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.968f); // pivot given as a fraction of the view's own size

        rotate.setDuration(dur);
        rotate.setFillEnabled(false);
        rotate.setFillAfter(false); // view returns to its start position after the animation

        mPointer.startAnimation(rotate);

    }

    public void animate(double f, double t, long dur, ImageView mPointer, float x, float y) {
        RotateAnimation rotate= new RotateAnimation((float)f, (float)t,
                Animation.RELATIVE_TO_SELF, x,
                Animation.RELATIVE_TO_SELF, y); // pivot given as a fraction of the view's own size

        rotate.setDuration(dur);
        // With fill after, the view stays at the end angle t until another animation replaces it.
        rotate.setFillEnabled(true);
        rotate.setFillAfter(true); // view keeps the end rotation after the animation

        mPointer.startAnimation(rotate);

    }

    // Camera part /////////////////////////////////////////////
    public class CapturePreview extends SurfaceView implements SurfaceHolder.Callback {
        SurfaceHolder holder;
        Camera mCamera;
        public Bitmap mBitmap;

        public CapturePreview(Context context, AttributeSet attrs) {
            super(context, attrs);
            holder = getHolder();
            holder.addCallback(CapturePreview.this);
            // Push buffers let the camera feed frames straight to the surface.
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // A failed open in surfaceCreated leaves mCamera null, so later callbacks do nothing.
            if (mCamera == null) return;

            Camera.Parameters parameters = mCamera.getParameters();

            parameters.getSupportedPreviewSizes();

            // The current parameters are written back as they are before preview starts.
            mCamera.setParameters(parameters);
            mCamera.startPreview();

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {

            try {
                // Opens the default camera; if opening or binding the display fails, any opened
                // camera is released and mCamera is left null.
                mCamera = Camera.open();
                mCamera.setPreviewDisplay(holder);
            } catch (Exception e) {
                e.printStackTrace();
                if (mCamera != null) {
                    mCamera.release();
                    mCamera = null;
                }
            }

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mCamera == null) return;

            // Preview stops before release because the camera can't be used after release.
            mCamera.stopPreview();
            mCamera.release();

        }

        public void takeAPicture() {
            // Capture is asynchronous, so mBitmap stays null until onPictureTaken runs.
            Camera.PictureCallback mPictureCallback = new Camera.PictureCallback(){
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes the captured JPEG bytes at full size with default options.
                    mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                }
            };

            // With no open camera the request does nothing and mBitmap is unchanged.
            if (mCamera != null) mCamera.takePicture(null, null, mPictureCallback);
        }
    }
    // Camera part /////////////////////////////////////////////

}
